/*
 * Shows a loading overlay inside the fragment's view and a floating indicator attached to the
 * activity's decor view while a WebView page loads, and hides both once the page it is tracking
 * finishes, fails in the main frame, or reaches full progress. start records the page URL, and
 * every URL-based finish path hides the views only when its URL equals that recorded one. The
 * indicator lives in the window rather than the fragment, so only dispose detaches it; after
 * dispose, start no longer shows anything.
 */
package com.android.mzt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.baselibrary.tool.FeedbackRingView;
import com.android.mzt.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * WebView 页内加载状态客户端
 */
public class WebViewLoadingClient extends BridgeWebViewClient {
    private final Fragment owner;
    private final View loading;
    private final View indicator;
    private String currentUrl;
    private boolean disposed;

    public WebViewLoadingClient(BridgeWebView view, Fragment owner) {
        super(view);
        this.owner = owner;
        // requireView and requireActivity throw if the fragment has no view or activity yet, so
        // the client can only be built after the fragment's view exists.
        loading = owner.requireView().findViewById(R.id.webview_loading);
        ViewGroup decorView = (ViewGroup) owner.requireActivity().getWindow().getDecorView();
        indicator = LayoutInflater.from(owner.requireContext()).inflate(R.layout.webview_loading_indicator, decorView, false);
        decorView.addView(indicator);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        start(url);
    }

    public void start(String url) {
        currentUrl = url;
        // The URL is stored before this guard, so a later finish for the same page still matches
        // even when showing was skipped.
        if (disposed || !owner.isAdded() || owner.getView() == null || owner.requireActivity().isFinishing()) return;
        applyTheme(loading, indicator, owner.requireContext());
        loading.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
    }

    /** 遮罩和浮动指示器共用同一份主题色。 */
    public static void applyTheme(View loading, View indicator, Context context) {
        if (loading != null) loading.setBackgroundColor(Color.parseColor(WebViewTheme.background(context)));
        if (indicator == null) return;
        ((TextView) indicator.findViewById(R.id.webview_loading_text)).setTextColor(WebViewTheme.color(context, R.color.startup_muted));
        ((FeedbackRingView) indicator.findViewById(R.id.webview_loading_spinner)).setColors(
                WebViewTheme.accent(context),
                Color.parseColor(WebViewTheme.isDark(context) ? "#2D4535" : "#E0ECE3"));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        finish(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy error callback passes the failing URL directly; it only hides the views when
        // that URL is the one being tracked.
        super.onReceivedError(view, errorCode, description, failingUrl);
        finish(failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors for subresources such as images or scripts are ignored so they don't end the
        // page's loading state.
        if (request.isForMainFrame()) finish(request.getUrl().toString());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) finish(request.getUrl().toString());
    }

    private void finish(String url) {
        // If a new page has started, a late error or finish for the previous URL no longer matches
        // and leaves the new page's overlay visible; before any start, currentUrl is null and
        // nothing happens.
        if (currentUrl != null && currentUrl.equals(url)) finish();
    }

    /**
     * This is not a WebViewClient callback, so progress must be forwarded to it; both the reported
     * and current progress must be 100, and the view's URL must still match.
     */
    public void onProgressChanged(WebView view, int progress) {
        // 进度到达 100% 时同样结束当前页面的加载状态。
        if (progress == 100 && view.getProgress() == 100) finish(view.getUrl());
    }

    /**
     * Hides unconditionally without checking the URL or the disposed flag, so repeated calls are
     * harmless.
     */
    public void finish() {
        loading.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    public void dispose() {
        disposed = true;
        finish();
        // The indicator is removed only if it is still attached to a parent.
        if (indicator.getParent() instanceof ViewGroup) ((ViewGroup) indicator.getParent()).removeView(indicator);
    }
}

/*
 * Shows one web page in a WebView whose address comes from setUrl, which must be called before
 * initData runs. initView configures the WebView and forwards every page title it receives to
 * callBack. initData then loads the address. The host asks onBackPressed whether the page history
 * consumed a back press. onDestroyView destroys the WebView and nulls the field, so a later
 * onBackPressed returns false instead of touching a destroyed view.
 */
package com.android.mzt.ui.fragment;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.ui.BaseFragment;
import com.android.mzt.R;

/**
 * 普通网页（协议等），供 WebViewActivity 使用：加载 setUrl 给的地址，页面标题经 callBack 报给宿主。
 */
public class CommWebView_Fragment extends BaseFragment {
    /** 收到页面标题时回调，参数为标题 String */
    public CommCallBack callBack;
    private String url;
    private WebView webview;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comm_webview;
    }

    @Override
    protected void initView() {
        webview = mRootView.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are switched on so script-driven pages work, and text with no
        // declared charset is read as UTF-8.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 页内链接在本 WebView 中打开，而不是交给浏览器
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (callBack != null) {
                    callBack.onResult(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty url leaves the WebView blank and nothing is requested.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    /**
     * 返回键：网页有历史时后退并返回 true，否则返回 false 由页面自己关闭。
     */
    public boolean onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        super.onDestroyView();
    }
}

/*
 * Fills the fragment's BridgeWebView field from a root view when constructed and sets it back to
 * null on unbind, which can succeed only once for each binding.
 */
package com.android.mzt.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.mzt.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Binds webview from the fragment's root view; the view must exist in the layout or binding throws.
 */
public class WebView_Fragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null afterwards marks the binding as cleared.
     */
    private WebView_Fragment target;

    @UiThread
    public WebView_Fragment_ViewBinding(WebView_Fragment target, View source) {
        this.target = target;

        // The lookup runs under source, so the fragment's view must already be inflated when this
        // constructor is called.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebView_Fragment target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's webview is null, so code that reads it after unbind gets
        // null.
        target.webview = null;
    }
}

// Stand-in for com.github.lzyzsd:jsbridge (not served by Maven): the page side of BridgeWebView's
// transport. On each page finish it injects a small script that defines
// window.WebViewJavascriptBridge (callHandler(name, data, cb), registerHandler(name, handler)) on
// top of the BridgeWebView.JS_INTERFACE object, then fires "WebViewJavascriptBridgeReady".
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var n=window." + BridgeWebView.JS_INTERFACE + ",seq=0,callbacks={},handlers={};"
            + "function str(d){return d==null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + "n.send(name,str(data),id);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handleMessageFromNative:function(name,data,id){var h=handlers[name];if(!h){return;}"
            + "h(data,function(r){if(id){n.response(id,str(r));}});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.evaluateJavascript(BRIDGE_JS, null);
    }
}

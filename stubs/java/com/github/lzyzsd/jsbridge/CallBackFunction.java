// Stand-in for com.github.lzyzsd:jsbridge (not served by Maven): the answer channel of one bridge
// call (native -> page for a page call, page -> native for BridgeWebView.callHandler).
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

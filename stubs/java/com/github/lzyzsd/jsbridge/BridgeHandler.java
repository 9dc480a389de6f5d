// Stand-in for com.github.lzyzsd:jsbridge (not served by Maven): a handler the page calls by name
// through BridgeWebView; it answers through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}

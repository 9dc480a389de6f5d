// Stand-in for com.github.lzyzsd:jsbridge (not served by Maven): a WebView with its own JS bridge.
// The constructor adds a @JavascriptInterface object under JS_INTERFACE. The page (through the
// script BridgeWebViewClient injects) calls send(handlerName, data, callbackId); the registered
// handler runs on the main thread and its answer goes back to the page with ONE evaluateJavascript:
//   window.WebViewJavascriptBridge._handleResponse("<callbackId>", "<answer as a JS string>");
// callHandler (native -> page) evaluates
//   window.WebViewJavascriptBridge._handleMessageFromNative("<name>", "<data>", "<callbackId>");
// and the page's reply comes back through response(callbackId, data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** 页面侧 window 上的接口对象名 */
    public static final String JS_INTERFACE = "MztJsBridge";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** native 调用页面 registerHandler 注册的处理器 */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
            mResponseCallbacks.put(callbackId, callBack);
        }
        String js = "window.WebViewJavascriptBridge._handleMessageFromNative("
                + quote(handlerName) + ", " + quote(data) + ", " + quote(callbackId) + ");";
        runOnMain(() -> evaluateJavascript(js, null));
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /** 转成带引号的 JS 字符串字面量，null 为 null */
    public static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // 控制字符和行分隔符用 \\uXXXX
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** 页面调用的接口对象（在 JavaBridge 线程上被调用） */
    public class JsInterface {

        /** 页面调用 native 处理器；callbackId 为空表示页面不要回答 */
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mMainHandler.post(() -> {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, answer -> {
                    if (callbackId == null || callbackId.isEmpty()) {
                        return;
                    }
                    String js = "window.WebViewJavascriptBridge._handleResponse("
                            + quote(callbackId) + ", " + quote(answer) + ");";
                    runOnMain(() -> evaluateJavascript(js, null));
                });
            });
        }

        /** 页面对 callHandler 的回答 */
        @JavascriptInterface
        public void response(String callbackId, String data) {
            mMainHandler.post(() -> {
                CallBackFunction callBack = mResponseCallbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}

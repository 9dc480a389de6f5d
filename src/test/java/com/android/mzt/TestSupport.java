package com.android.mzt;

import android.content.Context;
import android.os.Looper;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.manager.API_Manager;
import com.android.mzt.manager.Config;
import com.android.mzt.manager.UserManager;
import com.android.mzt.server.BackendServer;
import com.android.mzt.ui.activity.HomeActivity;
import com.android.mzt.ui.fragment.WebView_Fragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in, a real SMS login through API_Manager, and waiting on async work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in and points the app's setting at it. */
    public static BackendServer startServer() throws Exception {
        BackendServer server = BackendServer.start(0);
        Config.SERVER_HOST = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (background threads post their answers to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The SMS code the server sent to the phone (its outbox). */
    public static String smsCode(String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.SERVER_HOST + "/sms?phone=" + phone).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** Logs in by SMS code through API_Manager and stores the user as LoginActivity does. */
    public static UserInfo login(Context context, String phone) throws Exception {
        AtomicReference<BaseResponce<Object>> sent = new AtomicReference<>();
        API_Manager.sendcode(context, phone, new OkHttpCallBack<BaseResponce<Object>>() {
            @Override
            public void onSuccess(BaseResponce<Object> response) {
                sent.set(response);
            }

            @Override
            public void onFailure(BaseResponce<Object> response) {
                throw new AssertionError("sendcode failed");
            }
        });
        waitFor(() -> sent.get() != null);
        AtomicReference<UserInfo> user = new AtomicReference<>();
        API_Manager.login(context, phone, smsCode(phone), new OkHttpCallBack<BaseResponce<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponce<UserInfo> response) {
                user.set(response.data);
            }

            @Override
            public void onFailure(BaseResponce<UserInfo> response) {
                throw new AssertionError("login failed");
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.saveUserInfo(context, user.get());
        return user.get();
    }

    private static final AtomicInteger callbackIds = new AtomicInteger();

    /** HomeActivity started as the app starts it for a logged-in user, once its page URL is loaded. */
    public static HomeActivity startHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shadowOf(webView(activity)).getLastLoadedUrl() != null);
        return activity;
    }

    public static BridgeWebView webView(HomeActivity activity) {
        return ((WebView_Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).webview;
    }

    /** Calls a bridge handler the way the page does (through the bridge's JS interface); returns the callback id. */
    public static String send(BridgeWebView webView, String handler, String data) {
        String callbackId = "cb_" + callbackIds.incrementAndGet();
        ((BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface(BridgeWebView.JS_INTERFACE))
                .send(handler, data, callbackId);
        return callbackId;
    }

    /** Waits for the answer the page gets for that callback id and returns it. */
    public static String answer(BridgeWebView webView, String callbackId) {
        String prefix = "window.WebViewJavascriptBridge._handleResponse(" + BridgeWebView.quote(callbackId) + ", ";
        waitFor(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix);
        });
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return new Gson().fromJson(js.substring(prefix.length(), js.length() - 2), String.class);
    }

    public static String call(BridgeWebView webView, String handler, String data) {
        return answer(webView, send(webView, handler, data));
    }
}

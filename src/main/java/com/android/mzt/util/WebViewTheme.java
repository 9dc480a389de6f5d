/*
 * Keeps a WebView theme mode of light, dark or system in the "webview_theme" preferences and
 * derives the page colors from it; in system mode, isDark follows the night flag of the current
 * configuration. color resolves color resources as if the night setting matched the stored mode.
 * register installs three JS bridge handlers that run on the UI thread and reply through response
 * with a code, a message and the state snapshot.
 */
package com.android.mzt.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.core.content.res.ResourcesCompat;

import com.android.mzt.ui.activity.WebViewThemeActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * WebView 页面主题桥能力
 */
public final class WebViewTheme {
    private WebViewTheme() {}

    public static String mode(Context context) {
        return context.getSharedPreferences("webview_theme", Context.MODE_PRIVATE).getString("mode", "system");
    }

    public static boolean isDark(Context context) {
        String mode = mode(context);
        // && binds tighter than ||, so this is dark, or system with night mode on; any other
        // stored value counts as light.
        return "dark".equals(mode) || "system".equals(mode) &&
                (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String background(Context context) {
        return isDark(context) ? "#101B15" : "#F4F6F3";
    }

    public static int foreground(Context context) {
        return isDark(context) ? Color.WHITE : Color.BLACK;
    }

    public static int accent(Context context) {
        return Color.parseColor(isDark(context) ? "#5BD99A" : "#087E49");
    }

    /**
     * 按当前保存的主题模式解析颜色资源，而不是按系统夜间状态。
     */
    public static int color(Context context, int color) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Clears only the night bits and replaces them with YES or NO, keeping the other uiMode
        // bits.
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK |
                (isDark(context) ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        // A configuration context picks up the night-qualified resource folders, so a resource can
        // resolve dark while the system is light.
        return ResourcesCompat.getColor(context.createConfigurationContext(config).getResources(), color, null);
    }

    /**
     * Reads the preference again on each call, so the snapshot reflects a mode just written by
     * setTheme.
     */
    public static JSONObject state(Context context) throws JSONException {
        return new JSONObject()
                .put("mode", mode(context))
                .put("supportsTopMask", true)
                .put("theme", isDark(context) ? "dark" : "light")
                .put("navigationBarBackgroundColor", background(context))
                .put("navigationBarTextStyle", isDark(context) ? "white" : "black");
    }

    /**
     * 主题处理器统一的返回结构：code、msg 和当前主题状态。
     */
    public static String response(Context context, String code, String message) {
        try {
            return new JSONObject().put("code", code).put("msg", message).put("data", state(context)).toString();
        } catch (JSONException error) {
            // Only strings and booleans are added, so this is not expected; wrapping it spares
            // callers a checked exception.
            throw new IllegalStateException(error);
        }
    }

    public static void register(BridgeWebView view, Activity activity) {
        view.registerHandler("setTopMask", (data, callback) -> activity.runOnUiThread(() -> {
            try {
                // Null data is treated as an empty object; malformed JSON, option errors or an
                // activity without top-mask support throw and are reported below.
                TopMaskOptions options = TopMaskOptions.parse(new JSONObject(data == null ? "{}" : data));
                if (activity instanceof WebViewThemeActivity) ((WebViewThemeActivity) activity).setTopMask(options);
                else throw new IllegalArgumentException("当前页面不支持顶部遮罩");
                if (callback != null) callback.onCallBack(response(activity, "200", "成功"));
            } catch (Exception error) {
                // org.json drops a key whose value is null, so an exception without a message
                // yields a reply with no msg field.
                if (callback != null) callback.onCallBack(response(activity, "-1", error.getMessage()));
            }
        }));
        view.registerHandler("getTheme", (data, callback) -> activity.runOnUiThread(() -> {
            // getTheme ignores its data and always replies with the current state.
            if (callback != null) callback.onCallBack(response(activity, "200", "成功"));
        }));
        // JS 可以明确覆盖系统偏好；system 恢复跟随系统。
        view.registerHandler("setTheme", (data, callback) -> activity.runOnUiThread(() -> {
            // Starting from an empty string makes missing, unparsable or wrongly typed input fail
            // the validation below.
            String mode = "";
            try {
                // Accepts either a JSON object with a mode field or a JSON string value.
                Object value = new JSONTokener(data == null ? "" : data).nextValue();
                if (value instanceof JSONObject) mode = ((JSONObject) value).optString("mode");
                else if (value instanceof String) mode = (String) value;
            } catch (JSONException ignored) {
            }
            if (!"light".equals(mode) && !"dark".equals(mode) && !"system".equals(mode)) {
                if (callback != null) {
                    callback.onCallBack(response(activity, "-1", "mode 必须为 light、dark 或 system"));
                }
                return;
            }
            // apply updates the in-memory preferences at once, so applyWebViewTheme and the reply
            // already see the new mode while the disk write happens later.
            activity.getSharedPreferences("webview_theme", Context.MODE_PRIVATE).edit().putString("mode", mode).apply();
            if (activity instanceof WebViewThemeActivity) ((WebViewThemeActivity) activity).applyWebViewTheme();
            if (callback != null) callback.onCallBack(response(activity, "200", "成功"));
        }));
    }
}

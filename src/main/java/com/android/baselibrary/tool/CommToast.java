/*
 * Thin facade over FeedbackUI. The success argument picks the toast layout: null gives a plain
 * bottom text toast, while true or false gives a centered card with a check or cross icon.
 * showBanner forwards to the banner that FeedbackUI adds inside the activity's window.
 */
package com.android.baselibrary.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * toast显示工具类
 */
public class CommToast {

    /** 兼容旧调用：底部显示无图标的文字提示。 */
    public static void showToast(Context context, String message, int... duration) {
        FeedbackUI.toast(context, message, null, Toast.LENGTH_LONG);
    }

    /** 成功操作反馈。 */
    public static void showSuccess(Context context, String message) {
        FeedbackUI.toast(context, message, true, Toast.LENGTH_SHORT);
    }

    /** 操作失败反馈。 */
    public static void showFailure(Context context, String message) {
        FeedbackUI.toast(context, message, false, Toast.LENGTH_SHORT);
    }

    /** 在当前 Activity 顶部显示临时提醒，宿主无需添加布局容器。 */
    public static void showBanner(Activity activity, String message, long durationMillis) {
        FeedbackUI.banner(activity, message, durationMillis);
    }
}

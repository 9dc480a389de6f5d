/*
 * Thin wrappers over android.util.Log. The one-message i and the e method use the fixed tag
 * "baselibrary", and the other methods take the caller's tag.
 */
package com.android.baselibrary.tool;

/**
 * 日志工具，输出到 android.util.Log
 */
public class Log {
    private static final String TAG = "baselibrary";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String msg, Throwable t) {
        // A null Throwable is accepted and logs the message alone, as OkGoUtil does when the
        // upload file is missing.
        android.util.Log.e(TAG, msg, t);
    }
}

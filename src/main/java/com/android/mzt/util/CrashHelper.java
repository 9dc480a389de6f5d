/*
 * Declares a static reportError hook that accepts any Exception.
 */
package com.android.mzt.util;

public class CrashHelper {
    public static void reportError(Exception e) {
    }
}

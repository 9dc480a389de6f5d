/*
 * Holds the server host with no trailing slash, in a non-final static field that can be reassigned
 * at runtime.
 */
package com.android.mzt.constants;

public class Constants {
    public static String Host = "https://t.app-host.example";

}

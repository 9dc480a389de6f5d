/*
 * Picks the server host and a version label from curVersion, which starts as IS_A; the static
 * block reads it once at class load, so later changes affect only getVersion_name, which returns
 * "" for other values.
 */
package com.android.mzt.manager;

/***
 * 接口
 */

public class Config {
    public static final int IS_A = 0;
    public static final int IS_R = 1;
    // 当前版本类型 IS_A / IS_R
    public static int curVersion = IS_A;
    public static String SERVER_HOST = "";

    static {
        if (curVersion == IS_R) {
            if (curVersion == IS_R) {
                SERVER_HOST = "https://api.sample-host.example";
            }
        } else {
            SERVER_HOST = "https://api.sample-host.example";
        }

    }

    public static String getVersion_name() {
        switch (curVersion) {
            case IS_A:
                return "A";
            case IS_R:
                return "R";

        }
        return "";
    }

}

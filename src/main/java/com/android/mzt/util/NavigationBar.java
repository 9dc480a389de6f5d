/*
 * Reads the platform's status bar and navigation bar heights in pixels by looking up framework
 * dimen resources by name.
 */
package com.android.mzt.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 系统导航栏与状态栏高度（px），取系统 dimen，没有时为 0。
 */
public class NavigationBar {

    public static int getNavigateHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which turns into a height of 0 rather than
        // a lookup failure.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}

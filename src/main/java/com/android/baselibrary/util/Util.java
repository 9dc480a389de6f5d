/*
 * Static helpers. They keep a process-wide list of open activities that AbsBaseActivity maintains
 * and closeApp uses to finish them all. They also convert dp to pixels, keep a random device id
 * stored through SPUtil, and read the app's version name.
 */
package com.android.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.baselibrary.tool.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 常用工具
 */
public class Util {

    /** 打开着的界面，AbsBaseActivity 创建时加入、销毁时移除 */
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 2.75 is 13.75, plus 0.5 is 14.25, giving 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设备标识：首次调用时随机生成并保存，之后一直返回同一个值
     */
    public static String getUUID(Context context) {
        // The empty default marks the first call. The UUID generated then is saved under
        // "base_uuid" and read back on every later call.
        String uuid = SPUtil.getStringValue(context, "base_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SPUtil.putValue(context, "base_uuid", uuid);
        }
        return uuid;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 关闭所有界面并结束进程
     */
    public static void closeApp() {
        // Iterating a copy keeps the loop unaffected by removeActivity changing the list while
        // activities finish.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
        // The process is killed right after the finish requests, so the activities' later
        // lifecycle callbacks may not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

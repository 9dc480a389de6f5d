/*
 * Returns the absolute paths of the app's internal cache and files directories. Each directory is
 * created first if it does not exist yet.
 */
package com.android.baselibrary.util;

import android.content.Context;

import java.io.File;

/**
 * 应用私有目录
 */
public class FileUtil {

    /** 缓存根目录（可被系统清理） */
    public static String getDiskCacheRootDir(Context context) {
        return ensure(context.getCacheDir());
    }

    /** 文件根目录 */
    public static String getFileRootDir(Context context) {
        return ensure(context.getFilesDir());
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

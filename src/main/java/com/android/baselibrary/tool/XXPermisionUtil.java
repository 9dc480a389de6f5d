/*
 * Requests the given runtime permissions through XXPermissions for the context and reports the
 * grant or denial through the library's OnPermissionCallback.
 */
package com.android.baselibrary.tool;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * 权限申请
 */
public class XXPermisionUtil {

    public static void requstPermision(Context context, OnPermissionCallback callback, String... permissions) {
        XXPermissions.with(context)
                .permission(permissions)
                .request(callback);
    }
}

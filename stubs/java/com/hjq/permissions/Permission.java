// Stand-in for com.github.getActivity:XXPermissions (not served by Maven): the permission names
// the app asks for (the android.Manifest values).
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private Permission() {
    }
}

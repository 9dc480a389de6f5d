// Stand-in for com.github.getActivity:XXPermissions (not served by Maven): the result of
// XXPermissions.request. onGranted gets the granted permissions (all: every one asked for);
// onDenied gets the refused ones (never: the system will not ask again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}

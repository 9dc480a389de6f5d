// Stand-in for com.github.getActivity:XXPermissions (not served by Maven): the headless fragment
// that asks the system for the missing permissions, reports the result to the callback
// (onGranted for the granted ones, onDenied for the refused ones) and removes itself.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1024;

    private List<String> mAll;
    private List<String> mMissing;
    private OnPermissionCallback mCallback;

    static void request(FragmentActivity activity, List<String> all, List<String> missing, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mAll = all;
        fragment.mMissing = missing;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions" + System.nanoTime()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mMissing == null) {
            // 界面重建后回调已丢失，直接移除
            remove();
            return;
        }
        requestPermissions(mMissing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        List<String> grantedNow = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedNow.add(permissions[i]);
            }
        }
        for (String permission : mAll) {
            // 之前已授予的，或本次系统回答授予的
            if (!mMissing.contains(permission) || grantedNow.contains(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        remove();
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

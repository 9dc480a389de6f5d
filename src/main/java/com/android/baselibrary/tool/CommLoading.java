/*
 * Shows and dismisses one shared loading dialog from an activity or a fragment. Both showLoading
 * overloads build an argument map, which holds the first text under "text" only when one is given,
 * and store the returned dialog in static mDialog. Either dismiss method closes that dialog and
 * clears the field. Exceptions are printed and swallowed.
 */
package com.android.baselibrary.tool;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.baselibrary.dialog.LoadingDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载动画
 * */
public class CommLoading {

    /**
     * Holds only the dialog from the latest showLoading call, and the dismiss methods act on that
     * one.
     */
    static BaseDialogFragment mDialog;
    
    public static void showLoading(AppCompatActivity activity,String... text) {
        try {
            Map<String, Object> args = new HashMap<>();
            // Only the first vararg is used; with none, the map stays empty.
            if (text.length > 0) {
                args.put("text", text[0]);
            }
            mDialog = LoadingDialogFragment.showDialog(activity.getSupportFragmentManager(), args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(Fragment fragment,String... text) {
        try {
            Map<String, Object> args = new HashMap<>();
            if (text.length > 0) {
                args.put("text", text[0]);
            }
            mDialog = LoadingDialogFragment.showDialog(fragment.getChildFragmentManager(), args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoading() {
        try {
            if(mDialog != null){
                mDialog.dismissWithAnim();
                // Cleared after dismissing, so a second dismiss call does nothing.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissWithoutAnim() {
        try {
            if(mDialog != null){
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Permission prompt for choosing an image. All behavior comes from PermissionThemeDialogFragment;
 * this subclass only picks the image message and offers showDialog, which passes the data and
 * shows the dialog with an empty tag.
 */
package com.android.mzt.dialog;

import androidx.fragment.app.FragmentManager;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.mzt.R;

import java.util.Map;

public class SelectImg_DialogFragment extends PermissionThemeDialogFragment {

    public static BaseDialogFragment showDialog(FragmentManager manager, Map<String, Object> mData) {
        BaseDialogFragment dialogFragment = new SelectImg_DialogFragment();
        dialogFragment.setData(mData);
        dialogFragment.show(manager, "");
        return dialogFragment;
    }

    @Override
    protected int getPermissionMessage() {
        return R.string.image_permission_body;
    }

}

/*
 * Empty centered dialog template. It supplies a layout, leaves view setup, data loading and
 * setData as no-ops, and offers a static showDialog that builds, fills and shows it in one call.
 */
package com.android.mzt.dialog;

import androidx.fragment.app.FragmentManager;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.mzt.R;

import java.util.Map;

public class AModel_DialogFragment extends BaseDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_a_model;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setData(Map<String, Object> data) {

    }

    /**
     * mData reaches setData before show, so data is in place before the views are set up; here
     * setData ignores it. The empty tag means lookups by tag cannot tell instances apart.
     */
    public static BaseDialogFragment showDialog(FragmentManager manager, Map<String, Object> mData) {
        BaseDialogFragment dialogFragment = new AModel_DialogFragment();
        dialogFragment.setData(mData);
        dialogFragment.show(manager, "");
        return dialogFragment;
    }

    @Override
    protected int getShowDirection() {
        return SHOW_CENTER;
    }

    @Override
    protected boolean setCanceledOnTouchBACK() {
        return false;
    }

}

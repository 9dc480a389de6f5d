/*
 * Centered loading dialog that shows a themed card and an optional message taken from the "text"
 * entry of the map given to setData. The back key and outside touches cannot close it. showDialog
 * creates the fragment, stores the data and then shows it, so initData finds the text already set
 * once the view exists.
 */
package com.android.baselibrary.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.baselibrary.R;
import com.android.baselibrary.tool.FeedbackUI;

import java.util.Map;

/**
 * 加载弹窗：圆环 + 参数 "text" 的文字（没有文字时只显示圆环）。返回键和点击外部不关闭。
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Stays null when setData got a null map or no "text" entry. initData then hides the text
     * view.
     */
    String text;

    @Override
    protected int getLayoutId() {
        return R.layout.comm_loading_dialog;
    }

    @Override
    protected void initView() {
        // 卡片和文字颜色跟随 FeedbackUI 的明暗主题
        mRootView.findViewById(R.id.base_loading_card).setBackground(FeedbackUI.background(mContext, false));
        TextView tv_text = mRootView.findViewById(R.id.base_loading_text);
        tv_text.setTextColor(FeedbackUI.text(mContext));
    }

    @Override
    protected void initData() {
        TextView tv_text = mRootView.findViewById(R.id.base_loading_text);
        if (TextUtils.isEmpty(text)) {
            tv_text.setVisibility(View.GONE);
        } else {
            tv_text.setText(text);
            tv_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(Map<String, Object> data) {
        if (data != null && data.get("text") != null) {
            // String.valueOf accepts any value type; for example, the Integer 3 becomes "3".
            text = String.valueOf(data.get("text"));
        }
    }

    public static BaseDialogFragment showDialog(FragmentManager manager, Map<String, Object> args) {
        LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
        dialogFragment.setData(args);
        // Each call shows a new instance under the same tag. The returned instance is the handle
        // for dismissing it.
        dialogFragment.show(manager, "LoadingDialogFragment");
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

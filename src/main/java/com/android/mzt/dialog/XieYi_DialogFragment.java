/*
 * Agreement consent dialog on the shared confirmation layout, with a two-stage decline. setData
 * reads an isSecond flag; when it is set, initData relabels the cancel button so that declining
 * quits the app instead of reporting back. A click on cancel picks its path by the button's
 * current text: one label reports false and dismisses, the other closes the app. The accept button
 * reports true through the callback. initView themes the system bars and fills the agreement text
 * with tappable links.
 */
package com.android.mzt.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.baselibrary.util.Util;
import com.android.mzt.R;
import com.android.mzt.util.AgreementText;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

public class XieYi_DialogFragment extends AppConfirmationDialogFragment {

    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;

    /**
     * Set only from setData; it is false unless the data map says otherwise.
     */
    boolean isSecond;


    @Override
    protected void initData() {
        if (isSecond) {
            tv_cancle.setText("不同意退出");
        }
    }

    @Override
    protected void initView() {
        // A boolean resource decides whether the navigation icons are dark, so each resource
        // configuration can choose its own value.
        boolean lightStatusBar = getResources().getBoolean(R.bool.startup_light_system_bars);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(lightStatusBar)
                .navigationBarColor(R.color.startup_surface)
                .init();

        tv_text.setText(getTextSpan(getString(R.string.startup_privacy_body)));
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());

        //去掉焦点色
        tv_text.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void setData(Map<String, Object> data) {
        if (data != null) {
            // A non-null map must hold a Boolean under isSecond, because it is cast and unboxed
            // here.
            isSecond = (boolean) data.get("isSecond");
        }
    }

    public static BaseDialogFragment showDialog(FragmentManager manager, Map<String, Object> mData) {
        BaseDialogFragment dialogFragment = new XieYi_DialogFragment();
        dialogFragment.setData(mData);
        dialogFragment.show(manager, "");
        return dialogFragment;
    }

    @OnClick({R.id.tv_cancle, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                // The action follows the button's text. A label that matches neither string makes
                // a cancel tap do nothing.
                if ("不同意".equals(tv_cancle.getText().toString())) {
                    if (callBack != null) {
                        callBack.onResult(false);
                    }
                    // This is a plain dismiss, not the animated dismissal that the other dialogs
                    // use.
                    dismiss();

                } else if ("不同意退出".equals(tv_cancle.getText().toString())) {
                    Util.closeApp();
                }

                break;
            case R.id.tv_ok:
                if (callBack != null) {
                    callBack.onResult(true);
                }
                break;
        }
    }

    public SpannableStringBuilder getTextSpan(String text) {

        return AgreementText.create(mContext, text);
    }


    @Override
    protected boolean setCanceledOnTouchBACK() {
        // Returns false, unlike the permission and login prompts, which return true.
        return false;
    }

}

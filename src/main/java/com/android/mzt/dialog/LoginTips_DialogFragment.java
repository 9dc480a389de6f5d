/*
 * Full-window centered login prompt that shows agreement text with tappable links and reports yes
 * or no through the base class callback. initView tints the navigation bar, caps the content width
 * each time the root lays out, and builds the spanned text. onStart stretches the window to fill
 * the screen and removes its dim. Both buttons report their answer when a callback is set and then
 * dismiss with animation. The text view and the two buttons are bound by the generated binding
 * class.
 */
package com.android.mzt.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.mzt.R;
import com.android.mzt.util.AgreementText;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

public class LoginTips_DialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_tips;
    }

    @Override
    protected void initView() {
        int mask = ContextCompat.getColor(mContext, R.color.startup_privacy_mask);
        int surface = ContextCompat.getColor(mContext, R.color.startup_bg);
        // The navigation bar color is the mask color composited over the background color, so a
        // translucent mask gives one opaque shade.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .navigationBarColorInt(ColorUtils.compositeColors(mask, surface))
                .init();

        View content = mRootView.findViewById(R.id.ll_content);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.startup_login_sheet_max_width);
        // Same width cap as in AppConfirmationDialogFragment, applied to ll_content. For a 1080 px
        // root with 32 px margins on each side and a 600 px limit, the width becomes min(600,
        // 1016) = 600.
        mRootView.addOnLayoutChangeListener((view, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) content.getLayoutParams();
            int available = right - left - params.leftMargin - params.rightMargin;
            int nextWidth = Math.min(maxWidth, available);
            if (nextWidth > 0 && params.width != nextWidth) {
                params.width = nextWidth;
                content.setLayoutParams(params);
            }
        });

        tv_text.setText(getTextSpan("示例应用《用户协议》及《隐私政策》"));
        // LinkMovementMethod is needed for the clickable spans in the text to receive taps.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());

        //去掉焦点色
        tv_text.setHighlightColor(Color.TRANSPARENT);


    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window != null) {
            // Matching the parent in both directions lets the root fill the screen, so the layout
            // listener measures against the full width.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setData(Map<String, Object> data) {

    }

    public static BaseDialogFragment showDialog(FragmentManager manager, Map<String, Object> mData) {
        BaseDialogFragment dialogFragment = new LoginTips_DialogFragment();
        dialogFragment.setData(mData);
        dialogFragment.show(manager, "");
        return dialogFragment;
    }

    @Override
    protected int getShowDirection() {
        return SHOW_CENTER;
    }

    @OnClick({R.id.tv_cancle, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Each branch notifies the callback before dismissing. With a null callBack the notice is
        // skipped, but the dialog still closes.
        switch (view.getId()) {
            case R.id.tv_cancle:
                if (callBack != null) {
                    callBack.onResult(false);
                }
                dismissWithAnim();
                break;
            case R.id.tv_ok:
                if (callBack != null) {
                    callBack.onResult(true);
                }
                dismissWithAnim();
                break;
        }
    }

    public SpannableStringBuilder getTextSpan(String text) {

        // Span building is delegated to AgreementText with the fragment's context.
        return AgreementText.create(mContext, text);
    }

    @Override
    protected boolean setCanceledOnTouchBACK() {
        // Returns true, whereas the agreement dialog returns false for this setting.
        return true;
    }

}

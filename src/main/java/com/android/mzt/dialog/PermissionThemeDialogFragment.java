/*
 * Themed base for the image permission prompts, built on the shared confirmation layout. initView
 * colors each view from WebViewTheme, sets a fixed title and the subclass's message, and draws the
 * card and buttons as rounded shapes. It wires both buttons to respond, which reports the answer
 * through the base callback when one is set and then dismisses with animation. Data passed in is
 * ignored; a subclass only chooses the message through getPermissionMessage.
 */
package com.android.mzt.dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.android.mzt.R;
import com.android.mzt.util.WebViewTheme;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

public abstract class PermissionThemeDialogFragment extends AppConfirmationDialogFragment {

    @Override
    protected void initData() {
    }

    @Override
    public void setData(Map<String, Object> data) {
    }

    @Override
    protected boolean setCanceledOnTouchBACK() {
        return true;
    }

    @Override
    protected void initView() {
        int text = WebViewTheme.color(mContext, R.color.startup_text);
        int bodyText = WebViewTheme.color(mContext, R.color.startup_privacy_body_text);
        int accent = WebViewTheme.accent(mContext);
        int surface = WebViewTheme.color(mContext, R.color.startup_surface);

        // The backdrop gets the mask color because the parent class clears the window's own dim.
        mRootView.findViewById(R.id.view_bg)
                .setBackgroundColor(WebViewTheme.color(mContext, R.color.startup_privacy_mask));
        mRootView.findViewById(R.id.ll_content)
                .setBackground(rounded(surface, 23));

        TextView title = mRootView.findViewById(R.id.tv_confirmation_title);
        title.setText(R.string.image_permission_title);
        title.setTextColor(text);

        TextView body = mRootView.findViewById(R.id.tv_text);
        body.setText(getPermissionMessage());
        body.setTextColor(bodyText);
        body.setGravity(Gravity.CENTER);

        TextView cancel = mRootView.findViewById(R.id.tv_cancle);
        styleButton(cancel, text, WebViewTheme.color(mContext, R.color.startup_privacy_secondary));
        cancel.setOnClickListener(view -> respond(false));

        TextView ok = mRootView.findViewById(R.id.tv_ok);
        styleButton(ok, WebViewTheme.color(mContext, R.color.startup_on_accent), accent);
        ok.setOnClickListener(view -> respond(true));

        // Navigation icons are dark only in a light theme, which keeps them readable on the theme
        // background.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(!WebViewTheme.isDark(mContext))
                .navigationBarColor(WebViewTheme.background(mContext))
                .init();
    }

    private void respond(boolean agree) {
        if (callBack != null) {
            callBack.onResult(agree);
        }
        dismissWithAnim();
    }

    private void styleButton(TextView button, int textColor, int fillColor) {
        button.setTextColor(textColor);
        // The ripple color 0x20000000 is black at alpha 0x20, about 12.5 percent, drawn over a
        // rounded fill with a 14 dp radius. With a null mask, the ripple is bounded by that
        // content drawable.
        button.setBackground(new RippleDrawable(
                ColorStateList.valueOf(0x20000000), rounded(fillColor, 14), null));
    }

    private GradientDrawable rounded(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Example: 23 dp at density 2.75 gives corners of 63.25 px.
        drawable.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * Subclasses return the string resource shown as the message body.
     */
    @StringRes
    protected abstract int getPermissionMessage();
}

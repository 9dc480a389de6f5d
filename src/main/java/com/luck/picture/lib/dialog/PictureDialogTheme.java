/*
 * Styles a picture dialog's views at runtime from the global DialogStyle. apply paints the
 * container and divider and hands back the style, applyReminder themes the reminder layout, and
 * button themes a single action button. Every background is a GradientDrawable whose dp radius is
 * scaled by display density; the button variants wrap that shape in a RippleDrawable.
 * applyReminder and button use their style argument without a null check, so they need the
 * non-null result that apply can return.
 */
package com.luck.picture.lib.dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.style.DialogStyle;

/**
 * 自定义弹窗主题（背景/分隔线/文字/按钮颜色，圆角水波纹按钮）。
 * 颜色来源 {@link DialogStyle}；{@link #button} 在运行时为按钮套上统一圆角 + 水波纹效果。
 */
final class PictureDialogTheme {

    private PictureDialogTheme() {
    }

    /**
     * 应用弹窗主题，返回生效的 {@link DialogStyle}（无 DialogStyle 时返回 null）。
     *
     * @param container 弹窗背景视图
     * @param divider   分割线
     */
    static DialogStyle apply(View container, View divider) {
        // When no dialog style is configured, both views keep their current look and null is
        // returned, which tells the caller that no theme was applied.
        DialogStyle style = PictureSelectionConfig.selectorStyle.getDialogStyle();
        if (style != null) {
            container.setBackground(rounded(container, style.backgroundColor, 12));
            divider.setBackgroundColor(style.dividerColor);
        }
        return style;
    }

    /**
     * 应用提醒弹窗主题：圆角背景 + 提醒文字色 + 按钮文字色及圆角水波纹背景。
     */
    static void applyReminder(View container, TextView reminderText, TextView confirmButton, DialogStyle style) {
        // The reminder card uses a 23 dp corner, larger than the 12 dp corner apply gives the
        // normal dialog.
        container.setBackground(rounded(container, style.backgroundColor, 23));
        reminderText.setTextColor(style.reminderTextColor);
        // Precondition: reminderButtonTextColor must be non-null, because the Integer is unboxed
        // for setTextColor and a style built with the five-argument constructor would throw here.
        confirmButton.setTextColor(style.reminderButtonTextColor);
        // Black ripple at alpha 0x20 over a confirm-coloured 14 dp rounded rectangle, with no mask
        // layer.
        confirmButton.setBackground(new RippleDrawable(
                ColorStateList.valueOf(0x20000000), rounded(confirmButton, style.confirmColor, 14), null));
    }

    private static GradientDrawable rounded(View view, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Converts dp to pixels, so 12 dp at density 3.0 gives a 36 px radius.
        drawable.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * 为按钮应用主题：文字用确认色或取消色，背景为弹窗背景色的圆角矩形 + 水波纹。
     * leftRound/rightRound 标识左下/右下角是否为圆角。
     */
    static void button(TextView button, DialogStyle style, boolean isConfirm, boolean leftRound, boolean rightRound) {
        button.setTextColor(isConfirm ? style.confirmColor : style.cancelColor);
        float radius = 12f * button.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(style.backgroundColor);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so both
        // top corners stay square and only the flagged bottom corners get the 12 dp curve.
        shape.setCornerRadii(new float[]{
                0, 0,
                0, 0,
                rightRound ? radius : 0, rightRound ? radius : 0,
                leftRound ? radius : 0, leftRound ? radius : 0});
        // Keeps the confirm colour's RGB and forces alpha to 0x20, so 0xFF3478F6 becomes
        // 0x203478F6, a faint tint of the confirm colour.
        int ripple = 0x20000000 | (style.confirmColor & 0x00FFFFFF);
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(ripple), shape, null));
    }
}

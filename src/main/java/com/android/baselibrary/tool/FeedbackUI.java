/*
 * Builds the library's feedback visuals in code. It provides a palette chosen by a dark-mode
 * check, a rounded card background, a toast showing either a plain text pill or an icon card, and
 * a banner added directly to an activity's decor view. The toast and the banner both assemble
 * LinearLayout cards from label and background. StatusIcon and the ring view read the same
 * palette. The static lastToast lets each new toast cancel the previous one.
 */
package com.android.baselibrary.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class FeedbackUI {

    /**
     * Touched only on the main thread, because toast reposts itself there first.
     */
    private static Toast lastToast;

    private FeedbackUI() {
    }

    /**
     * Rounds dp to pixels; for example, 16dp at density 2.75 gives 44.
     */
    public static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static boolean dark(Context context) {
        // Reads mode from the webview_theme preferences, defaulting to system. "dark" forces dark,
        // "system" follows the configuration's night flag, and any other value yields false. &&
        // binds tighter than ||, so the night check applies only to "system".
        String mode = context.getSharedPreferences("webview_theme", Context.MODE_PRIVATE).getString("mode", "system");
        return "dark".equals(mode) || "system".equals(mode)
                && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Each color getter re-reads the preference, so a theme change affects anything drawn
     * afterwards.
     */
    public static int surface(Context context) { return Color.parseColor(dark(context) ? "#19271E" : "#FFFFFF"); }
    public static int text(Context context) { return Color.parseColor(dark(context) ? "#EDF3EE" : "#24382D"); }
    public static int accent(Context context) { return Color.parseColor(dark(context) ? "#5BD99A" : "#087E49"); }
    public static int error(Context context) { return Color.parseColor(dark(context) ? "#F18D80" : "#C54E43"); }

    public static GradientDrawable background(Context context, boolean stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(surface(context));
        drawable.setCornerRadius(dp(context, 16));
        if (stroke) {
            drawable.setStroke(dp(context, 1), Color.parseColor(dark(context) ? "#33463A" : "#E2E8E0"));
        }
        return drawable;
    }

    private static TextView label(Context context, String message) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextSize(14);
        view.setTextColor(text(context));
        view.setGravity(Gravity.CENTER);
        // Caps the width at the screen width minus 80dp, so long messages wrap.
        view.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - dp(context, 80));
        return view;
    }

    public static void toast(Context context, String message, Boolean success, int duration) {
        // Null context, or a null or blank message, shows nothing; the shown text is trimmed.
        if (context == null || message == null || message.trim().isEmpty()) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, the call reposts itself with the same arguments, so the views
            // and the Toast are always built on the main looper.
            new Handler(Looper.getMainLooper()).post(() -> toast(context, message, success, duration));
            return;
        }
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        // A null success gives the plain variant: a stroked background, 19x13dp padding and no
        // icon. True or false gives an unstroked card of at least 116dp square with a 42dp
        // StatusIcon above the text.
        card.setBackground(background(context, success == null));
        card.setPadding(dp(context, success == null ? 19 : 16), dp(context, success == null ? 13 : 18),
                dp(context, success == null ? 19 : 16), dp(context, success == null ? 13 : 18));
        if (success != null) {
            card.setMinimumWidth(dp(context, 116));
            card.setMinimumHeight(dp(context, 116));
            card.addView(new StatusIcon(context, success), new LinearLayout.LayoutParams(
                    dp(context, 42), dp(context, 42)));
        }
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (success != null) textParams.topMargin = dp(context, 14);
        card.addView(label(context, message.trim()), textParams);
        // Cancelling the previous toast stops rapid calls from queuing.
        if (lastToast != null) lastToast.cancel();
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(card);
        toast.setDuration(duration);
        // Plain toasts sit 76dp above the bottom, and icon cards are centered.
        toast.setGravity(success == null ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER,
                0, success == null ? dp(context, 76) : 0);
        lastToast = toast;
        toast.show();
    }

    public static void banner(Activity activity, String message, long duration) {
        // Checked before posting. Blank messages and finishing or destroyed activities show
        // nothing, but activity itself must not be null.
        if (message == null || message.trim().isEmpty() || activity.isFinishing() || activity.isDestroyed()) return;
        activity.runOnUiThread(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // The tag lookup removes any banner already shown, so at most one exists per decor
            // view.
            View old = decor.findViewWithTag("mzt.feedback.banner");
            if (old != null) decor.removeView(old);
            LinearLayout card = new LinearLayout(activity);
            card.setTag("mzt.feedback.banner");
            card.setGravity(Gravity.CENTER_VERTICAL);
            card.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 10), dp(activity, 10));
            card.setBackground(background(activity, true));
            card.setElevation(dp(activity, 10));
            TextView icon = label(activity, "ⓘ");
            icon.setTextSize(20);
            icon.setTextColor(accent(activity));
            card.addView(icon, new LinearLayout.LayoutParams(dp(activity, 20), dp(activity, 24)));
            TextView textView = label(activity, message.trim());
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            textParams.leftMargin = dp(activity, 10);
            card.addView(textView, textParams);
            TextView close = label(activity, "×");
            close.setTextSize(22);
            close.setContentDescription("关闭提醒");
            card.addView(close, new LinearLayout.LayoutParams(dp(activity, 34), dp(activity, 34)));
            close.setOnClickListener(v -> decor.removeView(card));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            params.leftMargin = params.rightMargin = dp(activity, 12);
            // The status-bar height comes from the platform dimen. If the id is missing, only the
            // 12dp margin applies.
            int statusId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            params.topMargin = dp(activity, 12) + (statusId == 0 ? 0
                    : activity.getResources().getDimensionPixelSize(statusId));
            decor.addView(card, params);
            card.setAlpha(0f);
            card.animate().alpha(1f).setDuration(180).start();
            // A zero or negative duration keeps the banner until it is closed. The parent check
            // skips a card already closed or replaced.
            if (duration > 0) card.postDelayed(() -> {
                if (card.getParent() == decor) decor.removeView(card);
            }, duration);
        });
    }

    /**
     * Draws in a 42-unit space scaled to the view: a radius-18 circle plus a check mark or a
     * cross.
     */
    public static final class StatusIcon extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean success;

        public StatusIcon(Context context, boolean success) {
            super(context);
            this.success = success;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            // For example, a 126px view gives scale 3, so the 2-unit stroke draws 6px wide.
            canvas.scale(getWidth() / 42f, getHeight() / 42f);
            paint.setColor(success ? accent(getContext()) : error(getContext()));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawCircle(21f, 21f, 18f, paint);
            Path path = new Path();
            if (success) {
                path.moveTo(12f, 21f);
                path.lineTo(19f, 28f);
                path.lineTo(30f, 15f);
            } else {
                path.moveTo(15f, 15f);
                path.lineTo(27f, 27f);
                path.moveTo(27f, 15f);
                path.lineTo(15f, 27f);
            }
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    /**
     * Attribute-less variant, so the ring uses FeedbackUI colors unless setColors is called.
     */
    public static final class RingView extends FeedbackRingView {
        public RingView(Context context) { super(context); }
    }
}

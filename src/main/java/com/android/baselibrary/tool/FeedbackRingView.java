/*
 * Draws a spinning loading ring: a full circular track with a 95-degree arc starting at the top. A
 * repeating 1.1-second linear animator turns the view's rotation property. Colors come from XML
 * attributes or setColors, and fall back to theme-dependent FeedbackUI colors when unset. Attach,
 * detach and visibility callbacks all route through updateAnimation or stopAnimation, so the
 * animator runs only while the view is attached, shown and its window visible.
 */
package com.android.baselibrary.tool;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.android.baselibrary.R;

/** 圆环加载动画。 */
public class FeedbackRingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;
    /**
     * Null means no explicit color, and onDraw then uses the dark-mode-aware defaults on each
     * draw.
     */
    private Integer indicatorColor;
    private Integer trackColor;

    public FeedbackRingView(Context context) {
        this(context, null);
    }

    public FeedbackRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FeedbackRingView, defStyleAttr, 0);
        try {
            // hasValue leaves the field null when the attribute is absent, so the theme default
            // applies instead of transparent.
            if (array.hasValue(R.styleable.FeedbackRingView_feedbackRingAccentColor)) {
                indicatorColor = array.getColor(R.styleable.FeedbackRingView_feedbackRingAccentColor, Color.TRANSPARENT);
            }
            if (array.hasValue(R.styleable.FeedbackRingView_feedbackRingTrackColor)) {
                trackColor = array.getColor(R.styleable.FeedbackRingView_feedbackRingTrackColor, Color.TRANSPARENT);
            }
        } finally {
            // Recycled in finally, so the typed array is released even if reading a color throws.
            array.recycle();
        }
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setColors(int accent, int track) {
        indicatorColor = accent;
        trackColor = track;
        invalidate();
    }

    private void updateAnimation() {
        if (!isAttachedToWindow() || !isShown() || getWindowVisibility() != VISIBLE) {
            stopAnimation();
            return;
        }
        // Built only once, so repeated visibility callbacks leave a running animator alone.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, ROTATION, 0f, 360f);
            animator.setDuration(1100);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Leaves the stopped view unrotated.
        setRotation(0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight());
        float density = getResources().getDisplayMetrics().density;
        // The stroke is 2dp when the smaller side is under 30dp, else 2.5dp. Example: at density 2
        // with a 100px square, 100 is not below 60, so the stroke is 5px. The oval spans 2.5 to
        // 97.5, inset by half the stroke so the line stays inside the view.
        float stroke = density * (side < 30f * density ? 2f : 2.5f);
        float left = (getWidth() - side + stroke) / 2f;
        float top = (getHeight() - side + stroke) / 2f;
        float right = left + side - stroke;
        float bottom = top + side - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor != null
                ? trackColor
                : Color.parseColor(FeedbackUI.dark(getContext()) ? "#2D4535" : "#E0ECE3"));
        canvas.drawOval(left, top, right, bottom, paint);
        paint.setColor(indicatorColor != null ? indicatorColor : FeedbackUI.accent(getContext()));
        // -90 starts the arc at twelve o'clock, and rotating the whole view makes it spin.
        canvas.drawArc(left, top, right, bottom, -90f, 95f, false, paint);
    }
}

/*
 * Keeps the first child of the activity's content frame as tall as the visible window area below
 * its top edge, so the on-screen keyboard shrinks it. assistActivity creates an instance kept
 * alive by its global layout listener on that child. After each layout pass the usable height is
 * recomputed and, when it changes, set as the child's fixed layout height.
 */
package com.android.mzt.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时 adjustResize 不生效的处理（Android issue 5497）：内容根布局的高度跟随窗口可见区域变化。
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The activity's content view must already be set; otherwise getChildAt(0) is null and the
        // next line throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // 只在可见高度变化时改布局，否则每次布局都会再触发一次
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 从内容根布局顶部到窗口可见区域底部的高度；键盘弹出时可见区域底部上移。
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        mChildOfContent.getLocationOnScreen(location);
        // Example: a visible frame bottom of 1200 with the child's top at screen y 80 gives 1120.
        return r.bottom - location[1];
    }
}

/*
 * Package-private base for confirmation dialogs that share one layout. The layout method is final,
 * so subclasses cannot swap it. Once the dialog starts, the dim behind its window is removed.
 * Whenever the root view is laid out, the card's width is kept at or under a dimension limit.
 * Subclasses supply initView, initData and the remaining settings.
 */
package com.android.mzt.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.mzt.R;

abstract class AppConfirmationDialogFragment extends BaseDialogFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_xieyi;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart because requireDialog has a window only once the dialog exists. The
        // null check covers a dialog without a window.
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View content = view.findViewById(R.id.startup_privacy_card);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.startup_privacy_dialog_max_width);
        // Caps the card width to the dimension limit, minus its horizontal margins
        view.addOnLayoutChangeListener((viewport, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) content.getLayoutParams();
            // Example: a 1080 px root with 40 px margins on each side leaves 1000 px. With a 720
            // px limit the card becomes 720 px; with a 1200 px limit it becomes 1000 px.
            int available = right - left - params.leftMargin - params.rightMargin;
            int nextWidth = Math.min(maxWidth, available);
            // A non-positive width is skipped so the card does not collapse before the root has a
            // real size. An unchanged width is skipped so setLayoutParams is not called again,
            // which would request another layout pass and re-run this listener.
            if (nextWidth > 0 && params.width != nextWidth) {
                params.width = nextWidth;
                content.setLayoutParams(params);
            }
        });
    }
}

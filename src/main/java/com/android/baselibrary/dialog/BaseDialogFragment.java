/*
 * Base for dialog fragments shown as a full-width window with a transparent background, placed
 * vertically by getShowDirection(). The lifecycle calls the subclass hooks in a fixed order:
 * onAttach keeps the context, onCreate and onCreateDialog apply setCanceledOnTouchBACK() to both
 * the back key and outside touches, onCreateView inflates getLayoutId() and binds ButterKnife
 * fields, and onViewCreated runs initView() and then initData(). initData() runs only after
 * show(), so anything given through setData must be stored before show() is called.
 */
package com.android.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.baselibrary.R;
import com.android.baselibrary.interface_.CommCallBack;

import java.util.Map;

import butterknife.ButterKnife;

/**
 * 弹窗基类：setData 在 show() 之前调用；布局加载并绑定控件后 initView()、initData()。
 * 窗口铺满宽度、透明背景，位置由 getShowDirection() 决定。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Values for getShowDirection(). onStart maps 0 to bottom gravity, 1 to top gravity, and any
     * other value, including 2, to center.
     */
    public static final int SHOW_BOTTOM = 0;
    public static final int SHOW_TOP = 1;
    public static final int SHOW_CENTER = 2;

    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context mContext;
    /**
     * Inflated layout root. It is set before initView() and initData() run, because both are
     * called from onViewCreated.
     */
    protected View mRootView;
    public CommCallBack callBack;

    public void setCallback(CommCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false 时返回键和点击外部都不关闭
        setCancelable(setCanceledOnTouchBACK());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside-touch cancel uses the same flag that onCreate passed to setCancelable, so
        // back-key and outside-touch behavior stay the same.
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchBACK());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 窗口在 super.onStart() 显示后才装好 decor，这里再设置大小和位置
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // Replaces the default window background, so only what the inflated layout draws is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a subclass returning SHOW_TOP (1) gets Gravity.TOP, while an unlisted value
        // such as 5 falls to default and is centered.
        switch (getShowDirection()) {
            case SHOW_BOTTOM:
                window.setGravity(Gravity.BOTTOM);
                break;
            case SHOW_TOP:
                window.setGravity(Gravity.TOP);
                break;
            default:
                window.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * 淡出关闭：立即关闭，窗口退出时播放淡出动画
     */
    public void dismissWithAnim() {
        // The fade-out style is set on the window before dismissing so the exit uses it. With no
        // dialog or window, the fragment is simply dismissed.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.base_DialogFadeOut);
        }
        // dismissAllowingStateLoss does not throw when called after the state is saved, but the
        // dismissal is then not part of the saved state.
        dismissAllowingStateLoss();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Callers run this before show(). Implementations keep the values that initData() reads later.
     */
    public abstract void setData(Map<String, Object> data);

    /**
     * 显示位置：SHOW_BOTTOM(0) 底部，SHOW_TOP(1) 顶部，SHOW_CENTER(2) 居中（默认）
     */
    protected int getShowDirection() {
        return SHOW_CENTER;
    }

    /**
     * true：返回键和点击外部可关闭；false：都不可关闭
     */
    protected boolean setCanceledOnTouchBACK() {
        // Defaults to true. LoadingDialogFragment overrides it with false, which blocks both the
        // back key and outside touches.
        return true;
    }
}

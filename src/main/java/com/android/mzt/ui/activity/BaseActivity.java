/*
 * Common base for the app's screens. After the base class's onCreate, it wires an optional
 * comm_title header so that its left button finishes the screen. Unless isImmersion returns false,
 * it also hands ImmersionBar the view from getImmersionTitleBar and applies the style from
 * configureImmersionBar. Subclasses override these three protected hooks to change the title-bar
 * view or the bar style, or to skip immersion altogether.
 */
package com.android.mzt.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.android.baselibrary.ui.AbsBaseActivity;
import com.android.baselibrary.view.Comm_HeadView;
import com.android.mzt.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Comm_HeadView comm_headView = findViewById(R.id.comm_title);
        if (comm_headView != null) {
            comm_headView.setLeftClickFinish(this);
        }
        if (isImmersion()){
            if (getImmersionTitleBar() != null)
                ImmersionBar.with(this).titleBar(getImmersionTitleBar());
            configureImmersionBar(ImmersionBar.with(this));
        }
    }

    /**
     * The default style is light status-bar text and light navigation-bar icons; init() is what
     * applies the chain, so overrides need to end with it too.
     */
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(false).navigationBarDarkIcon(false).//底部虚拟按键图标颜色
                        init();
    }

    protected View getImmersionTitleBar() {
        return findViewById(R.id.comm_title);
    }

    protected boolean isImmersion() {
        return true;
    }
}

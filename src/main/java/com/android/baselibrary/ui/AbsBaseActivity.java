/*
 * Base activity that adds itself to Util's activity list on create and removes itself on destroy,
 * so Util.closeApp can finish it. onCreate sets the layout from getLayoutId() and binds
 * ButterKnife fields, then runs initView() and initData() in that order.
 */
package com.android.baselibrary.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.baselibrary.util.Util;

import butterknife.ButterKnife;

/**
 * 界面基类：设置布局、绑定控件，然后 initView()、initData()
 */
public abstract class AbsBaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Util.addActivity(this);
        setContentView(getLayoutId());
        // Binding must come after setContentView, because it looks views up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        Util.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}

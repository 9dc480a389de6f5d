/*
 * Shows a web page in CommWebView_Fragment inside the themed frame of WebViewThemeActivity.
 * startActivity puts the title and url into the intent. initView reads the url, places the
 * fragment in framelayout and lets the fragment's callBack set the header title. Back presses go
 * to the fragment first.
 */
package com.android.mzt.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.view.Comm_HeadView;
import com.android.mzt.R;
import com.android.mzt.ui.fragment.CommWebView_Fragment;

public class WebViewActivity extends WebViewThemeActivity{
    @BindView(R.id.comm_title)
    Comm_HeadView comm_title;
    CommWebView_Fragment fragment;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        //h5
        fragment = new CommWebView_Fragment();
        fragment.setUrl(url);
        // The fragment reports page titles through callBack, and the cast requires each value to
        // be a String.
        fragment.callBack = new CommCallBack() {
            @Override
            public void onResult(Object text) {
                comm_title.setTitle((String) text);
            }
        };
        // replace removes whatever framelayout already holds before this fragment is added.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).commit();
    }

    public static void startActivity(Context mContext,String title,String url){
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywebview;
    }

    @Override
    public void onBackPressed() {
        // The default back runs only when the fragment's onBackPressed returns false, that is,
        // when it did not handle the press itself.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

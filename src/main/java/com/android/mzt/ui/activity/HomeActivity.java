/*
 * Main screen that hosts WebView_Fragment under a Comm_HeadView title. initView measures how much
 * of the screen bottom the window leaves uncovered. When that equals the navigation bar height, it
 * lifts the web container by that margin, with some HONOR heights exempt, and then wires the
 * fragment's callbacks to the title bar. initData re-checks the stored login with the server and
 * either calls the fragment's onLoginReady or clears the user and opens login. Back presses walk
 * the web history first, and exiting needs a second press within two seconds.
 */
package com.android.mzt.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.baselibrary.tool.CommLoading;
import com.android.baselibrary.tool.CommToast;
import com.android.baselibrary.util.ImageUtil;
import com.android.baselibrary.view.Comm_HeadView;
import com.android.mzt.R;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.manager.API_Manager;
import com.android.mzt.manager.UserManager;
import com.android.mzt.ui.fragment.WebView_Fragment;
import com.android.mzt.util.AndroidBug5497Workaround;
import com.android.mzt.util.NavigationBar;

public class HomeActivity extends WebViewThemeActivity {


    @BindView(R.id.comm_title)
    Comm_HeadView comm_title;
    /**
     * Time of the last "press again to exit" prompt; with 0, the first back press at the root
     * always prompts.
     */
    private long exitTime = 0;
    WebView_Fragment fragment;
    private View webView;
    private View titleView;
    private int statusBarHeight;
    private ViewGroup.LayoutParams frameLayoutParams;
    private int navHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        String brand = Build.BRAND;

        //底部导航栏与状态栏高度
        navHeight = NavigationBar.getNavigateHeight(this);
        statusBarHeight = NavigationBar.getStatusBarHeight(this);

        webView = findViewById(R.id.fragment_container);


        //判断网页是否延伸到底部按钮之上。如果没有延伸到底部，则底部的高度为0
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        screenHeight = dm.heightPixels;
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Gap between the real screen height and the visible frame, minus the status bar. For
        // example, a real height of 2400, a visible frame of 2256 and a status bar of 80 give 64,
        // which is then compared with navHeight.
        int needLayoutBottom = screenHeight - rect.height() - statusBarHeight;

        // Only a gap equal to the navigation bar height is adjusted; any other gap leaves the
        // layout untouched.
        if (navHeight == needLayoutBottom) {
            // Below 70px the margin is applied on every brand, so the 64 from the example becomes
            // the container's bottom margin.
            if (needLayoutBottom < 70) {
                //底部高度较小时，直接把该高度设为网页的底部边距
                Rect windowVisibleDisplayFrame = new Rect();
                webView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

                // The cast requires fragment_container to sit inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();//获取当前控件的布局对象
                params.bottomMargin = needLayoutBottom;//设置底部距离
                webView.setLayoutParams(params);//使设置好的布局参数应用到控件
                webView.requestLayout();
            } else if (brand.equalsIgnoreCase("HONOR")) {
                //荣耀手机底部高度为以下值时不调整
                if (needLayoutBottom == 80 || needLayoutBottom == 118 || needLayoutBottom == 120 || needLayoutBottom == 122 || needLayoutBottom == 130) {
                    //无需调整
                } else {
                    //荣耀手机适配
                    Rect windowVisibleDisplayFrame = new Rect();
                    webView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();//获取当前控件的布局对象
                    params.bottomMargin = needLayoutBottom;//设置底部距离
                    webView.setLayoutParams(params);//使设置好的布局参数应用到控件
                    webView.requestLayout();
                }
            } else {
                //其他手机适配
                Rect windowVisibleDisplayFrame = new Rect();
                webView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();//获取当前控件的布局对象
                params.bottomMargin = needLayoutBottom;//设置底部距离
                webView.setLayoutParams(params);//使设置好的布局参数应用到控件
                webView.requestLayout();
            }
        }
        AndroidBug5497Workaround.assistActivity(this);


        // A single space rather than empty text is shown until the fragment reports a real title.
        comm_title.setTitle(" ");
        comm_title.public_title_left_img.setVisibility(View.GONE);
        fragment = new WebView_Fragment();
        // Shows the back arrow only while the WebView has history; the arrow goes through
        // onBackPressed, so it follows the same rules as the system back key.
        fragment.callBack=new CommCallBack() {
            @Override
            public void onResult(Object t) {
                if (fragment.webview.canGoBack()) {
                    comm_title.setLeftImgVisible(View.VISIBLE);
                    comm_title.setLeftImg(R.drawable.ico_back_white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    comm_title.setLeftImgVisible(View.GONE);
                }
            }
        };
        fragment.setTitle_callback(new CommCallBack() {
            @Override
            public void onResult(Object t) {
                // The title callback's value is cast to String, so the fragment must pass a
                // String.
                comm_title.setTitle((String) t);
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        if (fragment.webview.canGoBack()) {
            fragment.webview.goBack();
        } else {
            // Exiting needs two presses within 2000 ms. A press at t=5000 with exitTime 0 shows
            // the toast and stores 5000. A press at 6500 (a gap of 1500) then exits, while one at
            // 7500 (a gap of 2500) prompts again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                CommToast.showToast(mContext, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                return;
            }
        }

    }

    @Override
    protected void initData() {
        check_login();
        ImageUtil.cleanInternalCache(mContext);
    }

    private void check_login() {
        CommLoading.showLoading(this, "正在加载");
        // The four credentials are read from the stored UserInfo and sent to the server unchanged.
        String unionId = UserManager.getUserInfo(mContext).unionId;
        String code = UserManager.getUserInfo(mContext).code;
        String openId = UserManager.getUserInfo(mContext).openId;
        String userId = UserManager.getUserInfo(mContext).userId;
        API_Manager.check_login(mContext, unionId,code,openId,userId,new OkHttpCallBack<BaseResponce<UserInfo>>() {

            @Override
            public void onSuccess(BaseResponce<UserInfo> response) {
                CommLoading.dismissLoading();
                // The reply can arrive after the screen has closed; the loading dialog is
                // dismissed either way, but no state is touched on a finishing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                UserManager.saveUserInfo(mContext,response.data);
                // The fragment is notified only after the fresh UserInfo has been saved.
                fragment.onLoginReady();


            }

            @Override
            public void onFailure(BaseResponce<UserInfo> response) {
                CommLoading.dismissLoading();
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // On failure the stored user is cleared and the server's message is shown, or a
                // fixed text when there is no response. The login screen then opens and Home
                // finishes.
                UserManager.saveUserInfo(mContext, null);
                CommToast.showToast(mContext, response==null?"自动登录失败，请重试":response.getMsg());
                UserManager.toLogin(mContext);
                finish();
            }

        });
    }
}

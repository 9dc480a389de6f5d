/*
 * Hosts a bottom tab bar and swaps fragments inside framelayout, with each fragment tagged by its
 * tab index. A tab tap reaches onBottomTabSelect, which calls chooseFragment. chooseFragment hides
 * every tagged fragment, then adds a new fragment or shows the one it found, and stores the index
 * in the static curruntIndex. Back needs a second press within two seconds to reach the default
 * handling, and activity results go on to the current fragment.
 */
package com.android.mzt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.tool.CommToast;
import com.android.baselibrary.view.MyBottomTabView;
import com.android.mzt.R;
import com.android.mzt.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static final int HOME_INDEX_0 = 0;
    public static final int HOME_INDEX_1 = 1;
    public static final int HOME_INDEX_2 = 2;
    public static final int HOME_INDEX_3 = 3;
    public static final int HOME_INDEX_4 = 4;
    /**
     * Static, so the last chosen tab index is shared by every instance of this activity.
     */
    public static int curruntIndex ;

    @BindView(R.id.mybottomtabview)
    MyBottomTabView mybottomtabview;
    Fragment currentFragment;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The tab view gets its callback and data before any fragment is chosen, and tab 0 is
        // shown on open.
        initTab();
        chooseFragment(HOME_INDEX_0);
    }

    /**
     * 底部按钮切换
     */
    CommCallBack onBottomTabSelect = new CommCallBack() {
        @Override
        public void onResult(Object o) {
            int newIndex = (int) o;
            // Tapping the center button shows a toast and neither switches fragment nor moves the
            // selection.
            if (newIndex == mybottomtabview.centerIndex) {
                CommToast.showToast(mContext, "点击加号");
            } else {
                chooseFragment(newIndex);
                mybottomtabview.setSelect(newIndex);
            }
        }
    };

    private void initTab() {
        mybottomtabview.setOnTabSelectCallBack(onBottomTabSelect);
        mybottomtabview.setTextColor(Color.parseColor("#555555"),getResources().getColor(R.color.mainColor));
        List<String> itemList = new ArrayList<>();
        itemList.add("首页");
        itemList.add("我的");
        List<Integer> iconList_nor = new ArrayList<>();
        iconList_nor.add(R.drawable.ico_home_main_normal);
        iconList_nor.add(R.drawable.ico_home_my_normal);
        List<Integer> iconList_sel = new ArrayList<>();
        iconList_sel.add(R.drawable.ico_home_main_select);
        iconList_sel.add(R.drawable.ico_home_my_select);
        // The three lists are parallel, so position i gives tab i its label, normal icon and
        // selected icon; two entries make tabs 0 and 1.
        mybottomtabview.setData(itemList, iconList_nor, iconList_sel, false, R.drawable.ico_home_bottom_center_);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void chooseFragment(int index) {
        // Tags are the index as text, so index 1 gives "1", the same string that hideAllFrag
        // builds with String.valueOf.
        currentFragment = getSupportFragmentManager().findFragmentByTag("" + index);
        // Hiding runs first, the found fragment included, so the add or show that follows leaves
        // only this fragment visible.
        hideAllFrag();
        if (currentFragment == null) {
            switch (index) {
                case HOME_INDEX_0:
                    currentFragment = new MineFragment();
                    break;
                case HOME_INDEX_1:
                    currentFragment = new MineFragment();
                    break;
            }
            addFragment(currentFragment, index);
        } else {
            showFragment(currentFragment);
        }
        // Called directly because hide and show do not resume a fragment, so a tab that is shown
        // again still gets its refresh.
        currentFragment.onResume();
        curruntIndex = index;
    }

    /**
     * 添加未添加到界面的全局fragment
     */
    private void addFragment(Fragment fragment, int position) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.framelayout, fragment, "" + position);
        // commitAllowingStateLoss does not throw after state is saved, but such a commit can be
        // lost on restore.
        fm.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有可见界面
     */
    private void hideAllFrag() {
        // Scans tags "0" to "4", the range of the HOME_INDEX constants, and hides each match in
        // its own transaction.
        for (int i = 0; i < 5; i++) {
            Fragment _f = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (_f != null) {
                FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
                fmt.hide(_f);
                fmt.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示隐藏的界面
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // A detached fragment has no view, so it is attached again before being shown.
        if (fragment.isDetached()) {
            fm.attach(fragment).show(fragment);
            fm.commitAllowingStateLoss();
        } else {
            fm.show(fragment);
            fm.commitAllowingStateLoss();
        }
    }

    private long exitTime = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so a toast appears
            // and exitTime becomes 10000; a press at 11500 gives 1500 and goes to default back
            // handling.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                CommToast.showToast(mContext, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


}

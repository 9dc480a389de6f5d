/*
 * Tests MainActivity's bottom tab bar. start opens MainActivity as UserManager.toMainActivty does:
 * a plain host activity calls it, and the intent it starts is captured and used to build
 * MainActivity. Each tab is a fragment tagged with its index, and data reads the mine-data text
 * that it fills from the server. The tests check tab labels, colours and icons, lazy creation and
 * hiding of tabs, the reload when a tab is shown again, the server message shown when nobody is
 * logged in, and the double back press that exits.
 */
package com.android.mzt.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.mzt.R;
import com.android.mzt.TestSupport;
import com.android.mzt.manager.UserManager;
import com.android.mzt.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of the latest toast from the first child of its view, or returns null when no
     * toast has been shown.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    MainActivity start() {
        // The host only needs to be created, since it is used just to start the next activity.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        UserManager.toMainActivty(host);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    static Fragment tab(MainActivity a, int i) {
        // Tabs are found by their index as a string tag, and a tab not yet opened gives null.
        return a.getSupportFragmentManager().findFragmentByTag("" + i);
    }

    static String data(MainActivity a, int i) {
        // Requires that the tab fragment has created its view.
        return ((TextView) tab(a, i).getView().findViewById(R.id.tv_mine_data)).getText().toString();
    }

    /**
     * Each item of the bar holds its icon at child 0 and its label at child 1; the icon is
     * compared by the resource id it was created from.
     */
    static void assertTab(ViewGroup bar, int i, String name, int color, int icon) {
        ViewGroup item = (ViewGroup) bar.getChildAt(i);
        TextView text = (TextView) item.getChildAt(1);
        assertEquals(name, text.getText().toString());
        assertEquals(color, text.getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) item.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tabsShowMineDataAndSwitch() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000007");
        MainActivity a = start();
        ViewGroup bar = a.mybottomtabview;
        // Green marks the selected tab and grey the others.
        int main = Color.parseColor("#087E49"), grey = Color.parseColor("#555555");
        // mineData answers asynchronously, so the test waits until the phone number appears in the
        // first tab.
        TestSupport.waitFor(() -> data(a, 0).contains("phone: 13800000007"));
        assertTab(bar, 0, "首页", main, R.drawable.ico_home_main_select);
        assertTab(bar, 1, "我的", grey, R.drawable.ico_home_my_normal);
        Fragment first = tab(a, 0);

        // "我的" is a normal tab (no center tab: centerIndex -1): it switches, no toast
        bar.getChildAt(1).performClick();
        // The second tab is created on its first click, which is why the wait checks for null
        // first.
        TestSupport.waitFor(() -> tab(a, 1) != null && data(a, 1).contains("phone: 13800000007"));
        assertNull(toast());
        // Switching tabs hides the previous fragment instead of removing it.
        assertTrue(first.isHidden());
        assertTab(bar, 0, "首页", grey, R.drawable.ico_home_main_normal);
        assertTab(bar, 1, "我的", main, R.drawable.ico_home_my_select);

        // back to the first tab: same fragment shown again and reloaded by its onResume
        ((TextView) first.getView().findViewById(R.id.tv_mine_data)).setText("");
        bar.getChildAt(0).performClick();
        TestSupport.waitFor(() -> data(a, 0).contains("phone: 13800000007"));
        // The first tab's fragment is reused, not recreated.
        assertSame(first, tab(a, 0));
        assertFalse(first.isHidden());
        assertTrue(tab(a, 1).isHidden());
    }

    @Test
    public void mineShowsServerMessageWhenNobodyLoggedIn() {
        MainActivity a = start();
        // With no stored user, the tab shows the message sent back by the server.
        TestSupport.waitFor(() -> data(a, 0).equals("请先登录"));
    }

    static void back(Activity a) {
        // Sends a full key press, down then up, as the system delivers one.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceExits() {
        MainActivity a = start();
        back(a);
        // The first back press only shows the exit toast.
        TestSupport.waitFor(() -> "再按一次退出程序".equals(toast()));
        assertFalse(a.isFinishing());
        back(a);
        // The second press finishes the activity.
        assertTrue(a.isFinishing());
    }
}

/*
 * Tests HomeActivity for a user who is already stored. It checks that automatic login refreshes
 * h5url from the server, and that the fragment loads that URL with extra parameters. It also
 * checks that page titles and web history drive the title bar and its back arrow, that two back
 * presses exit, and that a failed automatic login clears the user and opens LoginActivity. Each
 * test logs in through TestSupport against a fresh BackendServer, then changes the stored UserInfo
 * before the activity starts. Toasts and the next started activity are read with the helpers of
 * StartupScreensTest.
 */
package com.android.mzt.ui.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.android.mzt.R;
import com.android.mzt.TestSupport;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.manager.UserManager;
import com.android.mzt.server.BackendServer;
import com.android.mzt.ui.fragment.WebView_Fragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.android.mzt.ui.activity.StartupScreensTest.next;
import static com.android.mzt.ui.activity.StartupScreensTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // isOpen is static and survives between tests, so it is reset before the failed-login test
        // checks that it becomes true.
        LoginActivity.isOpen = false;
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void autologinLoadsPageThenTitleBackArrowAndExit() throws Exception {
        UserInfo user = TestSupport.login(app, "13800138001");
        String freshUrl = user.h5url;
        // A stale URL on an unreachable port is saved, so loading the fresh URL proves that
        // startup replaced it with the server's answer.
        user.h5url = "http://127.0.0.1:1/stale?x=1";
        UserManager.saveUserInfo(app, user);

        HomeActivity home = TestSupport.startHome();
        BridgeWebView web = TestSupport.webView(home);
        String brand = Build.BRAND.toLowerCase();
        // Both appstroe and brand carry the lower-cased Build.BRAND, and safeBottomMargin comes
        // from the fragment; the parameters begin with & because h5url already has a query.
        assertEquals(freshUrl + "&appstroe=" + brand + "&brand=" + brand + "&safeBottomMargin=" + home.fragment.safeBottomMargin,
                shadowOf(web).getLastLoadedUrl());
        assertEquals(freshUrl, UserManager.getUserInfo(app).h5url);
        // The loading view is still visible right after the URL is handed to the WebView.
        assertEquals(View.VISIBLE, home.findViewById(R.id.webview_loading).getVisibility());

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A title reported by the page replaces the text of the title bar.
        chrome.onReceivedTitle(web, "我的相册");
        assertEquals("我的相册", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        View arrow = home.comm_title.public_title_left_img;
        // With no history to go back to, the back arrow is hidden.
        assertEquals(View.GONE, arrow.getVisibility());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(freshUrl + "#detail");
        // Once there are two history entries, a progress of 100 makes the arrow visible again.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        // Clicking the arrow calls goBack on the WebView exactly once.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The next completed load hides the arrow again.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, arrow.getVisibility());

        // The first back press only shows the exit toast, and the second one finishes the
        // activity.
        home.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void webViewFragmentStartsBeforeLogin() {
        WebViewActivity host = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView_Fragment fragment = new WebView_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commitNow();
        // The fragment sets its user agent even when nobody is logged in, ending in "mztapp".
        assertTrue(fragment.webview.getSettings().getUserAgentString().endsWith("mztapp"));
    }

    @Test
    public void failedAutologinClearsUserAndOpensLogin() throws Exception {
        UserInfo user = TestSupport.login(app, "13800138002");
        // An expired code makes the server refuse the automatic login.
        user.code = "expired";
        UserManager.saveUserInfo(app, user);
        // Built directly instead of through startHome, because no page URL is ever loaded in this
        // case.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Automatic login answers asynchronously, so the test waits for the activity to finish.
        TestSupport.waitFor(home::isFinishing);
        assertNull(UserManager.getUserInfo(app));
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), next(home));
        assertTrue(LoginActivity.isOpen);
        // The WebView never received a URL.
        assertNull(shadowOf(TestSupport.webView(home)).getLastLoadedUrl());
    }
}

/*
 * Drives the app's first screens under Robolectric on the paused main looper: the privacy prompt
 * on the loading screen, the timed routing on later launches, the agreement web page, the
 * three-page guide and the SMS login against a local backend. Static helpers start an activity and
 * drain the main looper, pop the next started activity's class name, read the latest toast's text,
 * and find a shown dialog fragment and its views, so each test reads as a sequence of taps and
 * checks. The static LoginActivity.isOpen flag is reset before every test, and the BackendServer
 * that only the login tests start is stopped after each one.
 */
package com.android.mzt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.tool.SPUtil;
import com.android.mzt.R;
import com.android.mzt.TestSupport;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.constants.URLConstants;
import com.android.mzt.dialog.LoginTips_DialogFragment;
import com.android.mzt.dialog.XieYi_DialogFragment;
import com.android.mzt.manager.UserManager;
import com.android.mzt.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupScreensTest {
    /**
     * Application context from Robolectric, used to read string resources and preferences that the
     * screens write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the login tests, so it stays null elsewhere and tearDown must check before
     * stopping it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // The flag is static, so it outlives each test instance; resetting it keeps one test's
        // login screen state from changing how the next one routes.
        LoginActivity.isOpen = false;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * setup() runs create, start, resume and visible; the extra idle lets work posted during
     * startup, such as fragment transactions, run before the test inspects the screen.
     */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // idle runs only tasks already due on the paused looper; delayed tasks stay queued, which
        // is why the routing test advances the clock with idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one intent from the shadow's queue of started activities, so a second
     * call sees the next start; null means nothing more was started, which tests use to prove a
     * single start.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String toast() {
        // Expects a toast to have been shown and its view to be a ViewGroup whose last child is
        // the message text.
        ViewGroup card = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) card.getChildAt(card.getChildCount() - 1)).getText().toString();
    }

    /**
     * Returns the first added fragment of the given type, or null when none is attached, which
     * lets tests check that a dialog was dismissed or never shown.
     */
    static <T extends DialogFragment> T dialog(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static TextView view(DialogFragment dialog, int id) {
        return dialog.requireDialog().findViewById(id);
    }

    /**
     * Draining after the click lets dismissals, replacement dialogs and activity starts triggered
     * by the button take effect before the next assertion.
     */
    static void click(DialogFragment dialog, int id) {
        view(dialog, id).performClick();
        idle();
    }

    /**
     * With no HasAccept preference stored, the loading screen shows the privacy prompt; agreeing
     * must store HasAccept=true, start the guide and finish the loading screen.
     */
    @Test
    public void firstLaunchAgreeSavesAndOpensGuide() {
        LoadingActivity loading = start(LoadingActivity.class);
        XieYi_DialogFragment xieyi = dialog(loading, XieYi_DialogFragment.class);
        assertEquals(app.getString(R.string.startup_privacy_body), view(xieyi, R.id.tv_text).getText().toString());
        click(xieyi, R.id.tv_ok);
        assertTrue(SPUtil.getBoolValue(app, "HasAccept", false));
        assertEquals(GuideActivity.class.getName(), next(loading));
        assertTrue(loading.isFinishing());
    }

    /**
     * A guide screen is opened first so that a second live activity exists when the process is
     * closed. The first refusal keeps the loading screen open and shows another prompt; the second
     * finishes both screens, kills the process and starts nothing.
     */
    @Test
    public void refusingTwiceClosesEveryActivity() {
        GuideActivity other = start(GuideActivity.class);
        LoadingActivity loading = start(LoadingActivity.class);
        click(dialog(loading, XieYi_DialogFragment.class), R.id.tv_cancle);
        // Looked up again because the first prompt has been replaced by a new dialog instance.
        XieYi_DialogFragment second = dialog(loading, XieYi_DialogFragment.class);
        assertEquals("不同意退出", view(second, R.id.tv_cancle).getText().toString());
        assertFalse(loading.isFinishing());
        click(second, R.id.tv_cancle);
        assertTrue(loading.isFinishing() && other.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM, so it can be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(next(loading));
        assertFalse(SPUtil.getBoolValue(app, "HasAccept", false));
    }

    /**
     * With the prompt already accepted, three launches in a row must route to the guide only the
     * first time, then to login while no user is saved, then to home once one is.
     */
    @Test
    public void laterLaunchesWaitThenRouteGuideOnceThenByLogin() {
        SPUtil.putValue(app, "HasAccept", true);
        String[] expected = {GuideActivity.class.getName(), LoginActivity.class.getName(), HomeActivity.class.getName()};
        for (String target : expected) {
            // An empty UserInfo saved before the third launch is what moves routing from login to
            // home.
            if (target.equals(HomeActivity.class.getName())) UserManager.saveUserInfo(app, new UserInfo());
            LoadingActivity loading = start(LoadingActivity.class);
            assertNull(dialog(loading, XieYi_DialogFragment.class));
            // Worked timing: after 1400 ms of fake clock nothing has started, and after 100 more
            // the target has, so the delay is over 1400 ms and at most 1500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            assertNull(next(loading));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(target, next(loading));
        }
    }

    /**
     * The prompt body carries exactly two clickable links. Each opens the web page activity with
     * its own url extra; the page shows the title the web content reports and uses back presses to
     * walk web history before closing.
     */
    @Test
    public void agreementLinksOpenWebPageWithTitleAndHistory() {
        LoadingActivity loading = start(LoadingActivity.class);
        TextView text = view(dialog(loading, XieYi_DialogFragment.class), R.id.tv_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second link is clicked first, so the intent popped right after it belongs to it and
        // the next pop belongs to the first link.
        links[1].onClick(text);
        assertEquals(URLConstants.URL_xieyi2, shadowOf(loading).getNextStartedActivity().getStringExtra("url"));
        links[0].onClick(text);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals(URLConstants.URL_xieyi1, intent.getStringExtra("url"));

        // Built from the first link's intent so the page receives the same url extra it would get
        // on a device.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(URLConstants.URL_xieyi1, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户服务协议");
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // With two history entries, the first back press must go back once in the web view and
        // leave the page open; the second must finish it.
        shadowOf(web).pushEntryToHistory(URLConstants.URL_xieyi1);
        shadowOf(web).pushEntryToHistory(URLConstants.URL_xieyi1 + "#part2");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * The guide has three pages; each Next tap advances one page and starts nothing, and the tap
     * on the last page, whose button reads Start, opens login and finishes the guide.
     */
    @Test
    public void guidePagesNextThenStart() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        ViewGroup dots = guide.findViewById(R.id.ll_indicator);
        Button button = guide.findViewById(R.id.btn_guide_next);
        Set<String> titles = new HashSet<>();
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // The current page's dot is drawn wider than tall and every other dot is not, so
                // this comparison holds true only at index page.
                assertEquals(i == page, dots.getChildAt(i).getLayoutParams().width > dots.getChildAt(i).getLayoutParams().height);
            }
            // ViewPager keeps neighbouring pages attached, so titles come from every child view;
            // the set drops repeats and must end up holding exactly the three page titles.
            for (int i = 0; i < pager.getChildCount(); i++) {
                titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_guide_title)).getText().toString());
            }
            assertEquals(app.getString(page == 2 ? R.string.guide_start : R.string.guide_next), button.getText().toString());
            button.performClick();
            idle();
            if (page < 2) assertNull(next(guide));
        }
        assertEquals(Set.of(app.getString(R.string.guide_title_text), app.getString(R.string.guide_title_photo),
                app.getString(R.string.guide_title_collage)), titles);
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    /**
     * With a user saved, skip goes straight to home; the second tap must not start another screen,
     * so the second pop is null.
     */
    @Test
    public void guideSkipDoubleTapOpensOneScreen() {
        UserManager.saveUserInfo(app, new UserInfo());
        GuideActivity guide = start(GuideActivity.class);
        guide.findViewById(R.id.tv_skip).performClick();
        guide.findViewById(R.id.tv_skip).performClick();
        assertEquals(HomeActivity.class.getName(), next(guide));
        assertNull(next(guide));
    }

    /**
     * Full SMS login against the local backend: request a code, enter the code the server issued
     * for that phone, accept the agreement and log in; home must open, the saved user's h5url must
     * carry a uid parameter, and destroying the screen must clear isOpen.
     */
    @Test
    public void loginBySmsCodeSavesUserAndOpensHome() throws Exception {
        server = TestSupport.startServer();
        LoginActivity.isOpen = true;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        login.findViewById(R.id.tv_get_code).performClick();
        // The code request completes outside the main looper, so the test polls for the toast
        // rather than draining the looper.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送", toast());
        ((EditText) login.findViewById(R.id.et_code)).setText(TestSupport.smsCode("13800138000"));
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertTrue(UserManager.getUserInfo(app).h5url.contains("uid="));
        // Drives the screen through to destroy so the flag it set on open is cleared again.
        controller.pause().stop().destroy();
        assertFalse(LoginActivity.isOpen);
    }

    /**
     * Checks the order of login validation: phone first, then code, then the agreement prompt, and
     * only then the server, which rejects a wrong code without finishing the screen or saving a
     * user.
     */
    @Test
    public void loginChecksFieldsAgreementAndServerError() throws Exception {
        server = TestSupport.startServer();
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        CheckBox agreement = login.findViewById(R.id.cb_agreement);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", toast());
        phone.setText("13800138000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", toast());
        login.findViewById(R.id.tv_get_code).performClick();
        TestSupport.waitFor(() -> toast().equals("验证码已发送"));
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");

        login.findViewById(R.id.btn_login).performClick();
        idle();
        // Cancelling the agreement prompt must dismiss it and leave the box unchecked.
        click(dialog(login, LoginTips_DialogFragment.class), R.id.tv_cancle);
        assertNull(dialog(login, LoginTips_DialogFragment.class));
        assertFalse(agreement.isChecked());
        // The latest toast is still the one from the code request, so cancelling showed no toast
        // of its own.
        assertEquals("验证码已发送", toast());

        login.findViewById(R.id.btn_login).performClick();
        idle();
        // Confirming the prompt ticks the agreement box and lets the login request go on to the
        // server.
        click(dialog(login, LoginTips_DialogFragment.class), R.id.tv_ok);
        assertTrue(agreement.isChecked());
        TestSupport.waitFor(() -> toast().equals("验证码错误"));
        assertFalse(login.isFinishing());
        assertNull(UserManager.getUserInfo(app));
    }
}

/*
 * Runs the page-facing bridge handlers through a real HomeActivity web view, with a fresh backend
 * server and a logged-in user for each test. Each test either calls a handler and parses its JSON
 * answer, or sends it and inspects the activity Robolectric records as started. resolve()
 * registers fake apps with the shadow package manager so that intents aimed at a package can
 * resolve. Tests that overwrite Build.BRAND rely on tearDown to restore the value captured when
 * the instance was built.
 */
package com.android.mzt.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mzt.R;
import com.android.mzt.TestSupport;
import com.android.mzt.manager.UserManager;
import com.android.mzt.server.BackendServer;
import com.android.mzt.ui.activity.HomeActivity;
import com.android.mzt.ui.activity.LoginActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The non-image bridge handlers, called as the page calls them from HomeActivity after a real login. */
@RunWith(RobolectricTestRunner.class)
public class WebViewOtherHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any test overwrites Build.BRAND by reflection,
     * so tearDown can put it back.
     */
    private final String brand = Build.BRAND;
    private BackendServer server;
    private HomeActivity home;
    private BridgeWebView web;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A static flag, so it is reset before each login; otherwise a value left by an earlier
        // test could carry over.
        LoginActivity.isOpen = false;
        TestSupport.login(app, "13900000006");
        home = TestSupport.startHome();
        web = TestSupport.webView(home);
    }

    @After
    public void tearDown() {
        // Needed because openAppDetailOpensTheBrandsMarket replaces this static field, and later
        // tests would otherwise see the forced brand.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        server.stop();
    }

    /**
     * Waits for the handler's answer through TestSupport.call and parses it; an answer that is not
     * JSON throws JSONException and fails the test.
     */
    private JSONObject call(String handler, String data) throws Exception {
        return new JSONObject(TestSupport.call(web, handler, data));
    }

    /**
     * Registers an activity named pkg + ".Main" in package pkg as the match for this intent, so
     * resolveActivity finds a target and startActivity is recorded.
     */
    private void resolve(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Fires the handler without waiting for an answer, then returns the next activity Robolectric
     * recorded as started, or null when the handler started none.
     */
    private Intent started(String handler, String data) {
        TestSupport.send(web, handler, data);
        // The condition is already true, so this call only lets the bridge's posted main-thread
        // work run before the started-activity queue is read.
        TestSupport.waitFor(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shareToWxHandsTextAndFirstImageToWeChat() {
        String data = "{\"type\":\"%s\",\"text\":\"hi\",\"imgs\":[\"http://h/a.jpg\",\"http://h/b.jpg\"]}";
        // No app is registered for the share intent yet, so nothing is started.
        assertNull(started("shareToWx", String.format(data, "session")));
        resolve(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain"), "com.tencent.mm");
        // Both known share types build the same intent: the text goes into EXTRA_TEXT, and only
        // the first of the two image URLs, a.jpg, becomes EXTRA_STREAM.
        for (String type : new String[]{"session", "timeline"}) {
            Intent sent = started("shareToWx", String.format(data, type));
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(Uri.parse("http://h/a.jpg"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // An unknown type starts nothing, even though the share target now resolves.
        assertNull(started("shareToWx", String.format(data, "other")));
    }

    @Test
    public void logoutClearsUserAndOpensLogin() {
        // Logout clears the stored user, starts LoginActivity and finishes the home screen.
        Intent next = started("logout", "");
        assertNull(UserManager.getUserInfo(app));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void wxPayWithoutWeChatAnswersFailed() throws Exception {
        JSONObject answer = call("wxPay", "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        // Code 0 with the failure message is the answer when no payment app is registered to take
        // the request.
        assertEquals(0, answer.getInt("code"));
        assertEquals("支付失败", answer.getString("msg"));
    }

    @Test
    public void aliPayWithoutAlipayAnswersFailed() throws Exception {
        JSONObject answer = call("aliPay", "{\"orderStr\":\"app_id=1&biz_content=x&sign=y\"}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("支付失败", answer.getString("msg"));
    }

    @Test
    public void openAppDetailOpensTheBrandsMarket() throws Exception {
        Uri uri = Uri.parse("market://details?id=com.android.mzt");
        // With the brand forced and no market app registered, the handler answers code 0.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        assertEquals(0, call("openAppDetail", "{}").getInt("code"));
        resolve(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.xiaomi.market"), "com.xiaomi.market");
        // Once the brand's market package resolves, the handler answers 200 and opens this app's
        // own details URI inside that package.
        assertEquals(200, call("openAppDetail", "{}").getInt("code"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xiaomi.market", sent.getPackage());
        assertEquals(uri, sent.getData());

        // A brand with no known market falls back to an ACTION_VIEW intent with no package, so any
        // store that resolves the URI can take it. An empty packageName still yields this app's
        // own id in the URI.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
        resolve(new Intent(Intent.ACTION_VIEW, uri), "com.store");
        assertEquals(200, call("openAppDetail", "{\"packageName\":\"\"}").getInt("code"));
        sent = shadowOf(app).getNextStartedActivity();
        assertNull(sent.getPackage());
        assertEquals(uri, sent.getData());
        assertEquals("参数解析失败", call("openAppDetail", "not json").getString("msg"));
    }

    @Test
    public void goMiniProgramAndWxServiceSendQuietly() {
        TestSupport.send(web, "goMiniProgram", "{\"param\":\"a=1\"}");
        TestSupport.send(web, "wxService", "{}");
        TestSupport.waitFor(() -> true);
        // Neither handler evaluated any JavaScript on the web view after both sends.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void setTopMaskFadesMaskAboveWebView() throws Exception {
        JSONObject answer = call("setTopMask", "{\"visible\":true,\"color\":\"rgba(255,0,0,0.5)\",\"opacity\":0.8,\"duration\":300}");
        // Here the code is the string "200", unlike the numeric codes checked above.
        assertEquals("200", answer.getString("code"));
        // Advances the main looper by the requested 300 ms so that the fade reaches its end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The mask is the decor view's last child, on top of the activity content.
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        int[] top = new int[2];
        web.getLocationInWindow(top);
        // The alpha is opacity times the rgba alpha, 0.8 × 0.5 = 0.4, while the drawable keeps the
        // colour fully opaque.
        assertEquals(0.4f, mask.getAlpha(), 1e-6);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(0xFFFF0000, ((ColorDrawable) mask.getBackground()).getColor());
        // The mask covers exactly the strip above the web view, so its height equals the web
        // view's y position in the window, which is positive here.
        assertTrue(top[1] > 0);
        assertEquals(top[1], mask.getLayoutParams().height);

        // With duration 0 the mask hides at once, with no looper time needed.
        call("setTopMask", "{\"visible\":false,\"duration\":0}");
        assertEquals(View.GONE, mask.getVisibility());
        answer = call("setTopMask", "{\"visible\":true,\"color\":\"red\"}");
        assertEquals("-1", answer.getString("code"));
        assertEquals("color 仅支持 #RGB、#RRGGBB、rgb、rgba", answer.getString("msg"));
    }

    @Test
    @Config(qualifiers = "night")
    public void getThemeFollowsNightDevice() throws Exception {
        // Under the night qualifier, mode system resolves to the dark theme and its navigation bar
        // colours.
        JSONObject data = call("getTheme", "").getJSONObject("data");
        assertEquals("system", data.getString("mode"));
        assertEquals("dark", data.getString("theme"));
        assertEquals("#101B15", data.getString("navigationBarBackgroundColor"));
        assertEquals("white", data.getString("navigationBarTextStyle"));
    }

    @Test
    public void setThemeDarkRecoloursAndPersists() throws Exception {
        assertEquals("dark", call("setTheme", "{\"mode\":\"dark\"}").getJSONObject("data").getString("theme"));
        // The dark background matches the navigation bar colour that getTheme reports, and the
        // chosen mode is kept in the webview_theme preferences.
        assertEquals(0xFF101B15, ((ColorDrawable) home.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) home.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals("dark", app.getSharedPreferences("webview_theme", 0).getString("mode", null));
    }
}

/*
 * Robolectric tests for the base library's feedback and network helpers, run against a local
 * BackendServer started before each test and stopped after it. They check toast text and icons,
 * and a timed banner attached to the decor view. They check the loading dialog shown from an
 * activity and from a fragment, and how OkHttpManager maps server answers, bad bodies and
 * connection failures onto onSuccess and onFailure. They also cover file upload and saving user
 * info.
 */
package com.android.baselibrary;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.baselibrary.tool.CommLoading;
import com.android.baselibrary.tool.CommToast;
import com.android.baselibrary.tool.FeedbackUI;
import com.android.mzt.TestSupport;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.manager.Config;
import com.android.mzt.manager.OkHttpManager;
import com.android.mzt.manager.UserManager;
import com.android.mzt.server.BackendServer;
import com.android.mzt.ui.activity.TestActivity;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The toast view is a LinearLayout whose last child is the message; a success toast puts a
     * StatusIcon first, so reading the last child works for every kind.
     */
    private static String toastText() {
        LinearLayout card = (LinearLayout) ShadowToast.getLatestToast().getView();
        return ((TextView) card.getChildAt(card.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void commToastShowsEachKind() {
        CommToast.showToast(app, " 再按一次退出程序 ");
        // The expected text shows that surrounding spaces are trimmed before display.
        assertEquals("再按一次退出程序", toastText());
        assertEquals(1, ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildCount());
        CommToast.showSuccess(app, "保存成功");
        assertEquals("保存成功", toastText());
        assertTrue(((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0) instanceof FeedbackUI.StatusIcon);
        CommToast.showFailure(app, "保存失败");
        assertEquals("保存失败", toastText());
        assertEquals(3, ShadowToast.shownToastCount());

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        CommToast.showBanner(activity, "网络已断开", 1000);
        // idle runs the posted main-looper work so the banner is attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout banner = decor.findViewWithTag("mzt.feedback.banner");
        assertEquals("网络已断开", ((TextView) banner.getChildAt(1)).getText().toString());
        // Advancing 1100 ms, past the 1000 ms duration, lets the removal run, so the tag no longer
        // finds a view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(decor.findViewWithTag("mzt.feedback.banner"));
    }

    @Test
    public void blankMessageShowsNothing() {
        // Blank, null and newline-only messages are all rejected: no toast is counted and no
        // banner is attached.
        CommToast.showToast(app, "  ");
        CommToast.showSuccess(app, null);
        CommToast.showFailure(app, "\n");
        assertEquals(0, ShadowToast.shownToastCount());
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        CommToast.showBanner(activity, " ", 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getWindow().getDecorView().findViewWithTag("mzt.feedback.banner"));
    }

    /**
     * Runs pending main-looper work first so the dialog fragment's add or remove has taken effect,
     * then returns its dialog, or null when no fragment has that tag.
     */
    private static Dialog loading(FragmentManager manager) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) manager.findFragmentByTag("LoadingDialogFragment");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void commLoadingShowsAndDismissesFromActivityAndFragment() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        CommLoading.showLoading(activity, "正在登录");
        Dialog dialog = loading(activity.getSupportFragmentManager());
        assertTrue(dialog.isShowing());
        assertEquals("正在登录", ((TextView) dialog.findViewById(R.id.base_loading_text)).getText().toString());
        CommLoading.dismissLoading();
        assertNull(loading(activity.getSupportFragmentManager()));
        assertFalse(dialog.isShowing());

        Fragment fragment = new Fragment();
        // commitNow attaches the host fragment synchronously so its child manager can be used at
        // once.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        CommLoading.showLoading(fragment, "处理中");
        // Given a fragment, the dialog lives in that fragment's child manager rather than the
        // activity's.
        dialog = loading(fragment.getChildFragmentManager());
        TextView text = dialog.findViewById(R.id.base_loading_text);
        assertEquals("处理中", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        CommLoading.dismissLoading();
        assertNull(loading(fragment.getChildFragmentManager()));
        assertFalse(dialog.isShowing());
    }

    /** Sends the sentCode request through OkHttpManager; returns "onSuccess|onFailure code msg" (or "... null"). */
    private String sendCode(boolean json, String url, String phone) {
        AtomicReference<String> out = new AtomicReference<>();
        OkHttpCallBack<BaseResponce<Object>> callback = new OkHttpCallBack<BaseResponce<Object>>() {
            public void onSuccess(BaseResponce<Object> r) {
                // The success callback is asserted to run on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                out.set("onSuccess " + r.code + " " + r.msg);
            }

            public void onFailure(BaseResponce<Object> r) {
                // A null response is recorded as "null", which separates transport or parse
                // failures from errors the server reports.
                out.set("onFailure " + (r == null ? "null" : r.code + " " + r.msg));
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        if (json) {
            OkHttpManager.okHttpRequest_Json(app, HttpMethod.POST, url, new HashMap<>(), null, body, callback);
        } else {
            OkHttpManager.okHttpRequest(app, HttpMethod.POST, url, new HashMap<>(), null, body, callback, false);
        }
        // The callbacks arrive asynchronously, so the test polls until one of them has stored a
        // result.
        TestSupport.waitFor(() -> out.get() != null);
        return out.get();
    }

    @Test
    public void jsonRequestReachesTheServer() throws Exception {
        assertEquals("onSuccess 200 验证码已发送", sendCode(true, Config.SERVER_HOST + "/api/v2.0/login/sentCode", "13800000001"));
        // Reading the code back from the server shows that the phone number arrived intact and
        // received a six-digit code.
        assertTrue(TestSupport.smsCode("13800000001").matches("\\d{6}"));
    }

    @Test
    public void okGoUtilSplitsSuccessFailureAndNull() throws Exception {
        String sentCode = Config.SERVER_HOST + "/api/v2.0/login/sentCode";
        assertEquals("onSuccess 200 验证码已发送", sendCode(false, sentCode, "13900000002"));
        // A malformed number gets a 400 answer, which reaches onFailure with the server's code and
        // message in both the form and JSON encodings.
        assertEquals("onFailure 400 手机号格式不正确", sendCode(false, sentCode, "123"));
        assertEquals("onFailure 400 手机号格式不正确", sendCode(true, sentCode, "123"));
        // a body that is not the JSON answer
        assertEquals("onFailure null", sendCode(false, Config.SERVER_HOST + "/img/none.jpg", "13900000002"));
        int port;
        // Binding port 0 and then closing the socket leaves a local port with no listener, so the
        // requests below fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Config.SERVER_HOST = "http://127.0.0.1:" + port;
        assertEquals("onFailure null", sendCode(false, Config.SERVER_HOST + "/api/v2.0/login/sentCode", "13900000002"));
        // The upload helper returns null rather than throwing when the connection fails.
        assertNull(OkHttpManager.okHttpFileUpload(app, Config.SERVER_HOST + "/api/uploadFile", null, null,
                File.createTempFile("upl", ".txt")));
    }

    @Test
    public void fileUploadStoresTheFile() throws Exception {
        File file = new File(app.getCacheDir(), "note.txt");
        // writeString uses UTF-8 by default, matching the decoding below.
        Files.writeString(file.toPath(), "hello upload");
        String text;
        try (okhttp3.Response response = OkHttpManager.okHttpFileUpload(app, Config.SERVER_HOST + "/api/uploadFile", null, null, file)) {
            text = response.body().string();
        }
        BaseResponce<?> answer = new Gson().fromJson(text, BaseResponce.class);
        // status "1" marks success, and data holds a URL from which the server returns the stored
        // file.
        assertEquals("1", answer.status);
        // Reading that URL back and comparing the text shows that the stored content matches what
        // was uploaded.
        try (java.io.InputStream in = new URL((String) answer.data).openStream()) {
            assertEquals("hello upload", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void userInfoRoundTripAndNull() {
        UserInfo user = new UserInfo();
        user.userId = "1001";
        user.code = "c0de";
        user.h5url = "http://127.0.0.1/h5/index.html?uid=1001";
        UserManager.saveUserInfo(app, user);
        UserInfo read = UserManager.getUserInfo(app);
        // The stored user comes back as a new object, not the instance that was saved.
        assertNotSame(user, read);
        assertEquals("1001", read.userId);
        assertEquals("c0de", read.code);
        assertEquals(user.h5url, read.h5url);
        assertTrue(UserManager.isLogin(app));
        // Saving null clears the stored user, after which getUserInfo returns null and isLogin is
        // false.
        UserManager.saveUserInfo(app, null);
        assertNull(UserManager.getUserInfo(app));
        assertFalse(UserManager.isLogin(app));
    }
}

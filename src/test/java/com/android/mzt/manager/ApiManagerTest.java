/*
 * Runs each API_Manager call against a BackendServer that setUp starts and tearDown stops. Answers
 * arrive asynchronously on the main looper. A Rec subclass stores the typed response and a success
 * flag, and await polls through TestSupport.waitFor until that flag is set. The tests cover SMS
 * login with a wrong and a right code, check_login, WeChat and Alipay login, the invite code seen
 * through mineData and userInfo, a file upload that is fetched back, and a request whose signature
 * the server refuses.
 */
package com.android.mzt.manager;

import android.content.Context;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.manager.OkGoUtil;
import com.android.baselibrary.responce.BaseResponce;
import com.android.mzt.TestSupport;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.server.BackendServer;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import static org.junit.Assert.*;

/** API_Manager's calls against the backend stand-in, answered as the callbacks' typed responses. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /** Records the answer; subclasses name the type OkGoUtil parses into, as the app's callbacks do. */
    static class Rec<T> {
        /**
         * The last response passed to either callback, and null until one fires.
         */
        T r;
        /**
         * A Boolean rather than a boolean, so that null means no answer yet; await waits on
         * exactly that.
         */
        Boolean ok;

        public void onSuccess(T t) { r = t; ok = true; }

        public void onFailure(T t) { r = t; ok = false; }
    }

    /**
     * U receives user responses, O untyped data and J raw JSON objects; each fixes its type
     * argument in the class declaration.
     */
    static class U extends Rec<BaseResponce<UserInfo>> implements OkHttpCallBack<BaseResponce<UserInfo>> {}

    static class O extends Rec<BaseResponce<Object>> implements OkHttpCallBack<BaseResponce<Object>> {}

    static class J extends Rec<BaseResponce<JsonObject>> implements OkHttpCallBack<BaseResponce<JsonObject>> {}

    /**
     * Returns the same recorder so a call can be chained, and fails after waitFor's 30-second
     * limit.
     */
    static <C extends Rec<?>> C await(C c) {
        TestSupport.waitFor(() -> c.ok != null);
        return c;
    }

    private final Context cx = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendcodeLoginAndCheckLogin_wrongCodeRefused() throws Exception {
        String phone = "13800001111";
        O sent = new O();
        API_Manager.sendcode(cx, phone, sent);
        assertTrue(await(sent).ok);
        // The code is read from the server's SMS outbox, which holds it only after sendcode
        // succeeded.
        String code = TestSupport.smsCode(phone);

        U wrong = new U();
        // Appending a digit gives a code that cannot match the one sent.
        API_Manager.login(cx, phone, code + "9", wrong);
        assertFalse(await(wrong).ok);
        // A refusal still arrives as a parsed response, with a non-200 code and a message.
        assertNotEquals(200, wrong.r.code);
        assertNotNull(wrong.r.getMsg());

        U login = new U();
        API_Manager.login(cx, phone, code, login);
        UserInfo me = await(login).r.data;
        assertTrue(login.ok);
        assertFalse(me.userId.isEmpty());
        assertFalse(me.code.isEmpty());
        // h5url points back at this server and already carries a query string, which is why the
        // app later appends its own parameters with &.
        assertTrue(me.h5url.startsWith(Config.SERVER_HOST) && me.h5url.contains("?"));

        U check = new U();
        // Checking with the identifiers returned by login gives back the same user.
        API_Manager.check_login(cx, me.unionId, me.code, me.openId, me.userId, check);
        assertTrue(await(check).ok);
        assertEquals(me.userId, check.r.data.userId);
    }

    @Test
    public void checkLoginOfUnknownUser_failsWithServerMessage() {
        U check = new U();
        // An unknown userId with a bad code fails with code 401 and the server's message.
        API_Manager.check_login(cx, "", "nope", "", "999999", check);
        assertFalse(await(check).ok);
        assertEquals(401, check.r.code);
        assertEquals("登录已失效，请重新登录", check.r.getMsg());
    }

    @Test
    public void wxAndAlipayLogin() {
        U wx = new U();
        API_Manager.wx_login(cx, "UN1", "wxcode", "OP1", "Nick", "", "1", wx);
        assertTrue(await(wx).ok);
        assertEquals("UN1", wx.r.data.unionId);
        U again = new U();
        // A second WeChat login with the same unionId must resolve to the same account, not create
        // a new one.
        API_Manager.wx_login(cx, "UN1", "wxcode", "OP1", "Nick", "", "1", again);
        assertEquals(wx.r.data.userId, await(again).r.data.userId);

        U ali = new U();
        API_Manager.alipay_login(cx, "alicode", "ALI7", ali);
        assertTrue(await(ali).ok);
        assertEquals("ALI7", ali.r.data.openId);
        // The Alipay login creates an account separate from the WeChat one.
        assertNotEquals(wx.r.data.userId, ali.r.data.userId);
    }

    @Test
    public void updateInviteCodeShowsInMineData_userInfo() throws Exception {
        // These endpoints act on the stored user, so login also saves it through UserManager.
        TestSupport.login(cx, "13800002222");
        J update = new J();
        API_Manager.updateInviteCode(cx, "INV42", update);
        assertTrue(await(update).ok);

        J mine = new J();
        API_Manager.mineData(cx, mine);
        assertTrue(await(mine).ok);
        // The invite code set just before is visible in mineData.
        assertEquals("INV42", mine.r.data.get("inviteCode").getAsString());

        J info = new J();
        API_Manager.userInfo(cx, info);
        assertTrue(await(info).ok);
        assertEquals("13800002222", info.r.data.get("phone").getAsString());
    }

    @Test
    public void uploadfile_answersUrlServingSameBytes() throws Exception {
        TestSupport.login(cx, "13800003333");
        // a missing file fails on its own and leaves no half request behind for the next upload
        assertNull(API_Manager.uploadfile(cx, new File(cx.getCacheDir(), "missing.png")));

        // 3000 random bytes from a fixed seed of 5 give the same content on every run; the round
        // trip checks that the bytes come back unchanged.
        File file = new File(cx.getCacheDir(), "pic.png");
        byte[] bytes = new byte[3000];
        new java.util.Random(5).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        String url;
        // Here uploadfile returns the raw OkHttp Response, which try-with-resources closes
        // together with its body.
        try (Response response = API_Manager.uploadfile(cx, file)) {
            JsonObject json = new com.google.gson.Gson().fromJson(response.body().string(), JsonObject.class);
            // Status "1" marks success, and data holds the URL under which the file can be
            // fetched.
            assertEquals("1", json.get("status").getAsString());
            url = json.get("data").getAsString();
        }
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void badSignatureRefused() {
        // userId 1000 signed as if there were none
        int time = (int) (System.currentTimeMillis() / 1000L);
        Map<String, Object> body = new HashMap<>();
        body.put("phone", "13800004444");
        body.put("userId", "1000");
        body.put("appid", "MZT_APP");
        body.put("timestamp", Integer.toString(time));
        // The token is the MD5 of the decimal string of (100000000 + time) * 2, a value derived
        // from the timestamp alone.
        body.put("token", OkGoUtil.getStrMd5(Integer.toString((100000000 + time) * 2)));
        O sent = new O();
        // The hand-built body is sent straight through OkGoUtil, so API_Manager's own signing is
        // bypassed and the server answers with CODE_BAD_SIGN.
        OkGoUtil.okHttpRequest(cx, HttpMethod.POST, Config.SERVER_HOST + "/api/v2.0/login/sentCode", null, null, body, sent, false);
        assertFalse(await(sent).ok);
        assertEquals(BackendServer.CODE_BAD_SIGN, sent.r.code);
    }
}

/*
 * Wraps each backend endpoint as a static call: it joins Config.SERVER_HOST with an ApiConstants
 * path, fills a body map with the call's fields and hands it to OkHttpManager, which adds appid,
 * appVersion, platform, timestamp and an MD5 token before OkGoUtil sends it. The three login calls
 * send form-style bodies (isJson false), while sendcode, mineData, userInfo and updateInviteCode
 * send JSON. The param map is empty in every call and no call passes headers, except uploadfile,
 * whose field map goes in the header slot. Results reach the caller through the OkHttpCallBack,
 * except for uploadfile, which returns the Response.
 */
package com.android.mzt.manager;

import android.content.Context;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.util.Util;
import com.android.mzt.constants.ApiConstants;
import com.lzy.okgo.model.HttpMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * A和R接口地址相同，不封装
 */

public class API_Manager {
    /**
     * 登录
     *
     * @param context
     * @param phone
     * @param code
     * @param httpCallBack
     */
    public static void login(Context context, String phone, String code, OkHttpCallBack<?> httpCallBack) {
        String url = Config.SERVER_HOST + ApiConstants.login;
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        // No userId is put here, so OkHttpManager builds the token from its default id 100000000:
        // at timestamp 1700 the token is the MD5 of (100000000+1700)*2 = 200003400.
        body.put("code", code);
        body.put("phone", phone);
        body.put("type", 0);
        body.put("imei", Util.getUUID(context));
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, param, null, body, httpCallBack, false);
    }


    /**
     * 微信登录
     *
     * @param context
     * @param unionId
     * @param code
     * @param openId
     * @param nickname
     * @param avatar
     * @param gender
     * @param httpCallBack
     */
    public static void wx_login(Context context, String unionId, String code, String openId, String nickname, String avatar, String gender, OkHttpCallBack<?> httpCallBack) {
        // Uses the same login path as the phone login; the body carries applogintype "weixin" and
        // the third-party ids instead of phone, type and imei.
        String url = Config.SERVER_HOST + ApiConstants.login;
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("unionId", unionId);
        body.put("openId", openId);
        body.put("nickname", nickname);
        body.put("avatar", avatar);
        body.put("gender", gender);
        body.put("applogintype", "weixin");
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, param, null, body, httpCallBack, false);
    }

    /**
     * 支付宝登录
     *
     * @param context
     * @param code
     * @param openId
     * @param httpCallBack
     */
    public static void alipay_login(Context context, String code, String openId, OkHttpCallBack<?> httpCallBack) {
        // Posts to its own alipay_login path with only code and openId, tagged applogintype
        // "alipay".
        String url = Config.SERVER_HOST + ApiConstants.alipay_login;
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("openId", openId);
        body.put("applogintype", "alipay");
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, param, null, body, httpCallBack, false);
    }

    /**
     * 登录校验
     *
     * @param context
     * @param unionId
     * @param code
     * @param openId
     * @param userId
     * @param httpCallBack
     */
    public static void check_login(Context context, String unionId, String code, String openId, String userId, OkHttpCallBack<?> httpCallBack) {
        String url = Config.SERVER_HOST + ApiConstants.check_login;
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        body.put("unionId", unionId);
        body.put("code", code);
        body.put("openId", openId);
        // userId is the one field OkHttpManager reads back: it must be null or a decimal int
        // string because it goes through Integer.parseInt to form the token, e.g. "42" at
        // timestamp 1000 gives the MD5 of "2084".
        body.put("userId", userId);
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, param, null, body, httpCallBack, false);
    }


    /**
     * 图片上传
     *
     * @param context
     * @param file
     */
    public static Response uploadfile(Context context, File file) {
        String url = Config.SERVER_HOST + ApiConstants.uploadfile;
        Map<String, Object> body = new HashMap<>();
        // Reads the stored UserInfo once per field; the four values are passed in the header slot
        // of the upload, where userId feeds the same token calculation as request bodies.
        body.put("unionId", UserManager.getUserInfo(context).unionId);
        body.put("code", UserManager.getUserInfo(context).code);
        body.put("openId", UserManager.getUserInfo(context).openId);
        body.put("userId", UserManager.getUserInfo(context).userId);
        // Unlike the other calls, the result comes back as the return value rather than through a
        // callback.
        return OkHttpManager.okHttpFileUpload(context, url, null, body, file);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param phone
     * @param httpCallBack
     */
    public static void sendcode(Context context, String phone, OkHttpCallBack<?> httpCallBack) {
        String url = Config.SERVER_HOST + ApiConstants.sendcode;
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        // type 0 matches the value the phone login sends.
        body.put("type", 0);
        OkHttpManager.okHttpRequest_Json(context, HttpMethod.POST, url, param, null, body, httpCallBack);

    }


    /**
     * 个人中心(获取收益等)
     *
     * @param context
     * @param httpCallBack
     */
    public static void mineData(Context context, OkHttpCallBack<?> httpCallBack) {
        String url = Config.SERVER_HOST + ApiConstants.mine_data;
        HashMap<String, Object> param = new HashMap<>();
        // The body starts empty, so the server sees only the common fields OkHttpManager adds,
        // with the token built from the default id.
        HashMap<String, Object> body = new HashMap<>();
        OkHttpManager.okHttpRequest_Json(context, HttpMethod.POST, url, param, null, body, httpCallBack);
    }

    /**
     * 用户的个人信息
     *
     * @param context
     * @param httpCallBack
     */
    public static void userInfo(Context context, OkHttpCallBack<?> httpCallBack) {
        String url = Config.SERVER_HOST + ApiConstants.userInfo;
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, Object> body = new HashMap<>();
        OkHttpManager.okHttpRequest_Json(context, HttpMethod.POST, url, param, null, body, httpCallBack);
    }

    /**
     * 邀请码绑定
     *
     * @param context
     * @param inviteCode
     * @param httpCallBack
     */
    public static void updateInviteCode(Context context, String inviteCode, OkHttpCallBack<?> httpCallBack) {
        String url = Config.SERVER_HOST + ApiConstants.updateInviteCode;
        HashMap<String, Object> param = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        body.put("inviteCode", inviteCode); //邀请码
        OkHttpManager.okHttpRequest_Json(context, HttpMethod.POST, url, param, null, body, httpCallBack);
    }


}

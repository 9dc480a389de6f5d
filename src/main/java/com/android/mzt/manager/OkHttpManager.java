package com.android.mzt.manager;

import android.content.Context;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.manager.OkGoUtil;
import com.android.baselibrary.util.Util;
import com.lzy.okgo.model.HttpMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class OkHttpManager {

    /**
     * 发起okhttp请求(json格式请求体)
     *
     * @param method
     * @param url
     * @param param
     * @param header       请求头
     * @param body         请求体
     * @param httpCallBack
     */
    public static void okHttpRequest_Json(Context context, HttpMethod method, String url, Map<String, Object> param, Map<String, Object> header, Map<String, Object> body, OkHttpCallBack<?> httpCallBack) {
        okHttpRequest(context, method, url, param, header, body, httpCallBack, true);
    }

    /**
     * 发起okhttp请求
     *
     * @param method
     * @param url
     * @param param
     * @param header       请求头
     * @param body         请求体
     * @param httpCallBack
     * @param isJson       true:json格式传值 false:普通方式传值
     */
    public static void okHttpRequest(Context context, HttpMethod method, String url, Map<String, Object> param, Map<String, Object> header, Map<String, Object> body, OkHttpCallBack<?> httpCallBack, boolean isJson) {
        if (header == null) header = new HashMap<>();
        if (body == null) body = new HashMap<>();


        // 处理SSO验证计算value
        String userid = (String) body.get("userId");
        int id = userid == null ? 100000000 : Integer.parseInt(userid);
        int time = (int) (System.currentTimeMillis() / 1000L);
        int t = (id + time) * 2;
        body.put("appid", "MZT_APP");  //APP id
        body.put("appVersion", Util.getVersionName(context));//版本号
        body.put("androidios", "android");  //APP类型 android / ios
        body.put("token", OkGoUtil.getStrMd5(Integer.toString(t))); //安全秘钥
        body.put("timestamp", Integer.toString(time)); //当前时间戳（精确到秒）

        OkGoUtil.okHttpRequest(context, method, url, param, header, body, httpCallBack, isJson);
    }

    /**
     * okhttp文件上传
     *
     * @param url
     * @param param
     * @param header
     * @param file
     */
    public static Response okHttpFileUpload(Context context, String url, Map<String, Object> param, Map<String, Object> header, File file) {
        if (param == null) param = new HashMap<>();
        if (header == null) header = new HashMap<>();
        // 处理SSO验证计算value
        String userid = (String) header.get("userId");
        int id = userid == null ? 100000000 : Integer.parseInt(userid);
        int time = (int) (System.currentTimeMillis() / 1000L);
        int t = (id + time) * 2;
        header.put("appid", "MZT_APP");  //APP id
        header.put("appVersion", Util.getVersionName(context));//版本号
        header.put("androidios", "android");  //APP类型 android / ios
        header.put("token", OkGoUtil.getStrMd5(Integer.toString(t))); //安全秘钥
        header.put("timestamp", Integer.toString(time)); //当前时间戳（精确到秒）
        return OkGoUtil.uploadByOkhttp(context, url, param, header, file);
    }
}

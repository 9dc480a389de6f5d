/*
 * Networking helpers built on one shared OkHttpClient and one Gson. okHttpRequest builds a request
 * from query, header and body maps and sends it asynchronously. It parses the reply into the type
 * argument the callback declares for OkHttpCallBack, and postResult delivers onSuccess or
 * onFailure on the main thread. uploadByOkhttp sends a multipart file synchronously on the
 * caller's thread and returns the raw Response. Every map these methods read skips entries whose
 * value is null.
 */
package com.android.baselibrary.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.baselibrary.tool.Log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.model.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求（okhttp3 + Gson）
 */
public class OkGoUtil {

    /**
     * The charset in this media type also makes OkHttp encode the JSON string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client for every call, so all requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * 异步请求。param 拼到 url 上，header 为请求头，body 按 isJson 以 JSON 或表单提交（GET、HEAD 不带请求体）。
     * 响应按 callback 的泛型类型解析：code == BaseResponce.Status_Success 时 onSuccess，否则 onFailure(解析结果)；
     * 网络错误或无法解析时 onFailure(null)。回调都在主线程。
     */
    public static void okHttpRequest(Context context, HttpMethod method, String url, Map<String, Object> param,
                                     Map<String, Object> header, Map<String, Object> body,
                                     OkHttpCallBack<?> callback, boolean isJson) {
        Request request;
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed url; the catch below
            // handles it.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (param != null) {
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    if (entry.getValue() != null) {
                        // Values are added through toString(), and HttpUrl encodes them. For
                        // example, {page=2} appends ?page=2.
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            RequestBody requestBody = null;
            // OkHttp rejects a body on GET and HEAD, so requestBody stays null for them. Every
            // other method gets a body, and that body is an empty form when body is null and
            // isJson is false.
            if (method != HttpMethod.GET && method != HttpMethod.HEAD) {
                if (isJson) {
                    // Gson writes a null map as the text "null", so a JSON request with no body
                    // sends that literal.
                    requestBody = RequestBody.create(JSON, gson.toJson(body));
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    if (body != null) {
                        for (Map.Entry<String, Object> entry : body.entrySet()) {
                            if (entry.getValue() != null) {
                                formBuilder.add(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                    requestBody = formBuilder.build();
                }
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build());
            addHeaders(builder, header);
            // method.name() is the enum constant name, for example POST, and it is used as the
            // HTTP verb.
            request = builder.method(method.name(), requestBody).build();
        } catch (IllegalArgumentException e) {
            // 地址无效，按网络错误处理
            Log.e("bad request: " + url, e);
            // The failure happened synchronously, but it still goes through postResult so the
            // callback runs on the main thread like every other result.
            postResult(callback, null, false);
            return;
        }

        // The type is resolved before enqueueing so the response handler, which runs on an OkHttp
        // thread, already has the target type.
        final Type type = getCallbackType(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("request failed: " + call.request().url(), e);
                postResult(callback, null, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                try {
                    // string() reads the whole body. An empty body gives "", which Gson parses to
                    // null, and that ends in onFailure(null).
                    String text = response.body() == null ? "" : response.body().string();
                    Log.i("OkGoUtil", call.request().url() + " -> " + text);
                    result = gson.fromJson(text, type);
                } catch (IOException | JsonParseException e) {
                    Log.e("response unreadable: " + call.request().url(), e);
                } finally {
                    // Closing in finally releases the connection whether reading or parsing
                    // succeeded or failed.
                    response.close();
                }
                // Success needs a parsed result. If that result is a BaseResponce, its code must
                // also equal Status_Success. A parsed result of any other type always counts as
                // success. A BaseResponce with a different code goes to onFailure as the parsed
                // object, not as null.
                boolean success = result != null && (!(result instanceof BaseResponce)
                        || ((BaseResponce<?>) result).code == BaseResponce.Status_Success);
                postResult(callback, result, success);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void postResult(OkHttpCallBack<?> callback, Object result, boolean success) {
        if (callback == null) {
            return;
        }
        // Unchecked cast. result was parsed into the callback's own declared type, so handing it
        // over as Object matches what the callback expects.
        final OkHttpCallBack<Object> cb = (OkHttpCallBack<Object>) callback;
        // Posting to the main looper runs the callback on the UI thread, whichever thread finished
        // the request.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                cb.onSuccess(result);
            } else {
                cb.onFailure(result);
            }
        });
    }

    /**
     * callback 实现 OkHttpCallBack 时写的类型参数，如 OkHttpCallBack<BaseResponce<UserInfo>> 得到 BaseResponce<UserInfo>；
     * 找不到时按 BaseResponce 解析
     */
    private static Type getCallbackType(OkHttpCallBack<?> callback) {
        if (callback != null) {
            // Walks the class and then its superclasses, but checks only interfaces each class
            // implements directly. An anonymous OkHttpCallBack<BaseResponce<UserInfo>> matches at
            // the first step. A raw implementation or a lambda exposes no ParameterizedType, so it
            // falls back to BaseResponce.class.
            for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
                for (Type t : c.getGenericInterfaces()) {
                    if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OkHttpCallBack.class) {
                        return ((ParameterizedType) t).getActualTypeArguments()[0];
                    }
                }
            }
        }
        return BaseResponce.class;
    }

    private static void addHeaders(Request.Builder builder, Map<String, Object> header) {
        if (header == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : header.entrySet()) {
            if (entry.getValue() != null) {
                // header() replaces any earlier value with the same name instead of adding a
                // second one.
                builder.header(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    /**
     * 字符串 md5，32 位小写
     */
    public static String getStrMd5(String str) {
        try {
            // MD5 gives 16 bytes, and each is printed as two hex digits, for 32 characters in all.
            // The & 0xff turns a negative byte such as -1 into ff instead of a sign-extended
            // value.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only rewraps the checked exception as
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 同步上传文件（multipart，文件字段名 "file"，param 作为普通字段），出错返回 null。
     * 不要在主线程调用；返回的 Response 由调用方关闭。
     */
    public static Response uploadByOkhttp(Context context, String url, Map<String, Object> param,
                                          Map<String, Object> header, File file) {
        // 文件读不到时不发请求：否则请求体写到一半出错，半截请求留在连接池的连接上，下一个请求会收到它的回答
        if (!file.isFile() || !file.canRead()) {
            Log.e("upload failed, no file: " + file, null);
            return null;
        }
        // The type is guessed from the file extension. An unknown extension gives null, which
        // falls back to application/octet-stream.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getValue() != null) {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(bodyBuilder.build());
        addHeaders(builder, header);
        try {
            // Any HTTP status, including error codes, comes back as a Response. Only transport
            // failures return null.
            return client.newCall(builder.build()).execute();
        } catch (IOException e) {
            Log.e("upload failed: " + url, e);
            return null;
        }
    }
}

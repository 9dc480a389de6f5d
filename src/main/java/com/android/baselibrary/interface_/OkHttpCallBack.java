package com.android.baselibrary.interface_;

/**
 * 网络请求回调，T 是响应体经 Gson 解析后的类型（如 BaseResponce&lt;UserInfo&gt;）。
 * onFailure 在网络错误或响应无法解析时收到 null。
 */
public interface OkHttpCallBack<T> {
    void onSuccess(T t);

    void onFailure(T t);
}

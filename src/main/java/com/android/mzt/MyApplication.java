package com.android.mzt;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    /**
     * 全局 Application Context，onCreate 之后可用（如 WebView_Fragment 创建微信 API）。
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}

/*
 * Hosts an H5 page in a BridgeWebView and gives it native features through named JS bridge
 * handlers registered in initWebView. Those features include picking, compressing or uploading
 * gallery images, saving and previewing images, sharing, two payment flows, opening a store detail
 * page, launching a mini program or customer chat, downloading fonts and logging out. Loading the
 * start URL waits for two independent signals: onLoginReady called from outside, and the layout
 * pass posted in initData. setWebviewUrl loads the page once, after both have arrived. Local files
 * handed to the page are addressed as "/localfile" plus an absolute path; shouldInterceptRequest
 * strips known host prefixes and streams the file only when isLocalFileAllowed accepts its
 * canonical path, using paths registered in localFilePaths or the app's own root directories. Slow
 * work runs on new threads, and results go back to JS as Gson-serialized BaseResponce JSON, mostly
 * posted back to the main thread first.
 */
package com.android.mzt.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.baselibrary.tool.CommLoading;
import com.android.baselibrary.tool.CommToast;
import com.android.baselibrary.tool.Log;
import com.android.baselibrary.tool.SPUtil;
import com.android.baselibrary.tool.XXPermisionUtil;
import com.android.baselibrary.ui.BaseFragment;
import com.android.baselibrary.util.FileUtil;
import com.android.baselibrary.util.ImageUtil;
import com.android.mzt.MyApplication;
import com.android.mzt.R;
import com.android.mzt.constants.SPConstants;
import com.android.mzt.dialog.SelectHeadImg_DialogFragment;
import com.android.mzt.dialog.SelectImg_DialogFragment;
import com.android.mzt.manager.API_Manager;
import com.android.mzt.manager.PictureSelectorStyleManager;
import com.android.mzt.manager.UserManager;
import com.android.mzt.responce.JsReponce_DownLoadImg;
import com.android.mzt.responce.JsReponce_PreviewImg;
import com.android.mzt.responce.JsReponce_SelectImg;
import com.android.mzt.responce.JsReponce_Share;
import com.android.mzt.ui.activity.BigImage_CommActitivty;
import com.android.mzt.ui.activity.WebViewThemeActivity;
import com.android.mzt.util.AliPayParam;
import com.android.mzt.util.GlideEngine;
import com.android.mzt.util.MiniProgramParam;
import com.android.mzt.util.PayResult;
import com.android.mzt.util.WebViewLoadingClient;
import com.android.mzt.util.WebViewTheme;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lzy.okgo.utils.HttpUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.wechatpay.wxpay.WXPay;
import com.xgr.wechatpay.wxpay.WXPayInfoImpli;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: initView configures the WebView and registers every bridge handler
 * before initData measures the navigation bar and tries the first load. onDestroyView then
 * releases the loading client.
 */
public class WebView_Fragment extends BaseFragment {
    /**
     * Bound by ButterKnife from R.id.webview, so it is null until the view is bound; setWebviewUrl
     * checks for null before loading.
     */
    @BindView(R.id.webview)
    public BridgeWebView webview;
    /**
     * Invoked with an empty string on every progress change that MyWebClient receives, with no
     * progress value attached.
     */
    public CommCallBack callBack;
    /**
     * Receives page titles from MyWebClient, except titles containing ".cn" or ".com".
     */
    public CommCallBack title_callback;
    /**
     * Assigned in initWebView as the WebView's WebViewClient and also fed progress by MyWebClient.
     * onDestroyView disposes it and sets it to null, which is why MyWebClient checks it before
     * use.
     */
    private WebViewLoadingClient pageLoading;
    String url1 = "https://api.sample-a.example/androidtest.html";
    String url4 = "https://api.sample-a.example/androidtest2.html";
    String url2 = "http://203.0.113.15/demo.html";
    String url3 = "file:///android_asset/demo.html";

    /**
     * setWebviewUrl overwrites this with the logged-in user's h5url just before loading, so the
     * loaded address always comes from user info.
     */
    public String url = "";
    // 底部安全距离（dp）
    public int safeBottomMargin = 0;

    // 标记登录信息是否已准备好
    private boolean loginReady = false;
    // 标记初始布局是否已就绪
    private boolean initialLayoutReady = false;
    // 标记初始 URL 是否已加载
    private boolean initialUrlLoaded = false;

    Handler handler = new Handler();
    int imgSuccessNum = 0;
    // 已交给网页使用的相册本地文件路径
    private final Set<String> localFilePaths = Collections.synchronizedSet(new HashSet<String>());

    // 设置URL
    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle_callback(CommCallBack title_callback) {
        this.title_callback = title_callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView() {
        // 初始化控制标志
        initialLayoutReady = false;
        // Resetting these lets a recreated view load the start URL again, because setWebviewUrl
        // returns early once initialUrlLoaded is true; loginReady is left as it was.
        initialUrlLoaded = false;
        // Runs before initData so the clients and all bridge handlers are installed before any URL
        // can be loaded.
        initWebView();
    }

    @Override
    protected void initData() {
        // Posting to the root view defers the measurement until the view has been attached and
        // laid out, so display metrics and the activity window are available.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                int navHeight = getNavigationBarHeight();
                boolean in = hasNavigationBar();//底部导航栏是否在
                boolean vis = isNavigationBarVisible();//底部导航栏是否可视化
                // The margin is only set when the real screen is taller than the content area. The
                // value is converted to dp, so 126 px at density 3.0 gives safeBottomMargin 42.
                if (in) {
                    safeBottomMargin = px2dp(navHeight);
                }
                Log.i("NavigationBar:", "========== 底部导航栏信息 ==========");
                Log.i("NavigationBar:", "高度: " + navHeight + "px");
                Log.i("NavigationBar:", "是否存在: " + in);
                Log.i("NavigationBar:", "是否可见: " + vis);

                // Sets the layout flag and then tries to load. If login is not ready yet,
                // setWebviewUrl returns and the later onLoginReady call performs the load instead.
                initialLayoutReady = true;
                setWebviewUrl();
            }
        });
    }

    /**
     * Called by the host once login data is available. It can come before or after the layout pass
     * in initData; whichever of the two arrives second triggers the load.
     */
    public void onLoginReady() {
        loginReady = true;
        setWebviewUrl();
    }

    public void setWebviewUrl() {
        // Both readiness flags must be true; together with the initialUrlLoaded check, this makes
        // the two entry points call loadUrl at most once.
        if (!loginReady || !initialLayoutReady) {
            return;
        }
        if (initialUrlLoaded) {
            return;
        }
        if (webview == null || !isAdded()) {
            return;
        }

        // Returning here leaves initialUrlLoaded false, so a later call can still load once user
        // info exists.
        if (UserManager.getUserInfo(mContext) == null) {
            return;
        }

        url = UserManager.getUserInfo(mContext).h5url;
        String appstore = Build.BRAND;

        if (!TextUtils.isEmpty(url)) {
            // The flag is set only when there is a URL to load; an empty h5url leaves it false and
            // a later call can try again.
            initialUrlLoaded = true;
            String appendedUrl = url
                    + "&appstroe=" + appstore.toLowerCase()
                    + "&brand=" + appstore.toLowerCase()
                    + "&safeBottomMargin=" + safeBottomMargin;
            // The loading client is given the URL before the WebView starts loading it.
            pageLoading.start(appendedUrl);
            webview.loadUrl(appendedUrl);
            Log.i("url-----------------------:" + url + "&appstroe=" + appstore.toLowerCase() + "&brand=" + appstore.toLowerCase() + "&safeBottomMargin=" + safeBottomMargin);
        } else {
            // Shows a toast and leaves initialUrlLoaded false.
            CommToast.showToast(mContext, "URL地址为空");
        }
    }

    public void toJs() {
        webview.callHandler("alertInfo", "123", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void initWebView() {
        // Configures settings and the user agent, installs the chrome and page clients, and
        // registers every JS bridge handler on the same webview.
        WebSettings webSettings = webview.getSettings();
        String Agent = webview.getSettings().getUserAgentString();
        // The user id is read once here. A user who logs in later keeps the agent built now, and a
        // logged-out user gets an empty id.
        String userid = UserManager.isLogin(mContext) ? UserManager.getUserInfo(mContext).userId : "";
        // 在系统userAgent后面拼接应用标识和用户id
        if (!TextUtils.isEmpty(Agent)) {
            // The marker and id are appended with no separator: an agent "X" with user id "1001"
            // becomes "Xmztapp1001".
            Agent = Agent + "mztapp" + userid;
            webview.getSettings().setUserAgentString(Agent);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The JS bridge runs through page JavaScript, so the handlers registered below depend on
        // this setting.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // MyWebClient forwards progress to pageLoading and to callBack, and passes titles to
        // title_callback.
        webview.setWebChromeClient(new MyWebClient());
        // The field is assigned inside the call, so pageLoading and the installed WebViewClient
        // are the same object, which MyWebClient relies on when it forwards progress.
        webview.setWebViewClient(pageLoading = new WebViewLoadingClient(webview, this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // requireActivity throws once the fragment is detached, and the cast that follows
                // requires the host to be a WebViewThemeActivity.
                if (!isAdded()) {
                    return;
                }
                // 页面开始加载时立即清除顶部安全距离遮罩
                ((WebViewThemeActivity) requireActivity()).clearTopMask();
                // 通过 JS 注入底部安全距离，供 WEB 端使用
                if (WebView_Fragment.this.webview != null && safeBottomMargin > 0) {
                    // Re-injected on every page start when a margin exists, so each new document
                    // gets the value. A 42 dp margin gives "javascript: window.bottomSafeHeight =
                    // 42;". A margin of 0 injects nothing.
                    String js = "javascript: window.bottomSafeHeight = " + safeBottomMargin + ";";
                    WebView_Fragment.this.webview.evaluateJavascript(js, null);
                }
            }

            // Any certificate error stops that load; the user is not prompted and the error is not
            // reported to the page.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            //加载拦截
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView
                                                                      view, WebResourceRequest request) {
                // Runs off the main thread for each resource request. Only URLs containing
                // "/localfile" on API 21 and above are served from disk here; every other request
                // goes to the default handling.
                Log.i("shouldInterceptRequest2:" + request.getUrl().toString());
                String url = request.getUrl().toString();
                WebResourceResponse response = null;
                //"/localfile"前面是否有固定host名称
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !url.contains("/localfile"))
                    return super.shouldInterceptRequest(view, request);
                try {
                    String[] hosts = {"https://api.sample-a.example/localfile", "https://api.sample-b.example/localfile", "https://m.sample-b.example/localfile", "https://h5.sample-b.example/localfile"};
                    for (int i = 0; i < hosts.length; i++) {
                        url = url.replace(hosts[i], "");//去头去尾得到真正的路径
                    }
                    // Returning null from this method lets the WebView handle the request
                    // normally, which is the result both for a refused path and for the
                    // IOException path below.
                    File localFile = new File(url);
                    if (!isLocalFileAllowed(localFile)) {
                        return null;
                    }
                    // The open stream is handed to the WebResourceResponse for the WebView to
                    // read. The mime type comes from ImageUtil based on the path.
                    FileInputStream fileInputStream = new FileInputStream(localFile);
                    String imageMineType = ImageUtil.getImageMineType(url);
                    response = new WebResourceResponse(imageMineType, "UTF-8", fileInputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
        });
        // WebView 主题适配：根据暗黑模式修改网页颜色
        WebViewTheme.register(webview, requireActivity());
        // The first image pick of each kind shows a prompt dialog. A positive answer is stored in
        // SharedPreferences under a separate key for head images and for other images, so later
        // picks go straight to selectImg1.
        webview.registerHandler("selectImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data:" + data);
                // The JSON fields from the page (from, count, compressway, upload and the others)
                // drive every choice made in selectImg1.
                JsReponce_SelectImg reponceSelectImg = new Gson().fromJson(data, JsReponce_SelectImg.class);

                if ("headimg".equals(reponceSelectImg.from)) {
                    if (SPUtil.getBoolValue(mContext, SPConstants.HasAcceptSelectHeadImg, false)) {
                        selectImg1(reponceSelectImg, function);
                    } else {
                        // Only a true result records the preference and continues. Any other
                        // answer leaves the key unset, so the dialog appears again next time.
                        BaseDialogFragment dialogfragment = SelectHeadImg_DialogFragment.showDialog(getActivity().getSupportFragmentManager(), null);
                        dialogfragment.setCallback(new CommCallBack() {
                            @Override
                            public void onResult(Object isposi) {
                                if ((boolean) isposi) {
                                    SPUtil.putValue(mContext, SPConstants.HasAcceptSelectHeadImg, true);
                                    selectImg1(reponceSelectImg, function);
                                }
                            }
                        });
                    }
                } else {
                    if (SPUtil.getBoolValue(mContext, SPConstants.HasAcceptSelectImg, false)) {
                        selectImg1(reponceSelectImg, function);
                    } else {
                        BaseDialogFragment dialogfragment = SelectImg_DialogFragment.showDialog(getActivity().getSupportFragmentManager(), null);
                        dialogfragment.setCallback(new CommCallBack() {
                            @Override
                            public void onResult(Object isposi) {
                                if ((boolean) isposi) {
                                    SPUtil.putValue(mContext, SPConstants.HasAcceptSelectImg, true);
                                    selectImg1(reponceSelectImg, function);
                                }
                            }
                        });
                    }
                }

            }
        });
        webview.registerHandler("saveImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data:" + data);
                // Deserializes the page's url list; saveImg1 asks for storage permission and then
                // saves the images one by one.
                JsReponce_DownLoadImg reponceDownLoadImg = new Gson().fromJson(data, JsReponce_DownLoadImg.class);
                saveImg1(reponceDownLoadImg, function);
            }
        });
        webview.registerHandler("previewImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data:" + data);
                // The viewer gets the whole list plus the position of current in it: urls [a, b,
                // c] with current b gives currentIndex 1. If current is not in the list, the index
                // is -1.
                JsReponce_PreviewImg reponcePreviewImg = new Gson().fromJson(data, JsReponce_PreviewImg.class);
                Intent intent = new Intent(mContext, BigImage_CommActitivty.class);
                intent.putExtra("currentIndex", reponcePreviewImg.urls.indexOf(reponcePreviewImg.current));
                intent.putExtra("imgs", (Serializable) reponcePreviewImg.urls);
                startActivity(intent);
            }
        });
        //h5传进来要进行分享
        webview.registerHandler("shareToWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data:" + data);
                // Only types "session" and "timeline" open a share sheet. This handler never calls
                // the JS callback.
                JsReponce_Share reponceShare = new Gson().fromJson(data, JsReponce_Share.class);
                share(reponceShare);

            }
        });
        webview.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data:" + data);
                // Logout is delegated to UserManager with the host activity, and no reply is sent
                // to JS.
                UserManager.logout(getActivity());
            }
        });
        //微信支付
        webview.registerHandler("wxPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data:" + data);
                // The bridge JSON is deserialized straight into WXPayInfoImpli, so its keys must
                // match that class's field names.
                WXPayInfoImpli wXPayInfoImpli = new Gson().fromJson(data, WXPayInfoImpli.class);
                wxpay(wXPayInfoImpli, function);
            }
        });
        //支付宝支付
        webview.registerHandler("aliPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data::::::::" + data);
                // Only orderStr is taken from the page and passed unchanged to the Alipay PayTask.
                AliPayParam requestParam = new Gson().fromJson(data, AliPayParam.class);
                String orderStr = requestParam.getOrderStr();
                aliPay(orderStr, function);
            }
        });
        //打开应用详情页面（应用商店）
        webview.registerHandler("openAppDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // success stays false unless an activity resolves and is started, so every path
                // below reports a failure unless the store page actually opened.
                boolean success = false;
                try {
                    // Non-JSON input throws JSONException and is answered with "参数解析失败"; a missing
                    // or empty packageName falls back to this app's package.
                    JSONObject jsonObject = new JSONObject(data);
                    // 1. 解析JS传递的参数（可选包名，无参数则使用默认值）
                    String packageName = jsonObject.optString("packageName"); // 可选包名
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = mContext.getPackageName(); // 默认当前应用包名
                    }
                    // 2. 核心逻辑：打开应用详情页
                    String brand = Build.BRAND.toLowerCase();
                    Intent intent = null;

                    // 华为专用跳转规则
                    if (brand.contains("huawei")) {
                        try {
                            Uri.parse("market://details?id=" + packageName);
                            intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                            intent.setPackage("com.huawei.appmarket");
                            intent.putExtra("APP_PACKAGENAME", packageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 荣耀专用跳转规则
                    else if (brand.contains("honor")) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            // This branch prefers the first of two store packages that is
                            // installed. If neither is found, the intent has no package set and
                            // any market handler may resolve it.
                            if (isAppInstalled(mContext, "com.hihonor.appmarket")) {
                                intent.setPackage("com.hihonor.appmarket");
                                intent.putExtra("APP_PACKAGENAME", packageName);
                            } else if (isAppInstalled(mContext, "com.huawei.appmarket")) {
                                intent.setPackage("com.huawei.appmarket");
                                intent.putExtra("APP_PACKAGENAME", packageName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 小米专用跳转规则
                    else if (brand.contains("xiaomi") || brand.contains("redmi")) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.xiaomi.market");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // OPPO专用跳转规则
                    else if (brand.contains("oppo")) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.oppo.market");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // vivo专用跳转规则
                    else if (brand.contains("vivo")) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.bbk.appstore");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 三星专用跳转规则
                    else if (brand.contains("samsung")) {
                        try {
                            Uri uri = Uri.parse("samsungapps://ProductDetail/" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.sec.android.app.samsungapps");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 魅族专用跳转规则
                    else if (brand.contains("meizu")) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.meizu.mstore");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 通用跳转规则（默认）
                    else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + packageName));
                    }

                    // 3. 处理跳转结果
                    if (intent != null && intent.resolveActivity(mContext.getPackageManager()) != null) {
                        // NEW_TASK starts the store in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        success = true;
                    } else if (intent != null) {
                        success = false;
                    }
                    // 4. 响应JS成功/失败信息
                    BaseResponce jsResponse = new BaseResponce();
                    // The page gets exactly one reply: code Status_Success with a success message,
                    // or code 0 with a hint to check the store.
                    if (success) {
                        jsResponse.code = BaseResponce.Status_Success;
                        jsResponse.msg = "成功打开应用详情页";
                    } else {
                        jsResponse.code = 0;
                        jsResponse.msg = "打开应用详情页失败，请检查是否安装应用商店";
                    }
                    function.onCallBack(new Gson().toJson(jsResponse));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 处理参数解析异常
                    BaseResponce jsResponse = new BaseResponce();
                    jsResponse.code = 0;
                    jsResponse.msg = "参数解析失败";
                    function.onCallBack(new Gson().toJson(jsResponse));
                }
            }
        });
        //跳转到小程序
        webview.registerHandler("goMiniProgram", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The param string is appended directly to the fixed page path, so the page must
                // send it ready to use, for example "?id=5", which gives
                // "/pages/index/index?id=5".
                MiniProgramParam requestParam = new Gson().fromJson(data, MiniProgramParam.class);
                String param = requestParam.getParam();
                goMiniProgram(param);
            }
        });
        //联系客服
        webview.registerHandler("wxService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the customer service chat; no reply is sent to JS.
                wxService();
            }
        });
        //下载字体
        // H5调用：window.WebViewJavascriptBridge.callHandler('downloadFont', JSON.stringify({ url: 'xxx', fontFamily: 'xxx' }), function(response){});
        webview.registerHandler("downloadFont", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Validation and the reply are handled inside downloadFont; the download itself
                // runs on a separate thread.
                downloadFont(data, function);
            }
        });


    }

    /**
     * 判断应用是否安装
     *
     * @param context     应用上下文
     * @param packageName 目标包名
     * @return true=已安装，false=未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
        // false. On Android 11 and later, packages hidden from this app by package visibility
        // rules are also reported as not installed.
        try {
            // 核心：根据包名获取应用信息，无异常则说明已安装
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isLocalFileAllowed(File file) throws IOException {
        // Canonicalizing resolves "..", "." and symbolic links, so a request like
        // "/root/files/../other" is compared in its real form.
        String path = file.getCanonicalPath();
        // The exact canonical paths registered through registerLocalFile are accepted first.
        // Otherwise the file must lie inside the app's file root or disk cache root.
        if (localFilePaths.contains(path)) {
            return true;
        }
        return isInsideDir(path, String.valueOf(FileUtil.getFileRootDir(mContext)))
                || isInsideDir(path, String.valueOf(FileUtil.getDiskCacheRootDir(mContext)));
    }

    private static boolean isInsideDir(String path, String dir) throws IOException {
        // The separator is appended so "/data/files2/a" does not count as inside "/data/files".
        // The directory path itself is not inside it either, because the prefix ends with a
        // separator.
        String base = new File(dir).getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Stores the canonical form so that isLocalFileAllowed, which also canonicalizes, matches it
     * exactly. The set is synchronized because it is written from the image worker thread and read
     * from the WebView's request thread. If canonicalization fails, the path is not registered,
     * and requests for that file then fall through to normal WebView handling.
     */
    private void registerLocalFile(String path) {
        try {
            localFilePaths.add(new File(path).getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * px 转 dp
     */
    private int px2dp(int px) {
        // Divides by density and rounds: 126 px at density 2.75 is 45.8, which rounds to 46 dp.
        return Math.round(px / getResources().getDisplayMetrics().density);
    }

    /**
     * 获取底部导航栏高度
     * 优先使用系统资源ID，并修正异常高度值
     */
    private int getNavigationBarHeight() {
        android.content.res.Resources resources = getResources();
        // Reads the platform dimen "navigation_bar_height". When it is not found, height starts at
        // 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;

        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
            Log.i("NavigationBar:", "从系统资源中获取 = " + height + "px");
        }

        // 通过设备真实显示与内容区域高度差方案验证实际导航栏高度
        android.view.Display display = ((android.view.WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        android.graphics.Point realSize = new android.graphics.Point();
        android.graphics.Point contentSize = new android.graphics.Point();
        display.getSize(contentSize); // 可用内容区域（不含导航栏）
        display.getRealSize(realSize); // 真实屏幕尺寸（含导航栏）
        // The gap between the real display height and the usable content height. It is 0 when the
        // bar is hidden or drawn over the content.
        int calculatedHeight = realSize.y - contentSize.y;

        // 如果差值有效且合理，使用差值
        if (calculatedHeight > 0 && calculatedHeight <= height) {
            height = calculatedHeight;
        }

        // 修正异常值：如果导航栏高度大于 60dp，可能是异常值，使用默认的 48dp
        float density = getResources().getDisplayMetrics().density;
        // Caps the height at 60 dp worth of pixels. At density 3.0 the cap is 180 px, so a height
        // of 200 px is replaced with 144 px, which is 48 dp.
        int maxDpHeight = (int) (60 * density); // 最大 60dp
        if (height > maxDpHeight) {
            height = (int) (48 * density); // 使用标准导航栏高度 48dp
        }
        // Values under 10 px are treated as no bar and return 0.
        if (height < 10) {
            height = 0;
        }

        Log.i("NavigationBar:", "heightDiff = " + calculatedHeight + "px");
        return height;
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0) ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 判断底部是否存在导航栏
     */
    private boolean hasNavigationBar() {
        boolean hasNav = false;
        // Below API 17 the check is skipped and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            android.view.Display display = ((android.view.WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            android.graphics.Point realSize = new android.graphics.Point();
            android.graphics.Point contentSize = new android.graphics.Point();

            display.getSize(contentSize);
            display.getRealSize(realSize);

            // Uses the same real-size versus content-size comparison as getNavigationBarHeight.
            // initData only applies the measured height when this is true.
            hasNav = realSize.y > contentSize.y; // 屏幕高度大于内容区域高度，说明有导航栏
        }
        Log.i("NavigationBar:", "底部导航栏是否存在 = " + hasNav);
        return hasNav;
    }

    /**
     * 判断底部导航栏是否可见（通过 SystemUiVisibility 标志位检测）
     */
    private boolean isNavigationBarVisible() {
        // Without an activity there is no window to inspect, so the bar is reported hidden.
        // initData only logs this value.
        if (getActivity() == null) {
            return false;
        }
        int visibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // Checks only the HIDE_NAVIGATION flag on the decor view; any other system UI flags have
        // no effect here.
        boolean visible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        Log.i("NavigationBar:", "导航栏是否可见 = " + visible);
        return visible;
    }

    /**
     * 下载字体
     *
     * @param requestData JSON传递的参数(JS端传递的JSON字符串：{"url":"https://example.com/font.ttf", "fontFamily":"字体族名称"})
     * @param function    函数回调(JS端传递的函数，用于返回成功或失败信息)
     */
    private void downloadFont(String requestData, CallBackFunction function) {
        // 1. 解析JS传递的JSON参数
        try {
            // The JSON shape is {"url": ..., "fontFamily": ...}; a parse error is caught by the
            // outer catch and answered with "JSON解析失败".
            JSONObject jsonObject = new JSONObject(requestData);
            String fontUrl = jsonObject.optString("url");
            String fontFamily = jsonObject.optString("fontFamily");

            // Both fields are required. If either is missing or empty, the page gets code 0 "参数错误"
            // right away on the calling thread.
            if (TextUtils.isEmpty(fontUrl) || TextUtils.isEmpty(fontFamily)) {
                BaseResponce response = new BaseResponce();
                response.code = 0;
                response.msg = "参数错误";
                function.onCallBack(new Gson().toJson(response));
                return;
            }

            // 2. 在子线程中执行下载操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 创建字体目录
                        File fontDir = new File(FileUtil.getFileRootDir(mContext) + File.separator + "fonts", "");
                        // Fonts live in a "fonts" folder under the file root dir, which is one of
                        // the roots isLocalFileAllowed accepts, so the returned "/localfile" path
                        // can be served without registering it.
                        if (!fontDir.exists()) {
                            fontDir.mkdirs();
                        }

                        // 定义记录文件
                        File recordFile = new File(fontDir, "font_record.json");
                        // The record maps each fontFamily to {"url", "path"}. Reading it here,
                        // outside the lock, is only for the cache check; the update below reads it
                        // again.
                        JSONObject recordJson = readRecord(recordFile);

                        // 首先尝试从本地缓存复用，并检查URL是否变化
                        String fileSuffix = getFileSuffix(fontUrl);
                        String fontFileName = md5(fontUrl) + fileSuffix;
                        File fontFile = new File(fontDir, fontFileName);

                        JSONObject cacheInfo = recordJson.optJSONObject(fontFamily);
                        if (cacheInfo != null) {
                            String lastUrl = cacheInfo.optString("url");
                            String lastPath = cacheInfo.optString("path");

                            // 检查URL是否与之前记录的相同
                            if (fontUrl.equals(lastUrl)) {
                                // A cache hit needs the same URL as recorded and the recorded file
                                // still on disk. Changing the URL for a family forces a fresh
                                // download.
                                File lastFile = new File(lastPath);
                                if (lastFile.exists()) {
                                    // URL没变且文件存在，直接返回成功
                                    BaseResponce result = new BaseResponce();
                                    Map map = new HashMap<>();
                                    map.put("fontFamily", fontFamily);
                                    // The reply path uses the same "/localfile" plus absolute path
                                    // form that shouldInterceptRequest maps back to a file.
                                    // localCache true tells the page that no download happened.
                                    map.put("path", "/localfile" + lastFile.getAbsolutePath());
                                    map.put("localCache", true);
                                    result.code = BaseResponce.Status_Success;
                                    result.msg = BaseResponce.Msg_Success;
                                    result.data = map;
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            function.onCallBack(new Gson().toJson(result));
                                        }
                                    });
                                    // Returns before any network access, so a cache hit sends no
                                    // progress updates.
                                    return;
                                }
                            }
                        }

                        // 缓存不可用时，删除旧的字体文件
                        if (cacheInfo != null) {
                            // Reached when the URL changed or the recorded file is gone; the
                            // previously recorded file is removed before downloading the
                            // replacement.
                            String oldPath = cacheInfo.optString("path");
                            if (!TextUtils.isEmpty(oldPath)) {
                                File oldFile = new File(oldPath);
                                if (oldFile.exists()) {
                                    oldFile.delete();
                                }
                            }
                        }

                        // 下载字体文件
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(fontUrl).build();
                        // A blocking call, which is why all of this runs on its own thread.
                        Response response = client.newCall(request).execute();

                        if (response.isSuccessful() && response.body() != null) {
                            // try-with-resources closes both streams even when a write fails
                            // partway.
                            try (InputStream inputStream = response.body().byteStream();
                                 FileOutputStream fileOutputStream = new FileOutputStream(fontFile)) {
                                // contentLength is -1 when the server sends no length, and then no
                                // progress updates are sent.
                                long totalBytes = response.body().contentLength();
                                long downloadedBytes = 0;
                                byte[] buffer = new byte[4096];
                                int length;
                                int progress = 0;
                                int lastProgress = 0;

                                while ((length = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, length);
                                    downloadedBytes += length;
                                    if (totalBytes > 0) {
                                        // Integer percent: 1,500,000 of 3,000,000 bytes gives 50.
                                        // Updates are sent only when the percent changes, so at
                                        // most about one hundred posts are made.
                                        progress = (int) (downloadedBytes * 100 / totalBytes);
                                        // 仅在进度变化时回调，避免频繁调用
                                        if (progress != lastProgress) {
                                            lastProgress = progress;
                                            final int finalProgress = progress;
                                            // evaluateJavascript must run on the WebView's thread,
                                            // so each update is posted. The page is expected to
                                            // define window.setWeuiLoading.
                                            webview.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String jsCode = "window.setWeuiLoading('downloadfont'," + finalProgress + ");";
                                                    webview.evaluateJavascript(jsCode, null);
                                                }
                                            });
                                        }
                                    }
                                }
                                fileOutputStream.flush();
                            }

                            // 更新记录文件
                            JSONObject newRecord = new JSONObject();
                            newRecord.put("url", fontUrl);                    // URL用于检测变化
                            newRecord.put("path", fontFile.getAbsolutePath());  // 文件路径
                            // The record is read, changed and written under one class-wide lock,
                            // so parallel downloads of different families do not overwrite each
                            // other's entries.
                            synchronized (WebView_Fragment.class) {
                                recordJson = readRecord(recordFile);
                                recordJson.put(fontFamily, newRecord);
                                saveRecord(recordFile, recordJson);
                            }

                            // 下载成功
                            BaseResponce result = new BaseResponce();
                            // The reply has the same shape as a cache hit, without localCache.
                            Map map = new HashMap<>();
                            map.put("fontFamily", fontFamily);
                            map.put("path", "/localfile" + fontFile.getAbsolutePath());
                            result.code = BaseResponce.Status_Success;
                            result.msg = BaseResponce.Msg_Success;
                            result.data = map;
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(new Gson().toJson(result));
                                }
                            });
                        } else {
                            // 下载失败
                            response.close();
                            // An unsuccessful HTTP status or an empty body is answered with
                            // "字体下载失败".
                            BaseResponce errorResult = new BaseResponce();
                            errorResult.code = 0;
                            errorResult.msg = "字体下载失败";
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(new Gson().toJson(errorResult));
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception during I/O, the download or the record update is answered
                        // with "字体下载异常", always on the UI thread.
                        e.printStackTrace();
                        BaseResponce errorResult = new BaseResponce();
                        errorResult.code = 0;
                        errorResult.msg = "字体下载异常";
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                function.onCallBack(new Gson().toJson(errorResult));
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            BaseResponce errorResult = new BaseResponce();
            errorResult.code = 0;
            errorResult.msg = "JSON解析失败";
            function.onCallBack(new Gson().toJson(errorResult));
        }
    }

    // 读取记录文件
    private JSONObject readRecord(File recordFile) {
        // A missing record file, a read error or invalid JSON all return an empty object, so a
        // damaged record simply starts over empty.
        try {
            if (!recordFile.exists()) {
                return new JSONObject();
            }
            FileInputStream fis = new FileInputStream(recordFile);
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            fis.close();
            String json = baos.toString("UTF-8");
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    // 保存记录文件
    private void saveRecord(File recordFile, JSONObject recordJson) {
        // Overwrites the whole file with the new JSON; failures are only printed, and the next
        // readRecord returns whatever is left on disk.
        try {
            FileOutputStream fos = new FileOutputStream(recordFile);
            fos.write(recordJson.toString().getBytes("UTF-8"));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据URL提取文件后缀
    private String getFileSuffix(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return ".ttf"; // 默认后缀
            }
            int lastDotIndex = url.lastIndexOf(".");
            if (lastDotIndex == -1) {
                return ".ttf";
            }
            String suffix = url.substring(lastDotIndex);
            // 检查后缀是否包含查询参数，如果包含则截取
            if (suffix.contains("?")) {
                suffix = suffix.substring(0, suffix.indexOf("?"));
            }
            // 限制后缀长度，防止异常情况
            if (suffix.length() > 10) {
                return ".ttf";
            }
            return suffix;
        } catch (Exception e) {
            e.printStackTrace();
            return ".ttf";
        }
    }

    // MD5 摘要（用于生成缓存文件名）
    private String md5(String source) {
        // Produces 32 lowercase hex characters, two per byte, with a zero added for single-digit
        // values (byte 0x0a becomes "0a"). If hashing fails, it falls back to the string's decimal
        // hashCode, which can be negative.
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(source.hashCode());
        }
    }

    private void downloadFont2(String requestData, CallBackFunction function) {
        // 1. 解析JS传递的JSON参数
        try {
            JSONObject jsonObject = new JSONObject(requestData);
            String fontUrl = jsonObject.optString("url");
            String fontFamily = jsonObject.optString("fontFamily");

            if (TextUtils.isEmpty(fontUrl) || TextUtils.isEmpty(fontFamily)) {
                BaseResponce response = new BaseResponce();
                response.code = 0;
                response.msg = "参数错误";
                function.onCallBack(new Gson().toJson(response));
                return;
            }

            // 2. 在子线程中执行下载操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 获取URL后缀（如.ttf, .otf, .woff等）
                        String fileSuffix = getFileSuffix(fontUrl);
                        if (fontUrl.contains(".")) {
                            String urlPath = fontUrl;
                            fileSuffix = urlPath.substring(urlPath.lastIndexOf("."));
                            // 检查后缀是否包含查询参数，如果包含则截取
                            if (fileSuffix.contains("?")) {
                                fileSuffix = fileSuffix.substring(0, fileSuffix.indexOf("?"));
                            }
                            // 限制后缀长度，防止异常情况
                            if (fileSuffix.length() > 10) {
                                fileSuffix = ".ttf";
                            }
                        }

                        // 创建字体存储目录
                        String fontStorageDir = FileUtil.getDiskCacheRootDir(mContext) + File.separator + "fonts";
                        File dir = new File(fontStorageDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // 字体文件保存路径（使用fontFamily命名）
                        String fontFileName = fontFamily + fileSuffix;
                        String fontSavePath = fontStorageDir + File.separator + fontFileName;

                        // 检查文件是否已存在
                        File fontFile = new File(fontSavePath);
                        if (fontFile.exists()) {
                            // 文件已存在，直接返回成功
                            BaseResponce result = new BaseResponce();
                            Map map = new HashMap();
                            map.put("fontFamily", fontFamily);
                            map.put("path", "/localfile" + fontSavePath);
                            result.code = BaseResponce.Status_Success;
                            result.msg = BaseResponce.Msg_Success;
                            result.data = map;
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(new Gson().toJson(result));
                                }
                            });
                            return;
                        }

                        // 使用OkHttp下载字体
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(fontUrl)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful() && response.body() != null) {
                            InputStream inputStream = response.body().byteStream();
                            FileOutputStream fileOutputStream = new FileOutputStream(fontFile);
                            byte[] buffer = new byte[4096];
                            int length;
                            while ((length = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            inputStream.close();

                            // 下载成功
                            BaseResponce result = new BaseResponce();
                            Map map = new HashMap();
                            map.put("fontFamily", fontFamily);
                            map.put("path", "/localfile" + fontSavePath);
                            result.code = BaseResponce.Status_Success;
                            result.msg = BaseResponce.Msg_Success;
                            result.data = map;
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(new Gson().toJson(result));
                                }
                            });
                        } else {
                            // 下载失败
                            BaseResponce errorResult = new BaseResponce();
                            errorResult.code = 0;
                            errorResult.msg = "字体下载失败";

                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(new Gson().toJson(errorResult));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 下载异常
                        BaseResponce errorResult = new BaseResponce();
                        errorResult.code = 0;
                        errorResult.msg = "字体下载异常";
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                function.onCallBack(new Gson().toJson(errorResult));
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // JSON解析失败
            BaseResponce errorResult = new BaseResponce();
            errorResult.code = 0;
            errorResult.msg = "JSON解析失败";
            function.onCallBack(new Gson().toJson(errorResult));
        }
    }

    private void wxService() {
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // The chat request is sent only when the installed WeChat supports the customer service
        // chat API; otherwise nothing happens and the page gets no reply.
        if (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {// 检查微信版本是否支持客服会话
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);
        }
    }

    private void goMiniProgram(String param) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Always opens the release build of the mini program; no result is sent back to the page.
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/index/index" + param;          // 拉起小程序页面的路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);
    }

    /**
     * 微信支付
     *
     * @param wxPayInfoImpli 微信支付信息
     */
    private void wxpay(WXPayInfoImpli wxPayInfoImpli, CallBackFunction function) {
        //获取微信支付的单例对象
        WXPay wxpay = WXPay.getInstance();
        Log.i("wxPayInfoImpli:" + wxPayInfoImpli.getSign());
        // EasyPay calls exactly one of the three callbacks, and each sends one JSON reply.
        // errorCode and errorMsg from a failure are not passed on; the page gets a fixed "支付失败".
        EasyPay.pay(wxpay, getActivity(), wxPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {//微信支付成功
                BaseResponce result = new BaseResponce();
                result.code = BaseResponce.Status_Success;
                result.msg = BaseResponce.Msg_Success;
                String resultStr = new Gson().toJson(result);
                function.onCallBack(resultStr);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {//支付失败
                BaseResponce result = new BaseResponce();
                result.code = 0;
                result.msg = "支付失败";
                String resultStr = new Gson().toJson(result);
                function.onCallBack(resultStr);
            }

            @Override
            public void cancel() {//支付取消
                BaseResponce result = new BaseResponce();
                result.code = 0;
                result.msg = "支付取消";
                String resultStr = new Gson().toJson(result);
                function.onCallBack(resultStr);
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param orderStr 支付信息
     */
    private void aliPay(String orderStr, CallBackFunction function) {
        // payV2 blocks while the payment UI is shown, so it runs on a new thread, and both replies
        // are posted back to the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderStr, true);

                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Only the status string "9000" is reported as success; every other status,
                // cancellation included, is sent to the page as "支付失败".
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseResponce result = new BaseResponce();
                            result.code = BaseResponce.Status_Success;
                            result.msg = BaseResponce.Msg_Success;
                            String resultStr = new Gson().toJson(result);
                            function.onCallBack(resultStr);
                        }
                    });

                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseResponce result = new BaseResponce();
                            result.code = 0;
                            result.msg = "支付失败";
                            String resultStr = new Gson().toJson(result);
                            function.onCallBack(resultStr);
                        }
                    });
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Forwards progress first to pageLoading and then to callBack, and filters the titles it
     * passes to title_callback.
     */
    class MyWebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 通知自定义加载处理器更新进度
            if (pageLoading != null) {
                // pageLoading becomes null after onDestroyView, so late progress events are
                // ignored instead of reaching a disposed client.
                pageLoading.onProgressChanged(view, newProgress);
            }
            // 通知加载进度发生变化
            if (callBack != null) {
                callBack.onResult("");
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title containing ".cn" or ".com", such as a bare host name, is dropped. Any other
            // title is passed on, including an empty one.
            if (title_callback != null && !(title.contains(".cn") || title.contains(".com"))) {
                title_callback.onResult(title);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // 销毁时释放资源
        if (pageLoading != null) {
            // The client is disposed and the reference cleared before super tears down the view.
            pageLoading.dispose();
            pageLoading = null;
        }
        super.onDestroyView();
    }

    /**
     * Maps EXIF orientation to clockwise degrees: 90, 180 or 270. Normal, mirrored or missing
     * orientation, and any read error, give 0.
     */
    private int getRotationAngle(String imagePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }


    private Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
        // Returns the same Bitmap instance when no rotation is needed; otherwise createBitmap
        // makes a new rotated, filtered bitmap.
        if (rotationAngle == 0) {
            return bitmap; // 无需旋转
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String jsonPrimitiveText(JsonElement element) {
        // Returns an empty string for null, JSON objects, arrays and JsonNull, so callers can
        // compare or trim the result without null checks.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private void finishImageSelection(PictureCommonFragment pictureCommonFragment, CallBackFunction function, String resultStr) {
        // Called from the image worker thread, so everything is posted to the main looper. The
        // loading view is dismissed and the selector exited first, and the JS callback fires 300
        // ms later.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            CommLoading.dismissLoading();
            pictureCommonFragment.onExitPictureSelector();
            mHandler.postDelayed(() -> function.onCallBack(resultStr), 300);
        });
    }

    private void selectImg1(JsReponce_SelectImg reponceSelectImg, CallBackFunction function) {
        // maxwidth, maxpx and quality come from the page as doubles and are cut to ints or
        // compared as-is below.
        double maxWidth = reponceSelectImg.maxwidth;// 最大宽度
        double maxPixels = reponceSelectImg.maxpx;
        double quality = reponceSelectImg.quality;// 压缩质量
        // Requests both storage permissions first; the gallery opens only from onGranted.
        XXPermisionUtil.requstPermision(mContext, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // 进入相册
                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofImage())
                        .isGif(reponceSelectImg.showgif)// 是否可选择gif
                        .isWebp(reponceSelectImg.showwebp)// 是否可选择webp
                        .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setMaxSelectNum(reponceSelectImg.count)// 最大图片选择数量
                        .setSelectorUIStyle(PictureSelectorStyleManager.getWXStyle(mContext))
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(PictureCommonFragment pictureCommonFragment, ArrayList<LocalMedia> result) {
                                // 显示loading
                                CommLoading.showLoading(pictureCommonFragment, "处理中");
                                //在子线程中处理
                                new Thread(() -> {
                                    // Any non-empty value marks the whole selection as failed once
                                    // the loop ends; outside raw mode, one bad image fails them
                                    // all.
                                    String Errorresult = "";
                                    List<String> resultlist = new ArrayList<>();
                                    List<String> images_upload = new ArrayList<>();
                                    // Raw mode needs upload true and uploadResult "raw". The page
                                    // then gets each server response in selection order, with
                                    // placeholder objects for failures, instead of one list of
                                    // URLs.
                                    boolean isRawMode = reponceSelectImg.upload && "raw".equals(reponceSelectImg.uploadResult);
                                    for (LocalMedia media : result) {
                                        try {
                                            String suffix;
                                            // MIME types map to file suffixes; any unknown type is
                                            // handled as ".jpg".
                                            if ("image/png".equals(media.getMimeType())) {
                                                suffix = ".png";
                                            } else if ("image/gif".equals(media.getMimeType())) {
                                                suffix = ".gif";
                                            } else if ("image/webp".equals(media.getMimeType())) {
                                                suffix = ".webp";
                                            } else if ("image/jpeg".equals(media.getMimeType())) {
                                                suffix = ".jpg";
                                            } else if ("image/jpg".equals(media.getMimeType())) {
                                                suffix = ".jpg";
                                            } else {
                                                suffix = ".jpg";
                                            }

                                            long size = media.getSize();
                                            // Decodes the full-size original; a null bitmap is
                                            // turned into an exception so the catch below treats
                                            // it like any other unreadable image.
                                            Bitmap bitmap = BitmapFactory.decodeFile(media.getRealPath());
                                            if (bitmap == null) {
                                                throw new IllegalArgumentException("图片不存在或已损坏");
                                            }

                                            int q = (int) quality;
                                            int ms = (int) maxWidth;
                                            // Rotation is applied before scaling, so the width and
                                            // pixel limits apply to the image as it is displayed.
                                            int rotationAngle = getRotationAngle(media.getRealPath());
                                            bitmap = rotateBitmap(bitmap, rotationAngle);

                                            // Only JPEG, PNG and WebP are re-encoded; GIFs keep
                                            // their original file, so animation survives.
                                            if (".jpg".equals(suffix) || ".png".equals(suffix) || ".webp".equals(suffix)) {
                                                // Files smaller than 2 MiB (2,097,152 bytes) are
                                                // always saved at quality 85, replacing the quality
                                                // the page asked for.
                                                if (1024 * 1024 * 2 > size) {
                                                    q = 85;//小于2M的情况
                                                }

                                                if ("maxpx".equals(reponceSelectImg.compressway)) {

                                                    // Multiplied as long to avoid int overflow on very
                                                    // large images.
                                                    long currentPixels = (long) bitmap.getWidth() * bitmap.getHeight();
                                                    if (currentPixels > maxPixels) {
                                                        // Scales both sides by the square root of the pixel
                                                        // ratio. A 4000x3000 image (12,000,000 pixels) with
                                                        // maxpx 3,000,000 gets the factor 0.5, which gives
                                                        // 2000x1500.
                                                        double scaleFactor = Math.sqrt(maxPixels / currentPixels);
                                                        int newWidth = (int) (bitmap.getWidth() * scaleFactor);
                                                        int newHeight = (int) (bitmap.getHeight() * scaleFactor);
                                                        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                                                    }
                                                }

                                                // Keeps the aspect ratio. A 3000x4000 image with
                                                // maxwidth 1080 becomes 1080x1440. Images already
                                                // narrower than the limit are left alone.
                                                if ("maxwidth".equals(reponceSelectImg.compressway) && bitmap.getWidth() > ms) {
                                                    int width = ms;
                                                    int height = (int) ((double) bitmap.getHeight() / bitmap.getWidth() * ms);
                                                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                                }

                                                // Saved under the disk cache root's "image" folder,
                                                // which isLocalFileAllowed already accepts, so these
                                                // files need no registering.
                                                String saveDir = FileUtil.getDiskCacheRootDir(mContext) + File.separator + "image";
                                                File imgFile = ImageUtil.saveImage(mContext, bitmap, saveDir, false, suffix, media.getRealPath(), q);
                                                //需要上传时加入上传列表
                                                if (reponceSelectImg.upload) {
                                                    // In upload mode the file path is queued for upload;
                                                    // otherwise the page gets a "/localfile" URL that
                                                    // shouldInterceptRequest can serve.
                                                    images_upload.add(imgFile.getPath());
                                                } else {
                                                    resultlist.add("/localfile" + imgFile.getPath());
                                                }
                                            } else {
                                                if (reponceSelectImg.upload) {
                                                    images_upload.add(media.getRealPath());
                                                } else {
                                                    // The original GIF lies outside the app's own
                                                    // folders, so its canonical path is registered
                                                    // before the URL is handed to the page.
                                                    registerLocalFile(media.getRealPath());
                                                    resultlist.add("/localfile" + media.getRealPath());
                                                }
                                            }
                                        } catch (RuntimeException e) {
                                            if (isRawMode) {
                                                images_upload.add(null);
                                            } else {
                                                Errorresult = "图片不存在或已损坏";
                                            }
                                        }
                                    }
                                    // Outside raw mode, any failed image turns the whole reply
                                    // into code 0 and nothing is uploaded.
                                    if (Errorresult.length() != 0) {
                                        finishImageSelection(pictureCommonFragment, function, "{\"code\":0,\"msg\":\"图片已损坏或不存在，请重新选择\",\"data\":[]}");
                                        return;
                                    }
                                    //调用上传接口
                                    Gson gson = new Gson();
                                    JsonArray rawResults = new JsonArray();
                                    String uploadError = "";
                                    // Uploads run one after another on this worker thread; images
                                    // are never uploaded in parallel.
                                    for (String img : images_upload) {
                                        boolean isSucceed = false;
                                        JsonObject jsonObject = null;
                                        if (img != null) {
                                            // try-with-resources closes the response; a null
                                            // response or body leaves jsonObject null.
                                            try (Response reponse = API_Manager.uploadfile(mContext, new File(img))) {
                                                if (reponse != null && reponse.body() != null) {
                                                    isSucceed = reponse.isSuccessful();
                                                    jsonObject = gson.fromJson(reponse.body().string(), JsonObject.class);
                                                }
                                            } catch (IOException | RuntimeException e) {
                                                Log.e("图片上传或响应解析失败", e);
                                            }
                                        }
                                        if (jsonObject == null) {
                                            jsonObject = new JsonObject();
                                            jsonObject.addProperty("status", "0");
                                            jsonObject.addProperty("message", img == null ? "图片不存在或已损坏" : "图片上传失败，请重试");
                                            jsonObject.addProperty("data", "");
                                            jsonObject.addProperty("source", "app");
                                        }
                                        if (isRawMode) {
                                            rawResults.add(jsonObject);
                                            continue;
                                        }
                                        JsonElement dataElement = jsonObject.get("data");
                                        // An upload counts only if HTTP succeeded, status equals
                                        // Status_Success_Str, and data is a non-blank string,
                                        // which is then taken as the image URL.
                                        if (isSucceed
                                                && BaseResponce.Status_Success_Str.equals(jsonPrimitiveText(jsonObject.get("status")))
                                                && dataElement != null
                                                && dataElement.isJsonPrimitive()
                                                && dataElement.getAsJsonPrimitive().isString()
                                                && !dataElement.getAsString().trim().isEmpty()) {
                                            resultlist.add(dataElement.getAsString());
                                        } else if (uploadError.isEmpty()) {
                                            uploadError = jsonPrimitiveText(jsonObject.get("message")).trim();
                                        }
                                    }
                                    // The raw reply is {"code": Status_Success, "data": [...]}; it
                                    // has no msg, and per-image success must be read from each
                                    // entry.
                                    if (isRawMode) {
                                        JsonObject rawResult = new JsonObject();
                                        rawResult.addProperty("code", BaseResponce.Status_Success);
                                        rawResult.add("data", rawResults);
                                        finishImageSelection(pictureCommonFragment, function, rawResult.toString());
                                        return;
                                    }
                                    // The reply fails only when no image succeeded. If 2 of 3
                                    // uploads succeed, it is a success with two URLs. Without
                                    // upload, the list holds the local "/localfile" paths.
                                    BaseResponce resultObj = new BaseResponce<>();
                                    resultObj.data = resultlist;
                                    if (resultlist.isEmpty()) {
                                        resultObj.code = 0;
                                        resultObj.msg = uploadError.isEmpty() ? "图片上传失败，请重试" : uploadError;
                                    } else {
                                        resultObj.code = BaseResponce.Status_Success;
                                        resultObj.msg = BaseResponce.Msg_Success;
                                    }
                                    finishImageSelection(pictureCommonFragment, function, gson.toJson(resultObj));
                                }).start();

                            }

                            @Override
                            public void onCancel() {
                                // 处理取消事件
                                BaseResponce result = new BaseResponce();
                                result.code = BaseResponce.Status_Success;
                                result.msg = "取消选择";
                                String resultStr = new Gson().toJson(result);
                                Log.i("resultStr：" + resultStr);
                                function.onCallBack(resultStr);
                            }

                            @Override
                            public boolean isUseHolder() {
                                // 返回true表示使用PictureCommonFragment进行结果处理
                                return true;
                            }

                            @Override
                            @Deprecated
                            public void onResult(ArrayList<LocalMedia> result) {
                            }
                        });

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    CommToast.showToast(mContext, "你已拒绝相册权限，请在系统设置中打开");
                }
                function.onCallBack("{\"code\":0,\"msg\":\"未获得相册权限\",\"data\":[]}");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void saveImg1(JsReponce_DownLoadImg reponceDownLoadImg, CallBackFunction function) {
        XXPermisionUtil.requstPermision(mContext, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // saveImageSequentially is started from a new thread; its final callback is posted
                // to the UI thread before answering JS.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //多张图片保存，执行保存图片到本地操作
                        List<String> items = reponceDownLoadImg.urls;
                        saveImageSequentially(items, 0, new CommCallBack() {
                            @Override
                            public void onResult(Object aObject) {
                                Map<String, Integer> resultMap = (Map<String, Integer>) aObject;
                                int successCount = resultMap.get("success");
                                int totalCount = resultMap.get("total");
                                BaseResponce result = new BaseResponce();
                                // Success only when every image saved: 3 of 3 gives "保存成功3", while
                                // 1 of 3 gives code 0 and "保存成功1张，失败2张". An empty url list gives 0
                                // of 0, which counts as success.
                                if (successCount == totalCount) {
                                    result.code = BaseResponce.Status_Success;
                                    result.msg = "保存成功" + successCount;
                                } else {
                                    result.code = 0;
                                    result.msg = "保存成功" + successCount + "张，失败" + (totalCount - successCount) + "张";
                                }
                                String resultStr = new Gson().toJson(result);
                                Log.i("resultStr：" + resultStr);
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        function.onCallBack(resultStr);
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    CommToast.showToast(mContext, "你已拒绝相册权限，请在系统设置中打开");
                }
                function.onCallBack("{\"code\":0,\"msg\":\"未获得相册权限\"}");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    // 增加一个重载方法，用于递归调用，默认成功数为0
    private void saveImageSequentially(final List<String> items, final int index, final CommCallBack callBack) {
        // Starts the chain with a success count of 0.
        saveImageSequentially(items, index, 0, callBack);
    }

    // 递归辅助方法，用于依次保存图片，并统计成功数
    private void saveImageSequentially(final List<String> items, final int index, final int successCount, final CommCallBack callBack) {
        // Reached after the last item; reports the success and total counts as a map with the keys
        // "success" and "total".
        if (index >= items.size()) {
            // 所有图片都保存完了，返回成功数统计结果
            Map<String, Integer> resultMap = new HashMap<>();
            resultMap.put("success", successCount);
            resultMap.put("total", items.size());
            callBack.onResult(resultMap);
            return;
        }

        String item = items.get(index);
        // The next save starts only from this item's callback, so images are saved strictly one at
        // a time in list order. A result of 0 counts as success.
        ImageUtil.getUrlImg(mContext, item, new CommCallBack() {//异步保存
            @Override
            public void onResult(Object aObject) {
                int currentSuccessCount = successCount;
                if ((int) aObject == 0) {
                    currentSuccessCount++;
                    Log.i("图片保存", "第" + (index + 1) + "张保存成功");
                } else {
                    Log.w("图片保存", "第" + (index + 1) + "张保存失败");
                }
                // 保存下一张图片
                saveImageSequentially(items, index + 1, currentSuccessCount, callBack);
            }
        });
    }

    /**
     * The host activity must call this and fall back to its own back handling when it returns
     * false.
     */
    public boolean onBackPressed() {
        // 如果WebView能后退，则返回上一页；否则交由Fragment所在的Activity处理
        if (webview.canGoBack()) {
            webview.goBack();
            return true; // 表示事件已被消费
        }
        return false; // 表示事件未被消费，交由Activity处理
    }

    private void share(JsReponce_Share reponceShare) {
        // "session" shares to WeChat friends and "timeline" to Moments; any other type is ignored.
        if ("session".equals(reponceShare.type)) {
            //微信好友
            String platform = Wechat.NAME;
            showShare(platform, reponceShare.text, reponceShare.imgs);
        } else if ("timeline".equals(reponceShare.type)) {
            //微信朋友圈
            String platform = WechatMoments.NAME;
            showShare(platform, reponceShare.text, reponceShare.imgs);

        }
    }

    private void showShare(String platform, String text, List<String> imgs) {
        // With a platform set, the share goes straight to that platform instead of showing the
        // platform grid.
        final OnekeyShare oks = new OnekeyShare();
        //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setDisappearShareToast(true);

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(text);
        // text是分享文本
        oks.setText(text);
        // 设置分享图片
        if (imgs != null) {
            // Only the first image URL is shared; the others are ignored, and a null or empty list
            // shares text only.
            if (imgs.size() > 0) {
                oks.setImageUrl(imgs.get(0));
            }
        }
        // 自定义分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

            }
        });

        // 分享回调函数
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // Opens the share flow from the fragment's context; its outcome is not reported back to
        // the page.
        oks.show(mContext);

    }

}

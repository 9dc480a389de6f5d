// Stand-in for ShareSDK's OnekeyShare (not served by Maven): a plain share into WeChat (a host
// app). show() builds the ShareParams, lets the customize callback change them, then hands the
// text (EXTRA_TEXT, title as EXTRA_SUBJECT) and the image URL (EXTRA_STREAM) to WeChat's package
// com.tencent.mm with an ACTION_SEND intent, and tells the listener onComplete, or onError when no
// app takes the intent.
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private String mPlatform;
    private boolean mDisappearShareToast;
    private boolean mSsoDisabled;
    private String mTitle;
    private String mText;
    private String mImageUrl;
    private ShareContentCustomizeCallback mCustomizeCallback;
    private PlatformActionListener mCallback;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /** true：分享结果不弹 Toast */
    public void setDisappearShareToast(boolean disappear) {
        mDisappearShareToast = disappear;
    }

    /** 不走客户端 SSO 授权；这里的分享从不授权，所以只记下来 */
    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        Platform platform = new Platform(mPlatform);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(mTitle);
        params.setText(mText);
        params.setImageUrl(mImageUrl);
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        if (!TextUtils.isEmpty(params.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        if (!TextUtils.isEmpty(params.getImageUrl())) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.getImageUrl()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (!mDisappearShareToast) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
            if (mCallback != null) {
                mCallback.onError(platform, Platform.ACTION_SHARE, new ActivityNotFoundException("WeChat is not installed"));
            }
            return;
        }
        context.startActivity(intent);
        if (!mDisappearShareToast) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }
        if (mCallback != null) {
            mCallback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
        }
    }
}

// Stand-in for ShareSDK's OnekeyShare (not served by Maven): lets the caller change the
// ShareParams of a platform just before OnekeyShare.show() hands them over.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

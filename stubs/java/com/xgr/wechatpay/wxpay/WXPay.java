// Stand-in for EasyPay's WeChat channel (com.xgr.wechatpay, not served by Maven): hands the order
// to the served WeChat SDK (PayReq through IWXAPI.sendReq). With WeChat not installed, or when
// sendReq fails, it answers failed(...) at once. It never pays by itself: the result of a sent
// request arrives only through onResp(errCode), called by a WeChat callback activity (or a test):
// 0 -> success, -2 -> cancel, anything else -> failed.
package com.xgr.wechatpay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    /** 未安装微信 */
    public static final int ERROR_NOT_INSTALLED = -1000;
    /** 请求没能发给微信 */
    public static final int ERROR_SEND_FAILED = -1001;

    private static WXPay sInstance;

    private IWXAPI mWXApi;
    private IPayCallback mPayCallback;

    private WXPay() {
    }

    public static synchronized WXPay getInstance() {
        if (sInstance == null) {
            sInstance = new WXPay();
        }
        return sInstance;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli payInfo, IPayCallback payCallback) {
        mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), payInfo.getAppid());
        mWXApi.registerApp(payInfo.getAppid());
        if (!mWXApi.isWXAppInstalled()) {
            mPayCallback = null;
            payCallback.failed(ERROR_NOT_INSTALLED, "未安装微信或微信版本过低");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.packageValue = payInfo.getPackageValue();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();
        mPayCallback = payCallback;
        if (!mWXApi.sendReq(req)) {
            mPayCallback = null;
            payCallback.failed(ERROR_SEND_FAILED, "支付请求发送失败");
        }
    }

    /** 微信支付结果（BaseResp.errCode）：0 成功，-2 取消，其他失败 */
    public void onResp(int errCode) {
        IPayCallback callback = mPayCallback;
        mPayCallback = null;
        if (callback == null) {
            return;
        }
        if (errCode == 0) {
            callback.success();
        } else if (errCode == -2) {
            callback.cancel();
        } else {
            callback.failed(errCode, "支付失败");
        }
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }
}

// Stand-in for EasyPay's WeChat channel (com.xgr.wechatpay, not served by Maven): the fields of a
// WeChat pay request, read with Gson from the page's JSON
// ({appid, partnerid, prepayid, package, noncestr, timestamp, sign}).
package com.xgr.wechatpay.wxpay;

import com.google.gson.annotations.SerializedName;

public class WXPayInfoImpli {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

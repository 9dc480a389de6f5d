package com.android.mzt.util;

/**
 * The aliPay bridge call's data: the signed order string for PayTask.payV2.
 */
public class AliPayParam {

    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }
}

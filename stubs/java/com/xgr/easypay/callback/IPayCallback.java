// Stand-in for EasyPay (com.xgr.easypay, not served by Maven): the result of a payment.
package com.xgr.easypay.callback;

public interface IPayCallback {

    void success();

    void failed(int errorCode, String errorMsg);

    void cancel();
}

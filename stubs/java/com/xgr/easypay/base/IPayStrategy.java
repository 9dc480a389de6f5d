// Stand-in for EasyPay (com.xgr.easypay, not served by Maven): a payment channel (e.g. WXPay) that
// takes an order of type T.
package com.xgr.easypay.base;

import android.app.Activity;

import com.xgr.easypay.callback.IPayCallback;

public interface IPayStrategy<T> {

    void pay(Activity activity, T payInfo, IPayCallback payCallback);
}

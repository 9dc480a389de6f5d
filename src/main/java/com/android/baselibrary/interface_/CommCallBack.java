/*
 * Single-method callback that carries one untyped result, which the receiver casts itself.
 */
package com.android.baselibrary.interface_;

/**
 * 通用回调
 */
public interface CommCallBack {
    void onResult(Object t);
}

/*
 * Serializable plain holder of account identifiers and a web address, with no behavior.
 */
package com.android.mzt.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String code;
    public String h5url;
    public String unionId;
    public String openId;
    public String appid;
    public String userId;
}

// Stand-in for ShareSDK's WeChat friends platform (not served by Maven): its platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}

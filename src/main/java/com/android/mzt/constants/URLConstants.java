/*
 * Absolute web addresses held in mutable static fields: a test page, the agreement and privacy
 * pages, two external content pages and a support chat page.
 */
package com.android.mzt.constants;

public class URLConstants {

    public static String URL_X5_Test = "http://debugtbs.qq.com";

    /**
     * URL_xieyi1 and URL_xieyi2 point at two pages on the same site, the agreement and the privacy
     * policy.
     */
    public static String URL_xieyi1 = "https://www.app-host.example/agreement.html";
    public static String URL_xieyi2 = "https://www.app-host.example/privacy-policy.html";

    public static String URL_GoodList = "https://shop.m.jd.com/mshop/SearchList?venderId=70946&vendorId=70946&shopId=67176&shopCategoryId=9758866&sceneval=2&jxsid=16296854668426135540";
    public static String URL_XiaoShuo = "http://m.xshuo7.com/home?shareUserid=23453782&s_spid=3314_xyld2";

    public static String URL_Kefu = "https://cschat.antcloud.com.cn/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID";

}

/*
 * Relative server request paths held as compile-time constants. Each one starts with a slash, so
 * it can follow a host string that has no trailing slash, such as Constants.Host.
 */
package com.android.mzt.constants;

public class ApiConstants {
    public static final String helpCenter = "/api/v2.0/helpCenter/getAll"; //帮助中心
    public static final String uploadfile = "/api/uploadFile";    //上传文件

    public static final String mine_data = "/api/v2.0/personalCenter/getData";  //个人数据

    public static final String updateInviteCode = "/api/v2.0/personalCenter/updateInviteCode"; //设置邀请

    public static final String getInviteInfo = "/api/v2.0/personalCenter/getInviteInfo"; //获取邀请信息


    /**
     * These two balance paths and the user info path carry no label. They share the
     * /api/v2.0/personalCenter prefix with the data, invite and banner paths.
     */
    public static final String getBalanceListPage = "/api/v2.0/personalCenter/getBalanceListPage";
    public static final String getFriendBalanceListPage = "/api/v2.0/personalCenter/getFriendBalanceListPage";
    public static final String userInfo = "/api/v2.0/personalCenter/userinfo";

    /**
     * Three entries use the /app prefix rather than /api/v2.0: this login, check_login and login.
     * The send-code path stays under /api/v2.0/login.
     */
    public static final String alipay_login = "/app/verifyAliPayUser";   //支付宝登录

    public static final String getBannerList = "/api/v2.0/personalCenter/getBannerList";//轮播图

    public static final String check_login = "/app/autologin"; //检测是否登录
    public static final String login = "/app/verifyWxUser"; //微信登录
    public static final String sendcode = "/api/v2.0/login/sentCode"; //发送验证码
}

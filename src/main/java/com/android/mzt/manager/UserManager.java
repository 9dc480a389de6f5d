/*
 * Stores the logged-in user and a token through SPUtil and routes between the login and main
 * screens; login state is only whether a stored UserInfo reads back non-null, and the token is
 * never checked here.
 */
package com.android.mzt.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.baselibrary.tool.SPUtil;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.constants.SPConstants;
import com.android.mzt.ui.activity.LoginActivity;
import com.android.mzt.ui.activity.MainActivity;

public class UserManager {
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        SPUtil.putObjectValue(context, SPConstants.UserInfo, userInfo);
    }

    public static UserInfo getUserInfo(Context context) {
        return SPUtil.getObjectValue(context, UserInfo.class, SPConstants.UserInfo);
    }

    public static void saveToken(Context context, String token) {
        SPUtil.putValue(context, SPConstants.Token, token);
    }

    public static String getToken(Context context) {
        return SPUtil.getStringValue(context, SPConstants.Token, "");
    }

    //判断是否登录
    public static boolean isLogin(Context context) {
        boolean isLogin = false;
        // Any non-null stored UserInfo counts as logged in, whatever the saved token is.
        if (getUserInfo(context) != null) {
            isLogin = true;
        }
        return isLogin;
    }

    //判断是否登录 未登录跳到登陆页面
    public static boolean isLoginAndShowLogin(Context context) {
        boolean isLogin = true;
        if (isLogin(context)) {

        } else {
            isLogin = false;
            // toLogin may start nothing if the login screen is already flagged open; the result is
            // false either way.
            toLogin(context);
        }
        return isLogin;
    }

    //退出登录
    public static void logout(Activity activity) {
        saveUserInfo(activity, null);
        toLogin(activity);
        activity.finish();
    }


    /**
     * 跳转首页
     *
     * @param context
     */
    public static void toMainActivty(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转登录页
     *
     * @param context
     */
    public static void toLogin(Context context) {
        // isOpen is set before LoginActivity starts, so repeated calls while it is true start no
        // second login screen; nothing here resets it.
        if (!LoginActivity.isOpen) {
            LoginActivity.isOpen = true;
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}

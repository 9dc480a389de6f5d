/*
 * Login screen. The user enters a phone number, asks API_Manager.sendcode for an SMS code, and
 * submits both through API_Manager.login. Submitting first checks that both fields are filled. It
 * then logs in directly if the agreement box is ticked, or shows LoginTips_DialogFragment and logs
 * in only after the user accepts. On success the user info is saved through UserManager,
 * HomeActivity starts and this screen finishes. A failure shows the server's message or a
 * network-error toast.
 */
package com.android.mzt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.baselibrary.tool.CommLoading;
import com.android.baselibrary.tool.CommToast;
import com.android.mzt.R;
import com.android.mzt.bean.UserInfo;
import com.android.mzt.dialog.LoginTips_DialogFragment;
import com.android.mzt.manager.API_Manager;
import com.android.mzt.manager.UserManager;
import com.android.mzt.util.AgreementText;

/**
 * 手机号 + 短信验证码登录。
 */
public class LoginActivity extends StartupThemeActivity {
    /**
     * 登录页是否已打开；UserManager.toLogin 据此避免重复打开，页面关闭时清掉。
     */
    public static boolean isOpen;

    private EditText et_phone;
    private EditText et_code;
    private CheckBox cb_agreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        cb_agreement = findViewById(R.id.cb_agreement);

        TextView tv_agreement = findViewById(R.id.tv_agreement);
        // The links in the agreement text respond to taps only because LinkMovementMethod is set
        // on the view.
        tv_agreement.setText(AgreementText.create(mContext, "我已阅读并同意《用户协议》和《隐私政策》"));
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉焦点色
        tv_agreement.setHighlightColor(Color.TRANSPARENT);

        // Handlers are attached here because the base class calls initView only after
        // setContentView.
        findViewById(R.id.tv_get_code).setOnClickListener(view -> sendCode());
        findViewById(R.id.btn_login).setOnClickListener(view -> login());
    }

    @Override
    protected void initData() {
    }

    private void sendCode() {
        // trim() makes input of only spaces count as empty.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommToast.showToast(mContext, "请输入手机号");
            return;
        }
        // Declaring the anonymous callback as OkHttpCallBack<BaseResponce<Object>> tells OkGoUtil
        // which type to parse the reply into.
        API_Manager.sendcode(mContext, phone, new OkHttpCallBack<BaseResponce<Object>>() {
            @Override
            public void onSuccess(BaseResponce<Object> response) {
                // This runs only for a parsed reply with a success code, so response is never null
                // here.
                CommToast.showToast(mContext, response.getMsg());
            }

            @Override
            public void onFailure(BaseResponce<Object> response) {
                // null means the request failed or the reply could not be parsed. Otherwise the
                // server's own message is shown.
                CommToast.showToast(mContext, response == null ? "网络异常，请稍后重试" : response.getMsg());
            }
        });
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommToast.showToast(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            CommToast.showToast(mContext, "请输入验证码");
            return;
        }
        // A ticked box skips the confirmation dialog.
        if (cb_agreement.isChecked()) {
            doLogin(phone, code);
            return;
        }
        // 未勾选协议：弹窗确认，同意则勾上并继续登录，取消则留在本页
        LoginTips_DialogFragment.showDialog(getSupportFragmentManager(), null).setCallback(new CommCallBack() {
            @Override
            public void onResult(Object t) {
                // The dialog result is cast to boolean, and true means the user agreed. phone and
                // code are the values captured when the login button was tapped; they are not read
                // again from the fields.
                if ((boolean) t) {
                    cb_agreement.setChecked(true);
                    doLogin(phone, code);
                }
            }
        });
    }

    private void doLogin(String phone, String code) {
        // Shown before the request and dismissed in both callbacks, so every outcome closes it.
        CommLoading.showLoading(this, "正在登录");
        API_Manager.login(mContext, phone, code, new OkHttpCallBack<BaseResponce<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponce<UserInfo> response) {
                // Dismissed before the finishing check, so the loader closes even when this screen
                // is already going away.
                CommLoading.dismissLoading();
                // Callbacks arrive on the main thread but may come after the user has left.
                // Returning here keeps a finishing screen from saving data or starting
                // HomeActivity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // response is never null on success, and data is the parsed UserInfo, saved before
                // HomeActivity opens.
                UserManager.saveUserInfo(mContext, response.data);
                startActivity(new Intent(mContext, HomeActivity.class));
                // Finishing takes login off the back stack, so pressing back in HomeActivity does
                // not return here. onDestroy then clears isOpen.
                finish();
            }

            @Override
            public void onFailure(BaseResponce<UserInfo> response) {
                CommLoading.dismissLoading();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CommToast.showToast(mContext, response == null ? "网络异常，请稍后重试" : response.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        super.onDestroy();
    }
}

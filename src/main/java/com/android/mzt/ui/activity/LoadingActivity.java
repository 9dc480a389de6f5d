/*
 * Splash screen that gates entry on the user agreement. If the HasAccept flag is stored, it waits
 * 1.5 s and calls goToMain. Otherwise it shows XieYi_DialogFragment and, on refusal, a second one
 * with isSecond set. goToMain sends a first-time user to GuideActivity and everyone else to
 * HomeActivity or LoginActivity, depending on login state.
 */
package com.android.mzt.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.baselibrary.dialog.BaseDialogFragment;
import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.tool.SPUtil;
import com.android.mzt.R;
import com.android.mzt.constants.SPConstants;
import com.android.mzt.dialog.XieYi_DialogFragment;
import com.android.mzt.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends StartupThemeActivity {
    /**
     * Bound to the main looper so the delayed goToMain runs on the UI thread; onDestroy clears its
     * pending runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean openingNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initView() {
        if (SPUtil.getBoolValue(mContext, SPConstants.HasAccept, false)) {
            handler.postDelayed(() -> goToMain(), 1500L);
        } else {
            BaseDialogFragment dialogFragment = XieYi_DialogFragment.showDialog(getSupportFragmentManager(), null);
            dialogFragment.setCallback(new CommCallBack() {
                @Override
                public void onResult(Object t) {
                    // The dialog result is cast to boolean: true accepts, and false opens the
                    // second dialog. Declining that one too runs nothing, leaving the user on this
                    // screen.
                    if (!((boolean) t)) {
                        Map<String, Object> args = new HashMap<>();
                        args.put("isSecond", true);
                        BaseDialogFragment d = XieYi_DialogFragment.showDialog(LoadingActivity.this.getSupportFragmentManager(), args);//暂不同意
                        d.setCallback(new CommCallBack() {
                            @Override
                            public void onResult(Object t) {
                                if (((boolean) t)) {
                                    // Acceptance is stored before navigating, so later launches
                                    // skip both dialogs and take the 1.5 s delay path.
                                    SPUtil.putValue(mContext, SPConstants.HasAccept, true);
                                    goToMain();
                                }
                            }
                        });
                    } else {
                        SPUtil.putValue(mContext, SPConstants.HasAccept, true);
                        goToMain();
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 1.5 s goToMain, so it cannot start another screen after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goToMain() {
        // openingNext stops a second call from opening two screens, and isFinishing covers calls
        // that arrive while the activity is closing.
        if (openingNext || isFinishing()) return;
        openingNext = true;
        Intent intent;
        if (SPUtil.getBoolValue(mContext, SPConstants.ISFirstOpenApp, true)) {
            intent = new Intent(mContext, GuideActivity.class);
            // The first-open flag is cleared right away, so the guide appears only on the first
            // pass through here.
            SPUtil.putValue(mContext, SPConstants.ISFirstOpenApp, false);
        } else {
            intent = UserManager.isLogin(mContext) ? new Intent(mContext, HomeActivity.class) : new Intent(mContext, LoginActivity.class);
        }
        mContext.startActivity(intent);
        finish();
    }
}

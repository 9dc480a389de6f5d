/*
 * Sets the activity's night mode from the stored WebViewTheme mode before the context is attached,
 * and reports false for isImmersion.
 */
package com.android.mzt.ui.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.mzt.util.WebViewTheme;

abstract class StartupThemeActivity extends BaseActivity {
    @Override
    protected void attachBaseContext(Context context) {
        String mode = WebViewTheme.mode(context);
        // "dark" and "light" pick a fixed mode; any other value, null included, follows the
        // system.
        int nightMode = "dark".equals(mode)
                        ? AppCompatDelegate.MODE_NIGHT_YES
                        : "light".equals(mode)
                          ? AppCompatDelegate.MODE_NIGHT_NO
                          : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        // Set before super.attachBaseContext, where AppCompat builds the configuration, so the
        // activity starts in this mode.
        getDelegate().setLocalNightMode(nightMode);
        super.attachBaseContext(context);
    }

    @Override
    protected boolean isImmersion() {
        return false;
    }
}

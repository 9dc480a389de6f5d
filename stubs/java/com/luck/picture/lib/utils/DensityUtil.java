// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven):
// dp to px.
package com.luck.picture.lib.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// options of one picker run; forResult shows the picker (PictureCommonFragment) over the
// activity's content.
package com.luck.picture.lib.basic;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

public final class PictureSelectionModel {

    private final Context mContext;
    private final PictureSelectionConfig config;

    PictureSelectionModel(Context context, int chooseMode) {
        mContext = context;
        config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = chooseMode;
    }

    /** 是否显示gif */
    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    /** 是否显示webp */
    public PictureSelectionModel isWebp(boolean isWebp) {
        config.isWebp = isWebp;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        PictureSelectionConfig.selectorStyle = style;
        return this;
    }

    /** 打开选择器，结果交给 call */
    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        config.onResultCallListener = call;
        // This stub adds the picker as a fragment over android.R.id.content of the calling
        // FragmentActivity. PictureSelector's forResult with a listener starts its own support
        // activity instead.
        FragmentActivity activity = (FragmentActivity) mContext;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PictureCommonFragment(), PictureCommonFragment.TAG)
                .commitAllowingStateLoss();
    }
}

// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// options of the picker being opened, set by PictureSelectionModel and read by
// PictureCommonFragment; selectorStyle is read by the picker's dialogs (PictureDialogTheme).
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

public final class PictureSelectionConfig {

    /** 当前选择器的界面样式（每次打开选择器时重置） */
    public static PictureSelectorStyle selectorStyle = new PictureSelectorStyle();

    private static PictureSelectionConfig sInstance;

    public int chooseMode = SelectMimeType.TYPE_IMAGE;
    public boolean isGif = false;
    public boolean isWebp = true;
    public int maxSelectNum = 9;
    public ImageEngine imageEngine;
    public OnResultCallbackListener<LocalMedia> onResultCallListener;

    private PictureSelectionConfig() {
    }

    /** 新的一次选择：默认配置 + 默认样式 */
    public static PictureSelectionConfig getCleanInstance() {
        sInstance = new PictureSelectionConfig();
        selectorStyle = new PictureSelectorStyle();
        return sInstance;
    }

    public static PictureSelectionConfig getInstance() {
        return sInstance;
    }
}

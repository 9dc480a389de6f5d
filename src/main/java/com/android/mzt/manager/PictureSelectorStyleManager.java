/*
 * Builds a fresh PictureSelectorStyle for the PictureSelector image picker on each call, keeping
 * no state. It first asks WebViewTheme whether the dark theme is active and picks the dark or
 * light variant of each themed drawable, then fills dialog, main, title bar, bottom bar and album
 * window styles from theme colors and fixed resources, attaching each to the returned object.
 */
package com.android.mzt.manager;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.mzt.R;
import com.android.mzt.util.WebViewTheme;
import com.luck.picture.lib.style.AlbumWindowStyle;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.DialogStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;

/**
 * @describe：图片选择器样式相关
 **/

public class PictureSelectorStyleManager {
    /**
     * 获取WX选择器样式
     *
     * @param context
     * @return
     */
    public static PictureSelectorStyle getWXStyle(Context context) {
        //深色模式/浅色模式对应的图片资源
        boolean isDark = WebViewTheme.isDark(context);
        // Each of these icon ids is reused in more than one place, so the preview checkbox,
        // original-image button, selected badge and album row switch theme together.
        int checkboxIconId = isDark ? R.drawable.mzt_picker_checkbox_dark : R.drawable.mzt_picker_checkbox_light;
        int selectedIconId = isDark ? R.drawable.mzt_picker_selected_dark : R.drawable.mzt_picker_selected_light;

        // mainTextColor is shared by the dialog, the grid's selection numbers, the enabled finish
        // button and the selected-count badge.
        int mainTextColor = WebViewTheme.color(context, R.color.startup_on_accent);

        //整个PictureSelectorStyle的基本颜色设置
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        // The seven colors go to DialogStyle's constructor by position, so their order must match
        // its parameter list.
        DialogStyle mDialogStyle = new DialogStyle(WebViewTheme.color(context, R.color.startup_surface),
                WebViewTheme.color(context, R.color.startup_text),
                WebViewTheme.accent(context),
                WebViewTheme.color(context, R.color.startup_muted),
                WebViewTheme.color(context, R.color.startup_border),
                WebViewTheme.color(context, R.color.startup_privacy_body_text),
                mainTextColor);
        selectorStyle.setDialogStyle(mDialogStyle);

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);//是否使用数字显示选择的图片顺序,false圆环+对勾，true数字
        selectMainStyle.setPreviewSelectNumberStyle(false);//预览页勾选的样式 false 图片+圆环+对勾，true 数字
        selectMainStyle.setPreviewDisplaySelectGallery(true);//预览图标 底部缩略图 下方圆点 显示勾选的样式
        // This number background only shows because setSelectNumberStyle(true) above chose
        // numbered selection.
        selectMainStyle.setSelectBackground(isDark ? R.drawable.mzt_picker_number_dark : R.drawable.mzt_picker_number_light);//使用数字显示样式时的背景

        selectMainStyle.setAdapterSelectTextColor(mainTextColor);
        selectMainStyle.setPreviewSelectBackground(checkboxIconId);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.mzt_picker_complete_disabled);// 完成按钮 未选择时背景
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.picker_disabled_text));//完成按钮 未选择时字体颜色
        selectMainStyle.setSelectNormalText(context.getString(R.string.ps_send));//未选择时文字
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);//底部缩略图 透明背景
        selectMainStyle.setAdapterPreviewGalleryFrameResource(isDark ? R.drawable.mzt_picker_frame_dark : R.drawable.mzt_picker_frame_light);//底部缩略图 选中背景
        // 52 dp converted to pixels for the current screen density, e.g. 156 px at density 3.
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52));//底部缩略图 尺寸
        selectMainStyle.setPreviewSelectText(context.getString(R.string.ps_select));//选择符文字 默认无
        // Text sizes are raw numbers passed straight to the library, unlike the dp values
        // converted through DensityUtil.
        selectMainStyle.setPreviewSelectTextSize(14);//选择字体大小
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));//选择字体颜色
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 6));//选择符距离右边边距
        // Paired with setSelectNormalBackgroundResources above: the picker uses one while nothing
        // is selected and this one once the selection is non-empty.
        selectMainStyle.setSelectBackgroundResources(isDark ? R.drawable.mzt_picker_complete_dark : R.drawable.mzt_picker_complete_light);//完成按钮 已选择时背景
        selectMainStyle.setSelectTextColor(mainTextColor);//已选择时文字颜色
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black)); //图片列表背景色 影响父布局
        selectMainStyle.setCompleteSelectRelativeTop(true);//选择布局位置是否跟随勾选选择布局  false 居底部
        selectMainStyle.setPreviewSelectRelativeBottom(true);//预览页选择符位置是否跟随勾选选择符位置 false 居右边
        selectMainStyle.setAdapterItemIncludeEdge(false);//图片列表整个布局是否显示间距边  false 为通栏显示

        selectorStyle.setSelectMainStyle(selectMainStyle);
        //标题栏样式
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);//右上角默认X 图片取消按钮 true时隐藏
        titleBarStyle.setAlbumTitleRelativeLeft(true);//相册标题 两边图片与标题是否左右排列 false上下排列
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);//选择相册 展开布局
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);//选择相册 展开布局
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);//选择相册 展开布局右侧向下箭头 折叠效果向上箭头
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);//预览页左上角返回按钮
        titleBarStyle.setTitleTextSize(15);//标题大小
        selectorStyle.setTitleBarStyle(titleBarStyle);

        //底部导航栏样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        // These bottom bar colors come from fixed library resources, not WebViewTheme, so they
        // stay the same in both themes.
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_half_grey));//底部导航栏背景颜色
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));//左下角预览按钮字体颜色
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);//预览按钮 字体大小
        bottomNavBarStyle.setCompleteCountTips(false);//完成是否以已选 (1/9 形式展示)
        bottomNavBarStyle.setBottomOriginalDrawableLeft(checkboxIconId);//原图按钮左侧图标
        bottomNavBarStyle.setBottomSelectNumResources(selectedIconId);//已选数量背景
        bottomNavBarStyle.setBottomSelectNumTextColor(mainTextColor);//已选数量字体颜色
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));//预览按钮文字
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));//预览按钮 字体 颜色
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);

        //相册条目样式
        AlbumWindowStyle albumWindowStyle = new AlbumWindowStyle();
        // Reuses the selected icon from the bottom count badge for the chosen album row, so both
        // follow the theme together.
        albumWindowStyle.setAlbumAdapterItemSelectStyle(selectedIconId);
        selectorStyle.setAlbumWindowStyle(albumWindowStyle);


        // Since a new object is built on every call, it reflects the theme active when this method
        // ran; a style kept from before a theme switch keeps the old drawables.
        return selectorStyle;
    }
}

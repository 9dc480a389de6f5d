// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// picker's look, grouped as the library groups it (dialogs, main list, title bar, bottom bar,
// album list).
package com.luck.picture.lib.style;

public class PictureSelectorStyle {

    private DialogStyle dialogStyle;
    private SelectMainStyle selectMainStyle = new SelectMainStyle();
    private TitleBarStyle titleBarStyle = new TitleBarStyle();
    private BottomNavBarStyle bottomBarStyle = new BottomNavBarStyle();
    private AlbumWindowStyle albumWindowStyle = new AlbumWindowStyle();

    public DialogStyle getDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(DialogStyle dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public SelectMainStyle getSelectMainStyle() {
        return selectMainStyle;
    }

    public void setSelectMainStyle(SelectMainStyle selectMainStyle) {
        this.selectMainStyle = selectMainStyle;
    }

    public TitleBarStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    public void setTitleBarStyle(TitleBarStyle titleBarStyle) {
        this.titleBarStyle = titleBarStyle;
    }

    public BottomNavBarStyle getBottomBarStyle() {
        return bottomBarStyle;
    }

    public void setBottomBarStyle(BottomNavBarStyle bottomBarStyle) {
        this.bottomBarStyle = bottomBarStyle;
    }

    public void setAlbumWindowStyle(AlbumWindowStyle albumWindowStyle) {
        this.albumWindowStyle = albumWindowStyle;
    }
}

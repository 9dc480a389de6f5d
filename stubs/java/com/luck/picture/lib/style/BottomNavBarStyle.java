// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// look of the picker's bottom bar (the preview-page values are kept only; this picker has no
// preview page).
package com.luck.picture.lib.style;

public class BottomNavBarStyle {

    private int bottomPreviewNarBarBackgroundColor;
    private int bottomPreviewNormalTextColor;
    private int bottomPreviewNormalTextSize;
    private boolean isCompleteCountTips = true;
    private int bottomOriginalDrawableLeft;
    private int bottomSelectNumResources;
    private int bottomSelectNumTextColor;
    private String bottomPreviewSelectText;
    private int bottomPreviewSelectTextColor;

    /**
     * The preview-bar values set here are stored but never read in this stub. PictureSelector uses
     * them to style the bottom bar of its preview page.
     */
    public void setBottomPreviewNarBarBackgroundColor(int bottomPreviewNarBarBackgroundColor) {
        this.bottomPreviewNarBarBackgroundColor = bottomPreviewNarBarBackgroundColor;
    }

    public void setBottomPreviewNormalTextColor(int bottomPreviewNormalTextColor) {
        this.bottomPreviewNormalTextColor = bottomPreviewNormalTextColor;
    }

    public void setBottomPreviewNormalTextSize(int bottomPreviewNormalTextSize) {
        this.bottomPreviewNormalTextSize = bottomPreviewNormalTextSize;
    }

    /** 完成按钮是否以 (已选/最多) 形式显示数量，false 时只显示已选数量 */
    public boolean isCompleteCountTips() {
        return isCompleteCountTips;
    }

    public void setCompleteCountTips(boolean completeCountTips) {
        isCompleteCountTips = completeCountTips;
    }

    public void setBottomOriginalDrawableLeft(int bottomOriginalDrawableLeft) {
        this.bottomOriginalDrawableLeft = bottomOriginalDrawableLeft;
    }

    public void setBottomSelectNumResources(int bottomSelectNumResources) {
        this.bottomSelectNumResources = bottomSelectNumResources;
    }

    public void setBottomSelectNumTextColor(int bottomSelectNumTextColor) {
        this.bottomSelectNumTextColor = bottomSelectNumTextColor;
    }

    public void setBottomPreviewSelectText(String bottomPreviewSelectText) {
        this.bottomPreviewSelectText = bottomPreviewSelectText;
    }

    public void setBottomPreviewSelectTextColor(int bottomPreviewSelectTextColor) {
        this.bottomPreviewSelectTextColor = bottomPreviewSelectTextColor;
    }
}

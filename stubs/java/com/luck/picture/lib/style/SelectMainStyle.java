// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// look of the picker's image list, its tick badges and its complete button (0 / null = the
// picker's default). The preview-page values are kept only; this picker has no preview page.
package com.luck.picture.lib.style;

public class SelectMainStyle {

    private boolean isSelectNumberStyle;
    private boolean isPreviewSelectNumberStyle;
    private boolean isPreviewDisplaySelectGallery;
    private int selectBackground;
    private int adapterSelectTextColor;
    private int previewSelectBackground;
    private int selectNormalBackgroundResources;
    private int selectNormalTextColor;
    private String selectNormalText;
    private int adapterPreviewGalleryBackgroundResource;
    private int adapterPreviewGalleryFrameResource;
    private int adapterPreviewGalleryItemSize;
    private String previewSelectText;
    private int previewSelectTextSize;
    private int previewSelectTextColor;
    private int previewSelectMarginRight;
    private int selectBackgroundResources;
    private int selectTextColor;
    private int mainListBackgroundColor;
    private boolean isCompleteSelectRelativeTop;
    private boolean isPreviewSelectRelativeBottom;
    private boolean isAdapterItemIncludeEdge;

    public boolean isSelectNumberStyle() {
        return isSelectNumberStyle;
    }

    public void setSelectNumberStyle(boolean selectNumberStyle) {
        isSelectNumberStyle = selectNumberStyle;
    }

    public void setPreviewSelectNumberStyle(boolean previewSelectNumberStyle) {
        isPreviewSelectNumberStyle = previewSelectNumberStyle;
    }

    public void setPreviewDisplaySelectGallery(boolean previewDisplaySelectGallery) {
        isPreviewDisplaySelectGallery = previewDisplaySelectGallery;
    }

    public int getSelectBackground() {
        return selectBackground;
    }

    public void setSelectBackground(int selectBackground) {
        this.selectBackground = selectBackground;
    }

    public int getAdapterSelectTextColor() {
        return adapterSelectTextColor;
    }

    public void setAdapterSelectTextColor(int adapterSelectTextColor) {
        this.adapterSelectTextColor = adapterSelectTextColor;
    }

    public void setPreviewSelectBackground(int previewSelectBackground) {
        this.previewSelectBackground = previewSelectBackground;
    }

    public int getSelectNormalBackgroundResources() {
        return selectNormalBackgroundResources;
    }

    public void setSelectNormalBackgroundResources(int selectNormalBackgroundResources) {
        this.selectNormalBackgroundResources = selectNormalBackgroundResources;
    }

    public int getSelectNormalTextColor() {
        return selectNormalTextColor;
    }

    public void setSelectNormalTextColor(int selectNormalTextColor) {
        this.selectNormalTextColor = selectNormalTextColor;
    }

    public String getSelectNormalText() {
        return selectNormalText;
    }

    public void setSelectNormalText(String selectNormalText) {
        this.selectNormalText = selectNormalText;
    }

    public void setAdapterPreviewGalleryBackgroundResource(int adapterPreviewGalleryBackgroundResource) {
        this.adapterPreviewGalleryBackgroundResource = adapterPreviewGalleryBackgroundResource;
    }

    public void setAdapterPreviewGalleryFrameResource(int adapterPreviewGalleryFrameResource) {
        this.adapterPreviewGalleryFrameResource = adapterPreviewGalleryFrameResource;
    }

    public void setAdapterPreviewGalleryItemSize(int adapterPreviewGalleryItemSize) {
        this.adapterPreviewGalleryItemSize = adapterPreviewGalleryItemSize;
    }

    public void setPreviewSelectText(String previewSelectText) {
        this.previewSelectText = previewSelectText;
    }

    public void setPreviewSelectTextSize(int previewSelectTextSize) {
        this.previewSelectTextSize = previewSelectTextSize;
    }

    public void setPreviewSelectTextColor(int previewSelectTextColor) {
        this.previewSelectTextColor = previewSelectTextColor;
    }

    public void setPreviewSelectMarginRight(int previewSelectMarginRight) {
        this.previewSelectMarginRight = previewSelectMarginRight;
    }

    public int getSelectBackgroundResources() {
        return selectBackgroundResources;
    }

    public void setSelectBackgroundResources(int selectBackgroundResources) {
        this.selectBackgroundResources = selectBackgroundResources;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getMainListBackgroundColor() {
        return mainListBackgroundColor;
    }

    public void setMainListBackgroundColor(int mainListBackgroundColor) {
        this.mainListBackgroundColor = mainListBackgroundColor;
    }

    /**
     * This flag and the include-edge flag below are only stored: this stub has no getter for
     * either. The library's SelectMainStyle has isCompleteSelectRelativeTop() and
     * isAdapterItemIncludeEdge(), and its picker lays out the complete button and the grid spacing
     * by them.
     */
    public void setCompleteSelectRelativeTop(boolean completeSelectRelativeTop) {
        isCompleteSelectRelativeTop = completeSelectRelativeTop;
    }

    public void setPreviewSelectRelativeBottom(boolean previewSelectRelativeBottom) {
        isPreviewSelectRelativeBottom = previewSelectRelativeBottom;
    }

    public void setAdapterItemIncludeEdge(boolean adapterItemIncludeEdge) {
        isAdapterItemIncludeEdge = adapterItemIncludeEdge;
    }
}

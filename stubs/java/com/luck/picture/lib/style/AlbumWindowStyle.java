// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// look of the album list (kept only; this picker shows one list of all images).
package com.luck.picture.lib.style;

public class AlbumWindowStyle {

    private int albumAdapterItemSelectStyle;

    public void setAlbumAdapterItemSelectStyle(int albumAdapterItemSelectStyle) {
        this.albumAdapterItemSelectStyle = albumAdapterItemSelectStyle;
    }
}

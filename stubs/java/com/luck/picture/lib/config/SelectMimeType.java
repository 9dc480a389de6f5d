// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// media kinds openGallery takes; this picker lists images only.
package com.luck.picture.lib.config;

public final class SelectMimeType {

    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

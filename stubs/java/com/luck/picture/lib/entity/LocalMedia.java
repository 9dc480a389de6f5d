// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): one
// picked image file (its path, mime type from the extension, size in bytes).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String realPath;
    private final String mimeType;
    private final long size;

    public LocalMedia(String realPath, String mimeType, long size) {
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}

/*
 * Holds the list of image links that a web page asks the app to download.
 */
package com.android.mzt.responce;

import java.util.List;

public class JsReponce_DownLoadImg {
    public List<String> urls;//要下载的图片的链接列表
}

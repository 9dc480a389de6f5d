/*
 * Carries a preview request from a web page: the image links to page through, and the link of the
 * image to show first.
 */
package com.android.mzt.responce;

import java.util.List;

public class JsReponce_PreviewImg {
    public List<String> urls;//要预览的图片链接列表。
    public String current;//当前显示图片的链接
}

/*
 * Carries a share request: the text, a share type and, for multi-image shares, a list of image
 * links.
 */
package com.android.mzt.responce;

import java.util.List;

public class JsReponce_Share {
    public String text;//要分享的文本内容
    public String type;//分享类型
    public List<String> imgs;//分享多图时使用

}

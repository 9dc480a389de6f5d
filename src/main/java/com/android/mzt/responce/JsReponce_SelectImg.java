package com.android.mzt.responce;

/**
 * Image selection options; unassigned fields keep the initialiser values below.
 */
public class JsReponce_SelectImg {
    public Integer count=1;//最多可以选择的图片总数
    //图片质量压:1.maxpx 2.maxwidth 3.quality
    public Integer maxwidth=1400;//图片最大宽度
    /**
     * 25000000 pixels is, for example, 5000 x 5000.
     */
    public Integer maxpx=25000000;//图片最大像素（px*px）
    public Integer quality=80;//图片质量
    public String from="";//图片从哪里来
    /**
     * The default selects the maxwidth method, capped at 1400 px wide.
     */
    public String compressway="maxwidth";//图片压缩采取的方式

    public boolean showgif=false;//显示gif图
    public boolean showwebp=false;//显示webp图
    public boolean tippermission;
    public boolean upload=false;//是直接返回图片还是返回上传后的json
    public String uploadResult;//上传的结果
}

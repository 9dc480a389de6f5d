// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// image loader the app hands in (GlideEngine); the picker shows its thumbnails through it.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    /** 加载列表缩略图 */
    void loadGridImage(Context context, String url, ImageView imageView);
}

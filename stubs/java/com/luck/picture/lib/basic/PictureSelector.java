// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// entry point; create(context) on a FragmentActivity, openGallery starts a new set of options.
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {

    private final Context mContext;

    private PictureSelector(Context context) {
        mContext = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /**
     * @param chooseMode {@link com.luck.picture.lib.config.SelectMimeType}
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(mContext, chooseMode);
    }
}

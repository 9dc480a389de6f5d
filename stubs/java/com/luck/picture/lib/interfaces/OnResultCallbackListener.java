// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// picker's answer. With isUseHolder() true the picker calls onResult(fragment, list) and stays
// open until the caller calls fragment.onExitPictureSelector(); otherwise it calls onResult(list)
// and closes itself.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.basic.PictureCommonFragment;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {

    void onResult(ArrayList<T> result);

    default void onResult(PictureCommonFragment fragment, ArrayList<T> result) {
        onResult(result);
        fragment.onExitPictureSelector();
    }

    void onCancel();

    default boolean isUseHolder() {
        return false;
    }
}

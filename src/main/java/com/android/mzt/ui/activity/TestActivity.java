/*
 * A screen for picking one image and showing a scaled copy of it. Tapping tv_text asks for the
 * storage permissions through XXPermisionUtil. Once they are granted, the picture selector opens
 * the gallery for images, and each chosen file is decoded and run through two ImageUtil scaling
 * helpers. The bitmap from zoomBitmap is then set on iv_img.
 */
package com.android.mzt.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.baselibrary.tool.CommToast;
import com.android.baselibrary.tool.XXPermisionUtil;
import com.android.baselibrary.util.ImageUtil;
import com.android.mzt.R;
import com.android.mzt.manager.PictureSelectorStyleManager;
import com.android.mzt.util.GlideEngine;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView iv_img;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @OnClick({R.id.tv_text})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.tv_text){
            selectImg1();
        }
    }

    private void selectImg1() {
        XXPermisionUtil.requstPermision(mContext, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Runs only after the permissions are granted; it allows images only, at most one
                // choice, loaded by Glide and styled by getWXStyle.
                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(1)
                        .setSelectorUIStyle(PictureSelectorStyleManager.getWXStyle(mContext))
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // setMaxSelectNum(1) normally leaves one item here; if there are
                                // more, each one overwrites iv_img, so the last one is shown.
                                for (LocalMedia localMedia : result) {
                                    // The same 600 goes to both helpers, and its meaning is set
                                    // inside ImageUtil.
                                    int th = 600;
                                    // zoomBitmap works on this fully decoded bitmap, while
                                    // getSmallBitmap reads the file path itself.
                                    Bitmap bm = BitmapFactory.decodeFile(localMedia.getRealPath());
                                    //压缩类一
                                    Bitmap bitmap = ImageUtil.zoomBitmap(bm, th);
                                    //压缩类二
                                    Bitmap bitmap2 = ImageUtil.getSmallBitmap(localMedia.getRealPath(), th);

                                    iv_img.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }

            @Override
            public void onDenied(List<String> permissions, boolean deniedForever) {
                // Only a permanent denial shows a toast that points to system settings; any other
                // denial does nothing here.
                if (deniedForever) {
                    CommToast.showToast(mContext, "你已拒绝相册权限，请在系统设置中打开");
                    return;
                }
            }
        }, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE);

    }


}

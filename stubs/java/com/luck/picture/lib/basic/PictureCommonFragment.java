// Stand-in for io.github.lucksiege:pictureselector (the project's fork, not served by Maven): the
// picker screen, added full-screen over the activity's content. It lists the image files of the
// public Pictures and DCIM folders (newest first), shows their thumbnails through the ImageEngine,
// ticks up to maxSelectNum (more shows the reminder dialog) and answers through
// OnResultCallbackListener; backing out with a selection asks first (confirm dialog).
package com.luck.picture.lib.basic;

import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureConfirmDialog;
import com.luck.picture.lib.dialog.PictureReminderDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.SelectMainStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureCommonFragment extends Fragment {

    public static final String TAG = "PictureCommonFragment";

    private PictureSelectionConfig config;
    /** 列表中的全部图片 */
    private final List<LocalMedia> mData = new ArrayList<>();
    /** 已选图片，按勾选顺序 */
    private final ArrayList<LocalMedia> mSelected = new ArrayList<>();
    private GridView mGridView;
    private TextView tvComplete;
    private OnBackPressedCallback mBackCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        config = PictureSelectionConfig.getInstance();
        SelectMainStyle mainStyle = PictureSelectionConfig.selectorStyle.getSelectMainStyle();
        if (mainStyle.getMainListBackgroundColor() != 0) {
            view.setBackgroundColor(mainStyle.getMainListBackgroundColor());
        }
        int titleTextSize = PictureSelectionConfig.selectorStyle.getTitleBarStyle().getTitleTextSize();
        if (titleTextSize > 0) {
            ((TextView) view.findViewById(R.id.ps_tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
        view.findViewById(R.id.ps_iv_left_back).setOnClickListener(v -> onBackClick());
        tvComplete = view.findViewById(R.id.ps_tv_complete);
        tvComplete.setOnClickListener(v -> onCompleteClick());

        loadImages();
        mGridView = view.findViewById(R.id.ps_recycler);
        mGridView.setEmptyView(view.findViewById(R.id.ps_tv_empty));
        mGridView.setAdapter(new ImageAdapter(getResources().getDisplayMetrics().widthPixels / mGridView.getNumColumns()));
        updateCompleteButton();

        // 系统返回键与标题栏返回按钮相同
        mBackCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackClick();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackCallback);
        // 确认弹窗点了"确定"：放弃已选并退出
        getChildFragmentManager().setFragmentResultListener(PictureConfirmDialog.REQUEST_KEY,
                getViewLifecycleOwner(), (requestKey, result) -> exitWithCancel());
    }

    /** 关闭选择器 */
    public void onExitPictureSelector() {
        if (mBackCallback != null) {
            mBackCallback.setEnabled(false);
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * This stub finds images by walking the public Pictures and DCIM folders with File.listFiles,
     * unlike PictureSelector, which queries the MediaStore, so images stored anywhere else are not
     * listed here.
     */
    private void loadImages() {
        mData.clear();
        List<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        // 最新的在前
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            mData.add(new LocalMedia(file.getAbsolutePath(), mimeTypeOf(file.getName()), file.length()));
        }
    }

    private void collectImages(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;// 隐藏目录（如缩略图缓存）不列出
            }
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (mimeTypeOf(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    /** 按扩展名得到 mime 类型，不可选的文件返回 null */
    private String mimeTypeOf(String name) {
        // In this stub, only the .jpg, .jpeg, .png, .webp and .gif extensions count as images.
        // PictureSelector takes each item's type from the MediaStore instead, so other image
        // formats can show up there.
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".webp")) {
            return config.isWebp ? "image/webp" : null;
        } else if (lower.endsWith(".gif")) {
            return config.isGif ? "image/gif" : null;
        }
        return null;
    }

    private void onItemClick(LocalMedia media) {
        if (mSelected.contains(media)) {
            mSelected.remove(media);
        } else if (mSelected.size() >= config.maxSelectNum) {
            showReminder();
            return;
        } else {
            mSelected.add(media);
        }
        // 序号会变，刷新所有可见条目
        for (int i = 0; i < mGridView.getChildCount(); i++) {
            View item = mGridView.getChildAt(i);
            bindCheck(item, mData.get(mGridView.getFirstVisiblePosition() + i));
        }
        updateCompleteButton();
    }

    private void bindCheck(View item, LocalMedia media) {
        SelectMainStyle mainStyle = PictureSelectionConfig.selectorStyle.getSelectMainStyle();
        TextView tvCheck = item.findViewById(R.id.ps_tv_check);
        int index = mSelected.indexOf(media);
        item.setSelected(index >= 0);
        if (index >= 0) {
            tvCheck.setBackgroundResource(mainStyle.getSelectBackground() != 0
                    ? mainStyle.getSelectBackground() : R.drawable.ps_item_checked);
            tvCheck.setText(mainStyle.isSelectNumberStyle() ? String.valueOf(index + 1) : getString(R.string.ps_tick));
            tvCheck.setTextColor(mainStyle.getAdapterSelectTextColor() != 0
                    ? mainStyle.getAdapterSelectTextColor() : ContextCompat.getColor(requireContext(), R.color.ps_color_white));
        } else {
            tvCheck.setBackgroundResource(R.drawable.ps_item_unchecked);
            tvCheck.setText("");
        }
    }

    private void updateCompleteButton() {
        SelectMainStyle mainStyle = PictureSelectionConfig.selectorStyle.getSelectMainStyle();
        String text = mainStyle.getSelectNormalText() != null
                ? mainStyle.getSelectNormalText() : getString(R.string.ps_completed);
        int count = mSelected.size();
        tvComplete.setEnabled(count > 0);
        if (count == 0) {
            tvComplete.setText(text);
            tvComplete.setTextColor(mainStyle.getSelectNormalTextColor() != 0
                    ? mainStyle.getSelectNormalTextColor() : ContextCompat.getColor(requireContext(), R.color.ps_color_9b));
            tvComplete.setBackgroundResource(mainStyle.getSelectNormalBackgroundResources());
        } else {
            boolean countTips = PictureSelectionConfig.selectorStyle.getBottomBarStyle().isCompleteCountTips();
            tvComplete.setText(countTips ? text + "(" + count + "/" + config.maxSelectNum + ")" : text + "(" + count + ")");
            tvComplete.setTextColor(mainStyle.getSelectTextColor() != 0
                    ? mainStyle.getSelectTextColor() : ContextCompat.getColor(requireContext(), R.color.ps_color_white));
            tvComplete.setBackgroundResource(mainStyle.getSelectBackgroundResources());
        }
    }

    private void onCompleteClick() {
        if (mSelected.isEmpty()) {
            return;
        }
        OnResultCallbackListener<LocalMedia> listener = config.onResultCallListener;
        ArrayList<LocalMedia> result = new ArrayList<>(mSelected);
        if (listener.isUseHolder()) {
            // 由调用方处理完后调用 onExitPictureSelector()
            listener.onResult(this, result);
        } else {
            listener.onResult(result);
            onExitPictureSelector();
        }
    }

    private void onBackClick() {
        if (mSelected.isEmpty()) {
            exitWithCancel();
        } else if (getChildFragmentManager().findFragmentByTag(PictureConfirmDialog.TAG) == null) {
            new PictureConfirmDialog().show(getChildFragmentManager(), PictureConfirmDialog.TAG);
        }
    }

    private void exitWithCancel() {
        mSelected.clear();
        onExitPictureSelector();
        config.onResultCallListener.onCancel();
    }

    private void showReminder() {
        if (getChildFragmentManager().findFragmentByTag(PictureReminderDialog.TAG) == null) {
            PictureReminderDialog.newInstance(getString(R.string.ps_message_max_num, config.maxSelectNum))
                    .show(getChildFragmentManager(), PictureReminderDialog.TAG);
        }
    }

    private class ImageAdapter extends BaseAdapter {

        private final int mItemSize;

        ImageAdapter(int itemSize) {
            mItemSize = itemSize;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            if (item == null) {
                item = LayoutInflater.from(parent.getContext()).inflate(R.layout.ps_item_grid_image, parent, false);
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSize));
            }
            LocalMedia media = mData.get(position);
            item.setTag(media.getRealPath());
            config.imageEngine.loadGridImage(parent.getContext(), media.getRealPath(),
                    (ImageView) item.findViewById(R.id.ps_iv_picture));
            bindCheck(item, media);
            item.setOnClickListener(v -> onItemClick(media));
            return item;
        }
    }
}

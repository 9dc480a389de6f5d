/*
 * Title bar that inflates its own layout into this FrameLayout and keeps references to the left
 * and right icons, the centered title and the right text. Callers set the title, the left icon's
 * visibility, image and click handler, or make the left icon finish a given activity.
 */
package com.android.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * 通用标题栏：左图标（默认返回箭头）、居中标题、右文字、右图标
 */
public class Comm_HeadView extends FrameLayout {

    public ImageView public_title_left_img;
    public ImageView public_title_right_img;
    TextView tv_title;
    TextView tv_right_text;

    public Comm_HeadView(Context context) {
        this(context, null);
    }

    public Comm_HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this frame, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.comm_head_view, this, true);
        public_title_left_img = findViewById(R.id.public_title_left_img);
        public_title_right_img = findViewById(R.id.public_title_right_img);
        tv_title = findViewById(R.id.tv_title);
        tv_right_text = findViewById(R.id.tv_right_text);
    }

    /** 点击左图标关闭 activity */
    public void setLeftClickFinish(final Activity activity) {
        public_title_left_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds this activity reference for as long as the view keeps the
                // listener.
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setLeftImgVisible(int visibility) {
        public_title_left_img.setVisibility(visibility);
    }

    public void setLeftImg(int resId, OnClickListener listener) {
        public_title_left_img.setImageResource(resId);
        // A view holds one click listener, so this replaces any listener set by
        // setLeftClickFinish.
        public_title_left_img.setOnClickListener(listener);
    }
}

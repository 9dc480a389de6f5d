/*
 * Pager adapter that creates one full-size ImageView per entry of imgs, loads it with Glide, and
 * records the last touch position so a tap reports its coordinates to the current
 * PhotoViewClickListener. Pages are added to and removed from the pager's container directly, and
 * the view itself serves as the page key, which is why isViewFromObject compares by identity.
 */
package com.android.mzt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of a big-image viewer: one ImageView a page, loaded with Glide. A tap on a page goes to
 * the PhotoViewClickListener (given in the constructor or by setPhotoViewClickListener).
 */
public class BigImageCommPageAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Each entry goes straight to Glide's load, so it can be any source Glide accepts, such as a
     * url string, a File or a resource id.
     */
    private List<Object> imgs;
    private PhotoViewClickListener photoViewClickListener;

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }

    public BigImageCommPageAdapter(Context context, List<Object> imgs, PhotoViewClickListener photoViewClickListener) {
        this.mContext = context;
        this.imgs = imgs;
        this.photoViewClickListener = photoViewClickListener;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener photoViewClickListener) {
        this.photoViewClickListener = photoViewClickListener;
    }

    @Override
    public int getCount() {
        // imgs must not be null. The count follows the list, so changes to it reach the pager only
        // after notifyDataSetChanged.
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 记录最后一次按下的位置，点击时交给监听
        final float[] touch = new float[2];
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = event.getX();
                touch[1] = event.getY();
                // Returning false lets the event continue to click handling, so onClick still
                // fires.
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set later through
                // setPhotoViewClickListener also applies to pages already created.
                if (photoViewClickListener != null) {
                    // x and y come from the latest touch event and are relative to this view.
                    photoViewClickListener.OnPhotoTapListener(v, touch[0], touch[1]);
                }
            }
        });
        // Glide.with(mContext) ties the load to that context's lifecycle.
        Glide.with(mContext).load(imgs.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}

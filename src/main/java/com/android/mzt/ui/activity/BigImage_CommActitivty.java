/*
 * Full-screen image viewer. The image list and start index come from the launching Intent's "imgs"
 * and "currentIndex" extras. They are paged by a ViewPager through BigImageCommPageAdapter, and a
 * "n/total" label tracks the current page. Tapping a photo closes the screen, and on destroy
 * Glide's memory cache is cleared.
 */
package com.android.mzt.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.mzt.R;
import com.android.mzt.adapter.BigImageCommPageAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BigImage_CommActitivty extends BaseActivity {


    BigImageCommPageAdapter adapter;
    List<Object> imgs;
    TextView tv_page;
    ViewPager viewpager;
    int currentIndex = 0;

    @Override
    protected void initView() {
        tv_page = findViewById(R.id.tv_page);
        viewpager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // A missing "imgs" extra becomes an empty list, so the size() calls below always have a
        // list to work on.
        imgs = (List<Object>) getIntent().getSerializableExtra("imgs");
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        if (imgs==null) imgs = new ArrayList<>();
        adapter = new BigImageCommPageAdapter(mContext, imgs, null);
        viewpager.setOffscreenPageLimit(imgs.size() - 2);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: page index 2 of 5 images shows "3/5".
                tv_page.setText((viewpager.getCurrentItem() + 1) + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setCurrentItem(0) does not change the page and so fires no onPageSelected, which is why
        // the label is also written directly on the next line.
        viewpager.setCurrentItem(currentIndex);
        tv_page.setText((currentIndex + 1) + "/" + imgs.size());

        adapter.setPhotoViewClickListener(new BigImageCommPageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                finish();
            }
        });
        if(imgs == null){
            tv_page.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory cache when the viewer closes, releasing the decoded full-size
        // images it held.
        Glide.get(this).clearMemory();
        System.gc();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bigimage;
    }
}

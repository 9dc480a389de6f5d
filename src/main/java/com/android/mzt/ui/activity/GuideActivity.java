/*
 * Three-page intro screen. A ViewPager builds each page from four parallel resource arrays, and a
 * row of plain Views serves as the page indicator. select() restyles the indicators and the button
 * label whenever the page changes. Skip, or Next on the last page, calls goToMain, which opens
 * HomeActivity for a logged-in user and LoginActivity otherwise, then finishes this screen.
 */
package com.android.mzt.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.util.Util;
import com.android.mzt.R;
import com.android.mzt.manager.UserManager;

public class GuideActivity extends StartupThemeActivity {
    /**
     * The page count comes from this array, and the other three arrays are read with the same
     * position, so all four must keep the same length and order.
     */
    private final int[] illustrations = {
            R.drawable.guide_text,
            R.drawable.guide_photo,
            R.drawable.guide_collage
    };
    private final int[] features = {
            R.string.guide_feature_text,
            R.string.guide_feature_photo,
            R.string.guide_feature_collage
    };
    private final int[] titles = {
            R.string.guide_title_text,
            R.string.guide_title_photo,
            R.string.guide_title_collage
    };
    private final int[] descriptions = {
            R.string.guide_description_text,
            R.string.guide_description_photo,
            R.string.guide_description_collage
    };
    private ViewPager pager;
    private LinearLayout indicators;
    private Button nextButton;
    /**
     * Set by the first goToMain call, so a repeated tap on Skip or Next does not start the next
     * screen twice.
     */
    private boolean openingNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guid;
    }

    @Override
    protected void initView() {
        indicators = findViewById(R.id.ll_indicator);
        nextButton = findViewById(R.id.btn_guide_next);
        pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new GuideAdapter());
        for (int i = 0; i < illustrations.length; i++) {
            // One indicator view per page; their size and colour are only set in select(), so they
            // stay unstyled until it runs.
            indicators.addView(new View(mContext));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Called by hand because the pager fires no onPageSelected for the initial page 0.
        select(0);
        findViewById(R.id.tv_skip).setOnClickListener(view -> goToMain());
        nextButton.setOnClickListener(view -> {
            int current = pager.getCurrentItem();
            // Before the last page, Next scrolls forward one page with animation; on index 2, the
            // last of three, it leaves the guide instead.
            if (current < illustrations.length - 1) {
                pager.setCurrentItem(current + 1, true);
            } else {
                goToMain();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Rebuilds layout params and a rounded background for every indicator. The active one becomes
     * 24dp by 6dp and the rest 6dp squares, each with 4dp side margins. A 3dp corner radius turns
     * them into pills and dots. Colours switch between startup_accent and startup_border.
     */
    private void select(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            boolean active = i == position;
            View indicator = indicators.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Util.dip2px(mContext, active ? 24 : 6),
                    Util.dip2px(mContext, 6)
            );
            params.setMargins(Util.dip2px(mContext, 4), 0, Util.dip2px(mContext, 4), 0);
            indicator.setLayoutParams(params);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(Util.dip2px(mContext, 3));
            drawable.setColor(getResources().getColor(active ? R.color.startup_accent : R.color.startup_border));
            indicator.setBackground(drawable);
        }
        // On the last page the button shows the start label instead of next.
        nextButton.setText(position == illustrations.length - 1 ? R.string.guide_start : R.string.guide_next);
    }

    private void goToMain() {
        if (openingNext) return;
        openingNext = true;
        Intent intent = UserManager.isLogin(mContext) ? new Intent(mContext, HomeActivity.class) : new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return illustrations.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page key is the inflated View itself, matching what instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand, so the same view can be returned
            // as the page key and later removed in destroyItem.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_page, container, false);
            ((ImageView) view.findViewById(R.id.iv_guide_art)).setImageResource(illustrations[position]);
            ((TextView) view.findViewById(R.id.tv_guide_feature)).setText(features[position]);
            ((TextView) view.findViewById(R.id.tv_guide_title)).setText(titles[position]);
            ((TextView) view.findViewById(R.id.tv_guide_description)).setText(descriptions[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

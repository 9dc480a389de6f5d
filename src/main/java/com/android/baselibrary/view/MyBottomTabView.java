/*
 * Bottom tab bar built in code. setData clears the bar and adds one equal-width column per name,
 * plus an optional larger icon-only button at the middle position. Parallel lists, ordered by
 * display position, hold each column's ImageView, its TextView (null for the center button), and
 * its normal and selected icon resources, so setSelect can restyle every column by index. A tap
 * only reports the display index through the callback, and the highlight changes only when the
 * caller then calls setSelect.
 */
package com.android.baselibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.interface_.CommCallBack;
import com.android.baselibrary.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个 tab 为图标 + 文字，可在中间加一个只有图标的按钮。
 * 点击第 i 个（按显示顺序，含中间按钮）回调 onResult(i)，选中状态由 setSelect 设置。
 */
public class MyBottomTabView extends LinearLayout {

    /** 中间按钮的序号，没有时为 -1 */
    public int centerIndex = -1;

    /**
     * One entry per column in display order, filled by setData.
     */
    private final List<ImageView> iconViews = new ArrayList<>();
    /**
     * Holds null at the center position, because the center column has no text.
     */
    private final List<TextView> textViews = new ArrayList<>();
    /**
     * Copied from setData's arguments with the center icon inserted, so its indices line up with
     * iconViews.
     */
    private List<Integer> icons = new ArrayList<>();
    private List<Integer> selectedIcons = new ArrayList<>();
    /**
     * Colors are applied only inside setSelect. Calling setTextColor after setData takes effect at
     * the next setSelect.
     */
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private CommCallBack onTabSelectCallBack;

    public MyBottomTabView(Context context) {
        this(context, null);
    }

    public MyBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnTabSelectCallBack(CommCallBack callBack) {
        this.onTabSelectCallBack = callBack;
    }

    public void setTextColor(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
    }

    public void setData(List<String> names, List<Integer> icons, List<Integer> selectedIcons, boolean hasCenter, int centerIcon) {
        // Old columns and list entries are cleared, so calling setData again rebuilds the bar
        // instead of appending to it.
        removeAllViews();
        iconViews.clear();
        textViews.clear();
        this.icons = new ArrayList<>(icons);
        this.selectedIcons = new ArrayList<>(selectedIcons);
        // Example: 4 names give centerIndex 2, so the display order is name0, name1, center,
        // name2, name3. With 3 names, centerIndex is 1.
        centerIndex = hasCenter ? names.size() / 2 : -1;
        if (hasCenter) {
            // 中间按钮占一个位置，图标列表对齐后也插入占位
            this.icons.add(centerIndex, centerIcon);
            this.selectedIcons.add(centerIndex, centerIcon);
        }
        // With 4 names and a center this is 5 columns. nameIndex advances only on the columns that
        // are not the center.
        int count = names.size() + (hasCenter ? 1 : 0);
        int nameIndex = 0;
        for (int i = 0; i < count; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            // Util.dip2px converts these dp values into pixels for the screen's density.
            item.setPadding(0, Util.dip2px(getContext(), 5), 0, Util.dip2px(getContext(), 5));
            ImageView icon = new ImageView(getContext());
            TextView text = null;
            if (i == centerIndex) {
                // The center button is 44 dp square, compared with 24 dp for the regular icons.
                int size = Util.dip2px(getContext(), 44);
                item.addView(icon, new LayoutParams(size, size));
            } else {
                int size = Util.dip2px(getContext(), 24);
                item.addView(icon, new LayoutParams(size, size));
                text = new TextView(getContext());
                text.setText(names.get(nameIndex++));
                text.setTextSize(11);
                text.setGravity(Gravity.CENTER);
                LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.topMargin = Util.dip2px(getContext(), 2);
                item.addView(text, textParams);
            }
            // Copied into a final local so each column's listener reports its own position.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabSelectCallBack != null) {
                        onTabSelectCallBack.onResult(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar's width equally among all columns.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            iconViews.add(icon);
            // Adding null for the center column keeps textViews the same length as iconViews.
            textViews.add(text);
        }
        // 默认选中第一个
        setSelect(0);
    }

    public void setSelect(int index) {
        // An index outside the columns, such as -1, leaves every column in its normal style.
        // Selecting centerIndex shows the same centerIcon and changes no text color.
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == index;
            // icons and selectedIcons must have one entry per name given to setData; otherwise
            // get(i) throws IndexOutOfBoundsException here.
            iconViews.get(i).setImageResource(selected ? selectedIcons.get(i) : icons.get(i));
            TextView text = textViews.get(i);
            if (text != null) {
                text.setTextColor(selected ? selectedColor : normalColor);
            }
        }
    }
}

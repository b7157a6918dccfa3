/*
 * Shows one sort option as a title plus a sort-direction icon inflated from a layout, and setData
 * picks the icon and the title's selected state from the option's sortValue.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.dx.container.ui.TabItemModel;
import com.shop.sellercenter.R;

public class SortItemView extends LinearLayout {

    private ImageView mIvSort;
    private TextView mTvSortTitle;
    private Context mContext;

    public SortItemView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SortItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        // Weight 1 with MATCH_PARENT lets several items share a horizontal LinearLayout equally.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(layoutParams);
        inflate(mContext, R.layout.dx_layout_sort_item, this);
        mTvSortTitle = findViewById(R.id.tv_sort_title);
        mIvSort = findViewById(R.id.iv_sort);
    }

    /**
     * Null data leaves the view unchanged, and null params update only the title, keeping the icon
     * and selection from any earlier binding. Example: sortValue 1 or 2 selects the title with
     * icon 1 or 2; 0 or any other value shows icon 0 and deselects the title.
     */
    public void setData(TabItemModel.Sorts data) {
        if (data == null) {
            return;
        }
        mTvSortTitle.setText(data.title);
        TabItemModel.SortParams sortParams = data.params;
        if (sortParams != null) {
            int sortValue = sortParams.sortValue;
            if (1 == sortValue) {
                mIvSort.setImageResource(R.drawable.dx_tab_sort_1);
                mTvSortTitle.setSelected(true);
            } else if (2 == sortValue) {
                mIvSort.setImageResource(R.drawable.dx_tab_sort_2);
                mTvSortTitle.setSelected(true);
            } else {
                mIvSort.setImageResource(R.drawable.dx_tab_sort_0);
                mTvSortTitle.setSelected(false);
            }
        }
    }
}

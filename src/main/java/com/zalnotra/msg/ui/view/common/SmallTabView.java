/*
 * Shows a horizontal row of single-choice text tabs and reports the selected one to an
 * ItemClickListener. The constructor inflates the container and builds three placeholder tabs;
 * setTabData replaces them with caller data and rebuilds the child views. Tapping a tab or calling
 * selectTab goes through resetStatus. That method rewrites every tab's select flag, restyles the
 * views and notifies the listener for the selected tab.
 */
package com.zalnotra.msg.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.messaging.ui.base.AppResources;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmallTabView extends LinearLayout {
    private LinearLayout tabContainer;
    /**
     * Holds the tab flags; child view i is expected to match entry i.
     */
    private List<SmallTabDto> tabData;
    private ItemClickListener listener;

    public SmallTabView(Context context) {
        this(context, null);
    }

    public SmallTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.view_qa_small_tab_layout, this, true);
        tabContainer = findViewById(AppResources.IdRes2.small_tab_layout);
        initDefaultTabData();
        handleTabViewByData(tabData);
    }

    public void setClickItemListener(ItemClickListener clickItemListener) {
        this.listener = clickItemListener;
    }

    public void setTabData(List<SmallTabDto> tabList) {
        if (tabList == null) {
            return;
        }
        // The same list is cleared and refilled rather than replaced, so the caller's list itself
        // is not stored.
        tabData.clear();
        tabData.addAll(tabList);
        handleTabViewByData(tabList);
    }

    public void setSelectTab(int index) {

    }

    private void handleTabViewByData(List<SmallTabDto> list) {
        // Each rebuild discards all old tab views before adding new ones.
        if (tabContainer.getChildCount() > 0) {
            tabContainer.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            SmallTabDto dto = list.get(i);
            // A null entry gets no view, which leaves the child count below tabData's size;
            // resetStatus then returns without doing anything.
            if (dto == null) {
                continue;
            }
            // The tab view is inflated without a parent, so the container uses the layout
            // parameters set below: wrap content with a 12 dp right gap.
            TextView viewNew = (TextView) LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.view_qa_small_tab_item, null);
            viewNew.setText(dto.name);
            handleItemViewStatus(viewNew, dto.select);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtils.dpToPx(12);
            tabContainer.addView(viewNew, params);

            // The index is the tab's position in the data list, copied into a final local for the
            // lambda.
            int tabIndex = i;
            viewNew.setOnClickListener(v -> resetStatus(tabIndex));
        }
    }

    /**
     * These are placeholder tabs whose first entry starts selected, so a freshly built view shows
     * one selected tab.
     */
    private void initDefaultTabData() {
        tabData = new ArrayList<>();
        SmallTabDto dto1 = new SmallTabDto();
        dto1.name = "tab1";
        dto1.select = true;
        tabData.add(dto1);

        SmallTabDto dto2 = new SmallTabDto();
        dto2.name = "tab2";
        tabData.add(dto2);

        SmallTabDto dto3 = new SmallTabDto();
        dto3.name = "tab3";
        tabData.add(dto3);
    }

    public void selectTab(int index) {
        resetStatus(index);
    }

    /**
     * Each call also notifies the listener, so a programmatic selectTab fires onClickItem just as
     * a tap does. An index outside the list deselects all tabs and notifies nobody.
     */
    private void resetStatus(int toIndex) {
        if (tabData == null) {
            return;
        }
        if (tabData.size() != tabContainer.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabData.size(); i++) {
            SmallTabDto dto = tabData.get(i);
            if (dto == null) {
                continue;
            }
            dto.select = false;
            if (toIndex == i) {
                dto.select = true;
            }
        }

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View itemNew = tabContainer.getChildAt(i);
            if (itemNew instanceof TextView) {
                handleItemViewStatus((TextView) itemNew, tabData.get(i).select);
                if (tabData.get(i).select && listener != null) {
                    listener.onClickItem(tabData.get(i), i);
                }
            }
        }
    }

    /**
     * Selected tabs get the selected state and white text; unselected ones get a fixed colour.
     */
    private void handleItemViewStatus(TextView item, boolean selected) {
        item.setSelected(selected);
        if (selected) {
            item.setTextColor(Color.WHITE);
        } else {
            item.setTextColor(Color.parseColor("#F85606"));
        }
    }

    public static class SmallTabDto implements Serializable {
        public String name;
        public String value;
        public boolean select;
    }

    public interface ItemClickListener {
        void onClickItem(SmallTabDto item, int index);
    }
}

/*
 * Horizontally scrolling row of pill items, built from either a list of category strings or a list
 * of status tabs. Each setter copies its input, rebuilds all children and highlights the first.
 * Each child is tagged with its index. Clicks route through onClick, which reports the index (plus
 * the matching status tab if one exists) to the listener, then marks the clicked child selected
 * and all others unselected. Both setters fill one shared container, so whichever ran last decides
 * which children are shown.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData.CampaignStatusTab;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 营销活动分类列表
 */
public class CampaignCategoryView extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout container;
    private OnItemClickListener listener;
    /**
     * Left margin placed before every item except the first, converted from 16dp to pixels when
     * the view is constructed.
     */
    private int marginOfCategories = DisplayUtils.dpToPxInt(16); // 默认间距 16dp
    private List<String> categories = new ArrayList<>();
    /**
     * Copy of the last status list passed in; onClick looks it up by the clicked child's index,
     * even when the children were built from categories.
     */
    private List<CampaignStatusTab> statusTabList = new ArrayList<>();

    public CampaignCategoryView(Context context) {
        this(context, null);
    }

    public CampaignCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        // The scroll view hosts only this LinearLayout as its single child; the 20dp side padding
        // keeps the first and last pills away from the edges.
        container.setPadding(DisplayUtils.dpToPxInt(20), 0, DisplayUtils.dpToPxInt(20), 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
    }

    /**
     * @param statusTabs 营销活动每个分类对应的数据
     * @desc : 设置营销活动状态列表
     */
    public void setStatusData(List<CampaignStatusTab> statusTabs) {
        // Null leaves the existing children untouched; an empty list clears them all.
        if (null == statusTabs) {
            return;
        }
        this.statusTabList.clear();
        this.statusTabList.addAll(statusTabs);
        setStatusTabData();
    }

    /**
     * @desc : 设置营销活动状态列表数据
     */
    private void setStatusTabData() {
        // Old children are dropped so that repeated calls rebuild the row instead of appending to
        // it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < statusTabList.size(); i++) {
            CampaignCategoryItemView categoryItem = new CampaignCategoryItemView(getContext());
            categoryItem.setStatus(statusTabList.get(i));
            // This index tag is what onClick reads back to find the position.
            categoryItem.setTag(i);
            categoryItem.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first item gets no margin and starts selected; for example, three tabs get
            // margins 0, 16dp and 16dp, with item 0 highlighted.
            if (i != 0) {
                params.leftMargin = marginOfCategories;
            } else {
                categoryItem.setClickStatus();
            }
            container.addView(categoryItem, params);
        }
    }


    /**
     * @param categories 营销活动的分类
     * @desc : 设置营销活动分类
     */
    public void setCategories(List<String> categories) {
        // Null keeps the current row; otherwise the row is rebuilt from the copied strings exactly
        // as for status tabs.
        if (null == categories) {
            return;
        }
        this.categories.clear();
        this.categories.addAll(categories);
        setCategoryData();
    }

    /**
     *
     * @desc : 设置营销活动分类列表数据
     */
    private void setCategoryData() {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int i = 0; i < categories.size(); i++) {
            CampaignCategoryItemView categoryItem = new CampaignCategoryItemView(getContext());
            categoryItem.setCategory(categories.get(i));
            categoryItem.setTag(i);
            categoryItem.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = marginOfCategories;
            } else {
                categoryItem.setClickStatus();
            }
            container.addView(categoryItem, params);
        }
    }

    /**
     *
     * @param v
     * @desc : 点击事件通知外界刷新
     */
    @Override
    public void onClick(View v) {
        // Ignores clicks from any view that is not one of the pill items.
        if (!(v instanceof CampaignCategoryItemView)) {
            return;
        }
        try {
            // Reads the Integer index set during the rebuild; any exception here or below is
            // swallowed by the empty catch.
            int position = (int) v.getTag();
            // The listener is told before the highlight moves. tabData stays null when the
            // position is past the end of statusTabList, for example after setCategories with more
            // items than there are status tabs.
            if (null != listener) {
                CampaignStatusTab tabData = null;
                if (position < statusTabList.size()) {
                    tabData = statusTabList.get(position);
                }
                listener.clickItem(position, tabData);
            }
            if (position == -1) {
                return;
            }
            CampaignCategoryItemView category = (CampaignCategoryItemView) v;
            // Walks every child. The one whose index equals the tag is the clicked view v and is
            // highlighted; all others are reset.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (i == position) {
                    category.setClickStatus();
                } else {
                    CampaignCategoryItemView tmpItem = (CampaignCategoryItemView) container.getChildAt(i);
                    tmpItem.setUnClickStatus();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null stops notifications.
     */
    public void setOnTabClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}

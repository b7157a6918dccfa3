/*
 * Shows a horizontally paged list of campaign cards with a page indicator and reports card taps
 * back as indexes into the caller's list. The constructor inflates the layout and configures the
 * pager, including a card width derived from the screen width and a page transformer. setData
 * builds one item view per non-null entry, hands them to a new CampaignsPagerAdapter and sets the
 * indicator count. A tap travels from the adapter's ViewPagerItemClickListener as a page position,
 * is mapped to the original list index and is passed on to the CampaignItemClickListener set
 * through setItemClickListener.
 */
package com.global.seller.center.home.widgets.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.widgets.must_do_task.view.AnchorPointView;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SsuCampaignListView extends LinearLayout {


    /**
     * Page indicator whose total comes from setData and whose selected index follows
     * onPageSelected.
     */
    private AnchorPointView anchorPointView;

    private ViewPager viewPager;

    private CampaignItemClickListener listener;

    public SsuCampaignListView(Context context) {
        this(context, null);
    }

    public SsuCampaignListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsuCampaignListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children here, so initView
        // must run after this line for its findViewById calls to succeed.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.campaign_widget_list_view, this);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        viewPager = findViewById(ResourceIds.IdRes2.campaign_widget_pager);
        viewPager.setPageMargin(DisplayUtils.dpToPxInt(15));
        // Keeps up to three pages on each side of the current one instantiated instead of having
        // them destroyed.
        viewPager.setOffscreenPageLimit(3);
        handleItemWidth();

        anchorPointView = findViewById(ResourceIds.IdRes2.campaign_widget_point);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                anchorPointView.setSelectIndex(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setPageTransformer(false, new CampaignItemViewTransformer());
    }

    /**
     * Sizes the pager to six sevenths of the screen width left after the padding and margins,
     * leaving room beside each page. For example, at 1080px wide and 3px per dp: 1080 - 2*45 -
     * 2*36 = 918, then 918 / 7 = 131 by integer division, so the width is 786px.
     */
    private void handleItemWidth() {
        int parentPadding = DisplayUtils.dpToPxInt(15);
        int itemMargin = DisplayUtils.dpToPxInt(12);
        int screenWidth = DisplayUtils.getScreenWidth();
        screenWidth -= (parentPadding * 2);
        screenWidth -= itemMargin * 2;
        screenWidth /= 7;
        int itemWidth = screenWidth * 6;
        // The cast needs the pager's parent in the inflated layout to be a RelativeLayout, or a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = itemWidth;
        }
        viewPager.setLayoutParams(params);

    }

    /**
     * Each call replaces the adapter with freshly built pages. A null list is ignored and the old
     * pages stay. Null entries get no page, and indexes records which list index each page came
     * from: for [A, null, B] the pages are A and B, indexes is [0, 2], and tapping page 1 reports
     * index 2 with B.
     */
    public void setData(final List<CampaignItemData> data) {
        if (data == null) {
            return;
        }
        List<CampaignWidgetItemView> views = new ArrayList<>();
        final List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {
                CampaignWidgetItemView vi = new CampaignWidgetItemView(getContext());
                vi.setData(data.get(i));
                views.add(vi);
                indexes.add(i);

            }
        }
        // Uses the filtered count so the indicator matches the adapter's page count, not the raw
        // list size.
        anchorPointView.setTotalNum(views.size());
        CampaignsPagerAdapter campaignsPagerAdapter = new CampaignsPagerAdapter(views);
        viewPager.setAdapter(campaignsPagerAdapter);
        campaignsPagerAdapter.setItemClickListener2(position -> {
            if (listener != null) {
                // The position comes from the adapter and is range-checked against the pages
                // before it is mapped back to an index into the caller's list.
                if (position >= 0 && position < indexes.size()){
                    int index = indexes.get(position);
                    listener.clickCampaignItem(index, data.get(index));
                }
            }
        });
    }

    //只将指定位置的子view设为选中状态
    private void clearChildViewState(int index) {
        // Matches index against child order in the pager, which holds only the currently attached
        // pages.
        for (int j = 0; j < viewPager.getChildCount(); j++) {
            if (index == j) {
                viewPager.getChildAt(j).setSelected(true);
            } else {
                viewPager.getChildAt(j).setSelected(false);
            }
        }
    }


    /**
     * 设置item 的点击回调
     *
     * @param listener 回调接口
     */
    public void setItemClickListener(CampaignItemClickListener listener) {
        this.listener = listener;
    }

    public interface CampaignItemClickListener {
        void clickCampaignItem(int position, CampaignItemData data);
    }

    /**
     * Serves pages that were built in advance: instantiateItem attaches the same view instance and
     * returns it, destroyItem detaches it, and isViewFromObject compares by identity, which works
     * only because the returned key is the view itself.
     */
    public static class CampaignsPagerAdapter extends PagerAdapter {

        private List<CampaignWidgetItemView> views;

        private ViewPagerItemClickListener itemClickListener;

        public CampaignsPagerAdapter(List<CampaignWidgetItemView> views) {
            this.views = views;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // With no pages there is nothing attached to remove.
            if (views == null || views.isEmpty()) {
                return;
            }
            container.removeView(views.get(position));

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (views == null || views.isEmpty()) {
                return null;
            }
            View vi = views.get(position);
            // The click listener is set again on every instantiation and captures the adapter
            // position that dispatchItemClick reports.
            vi.setOnClickListener(v -> {
                dispatchItemClick(position, v);
            });
            container.addView(vi);
            return views.get(position);
        }

        private void dispatchItemClick(int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.clickItem(position);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Only one listener is kept; a later call replaces the earlier one.
         */
        public void setItemClickListener2(ViewPagerItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    public interface ViewPagerItemClickListener {
        void clickItem(int position);
    }
}

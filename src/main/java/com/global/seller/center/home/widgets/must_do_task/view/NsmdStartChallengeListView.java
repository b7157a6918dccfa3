/*
 * Hosts a paged list of challenge cards. The constructor inflates the layout, configures the
 * ViewPager and narrows it to a fraction of the screen width. setData turns each usable
 * ChallengeItemData into a NsmdWidgetChallengeItemView and hands the list to a new
 * ChallengePagerAdapter, whose pages are those ready-built views.
 */
package com.global.seller.center.home.widgets.must_do_task.view;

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

import com.global.seller.center.home.nsmd.dto.ChallengeItemData;

import lib.seller.app.base.home.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NsmdStartChallengeListView extends LinearLayout {

    private ViewPager viewPager;

    public NsmdStartChallengeListView(Context context) {
        this(context, null);
    }

    public NsmdStartChallengeListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NsmdStartChallengeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this must come before initView, because its findViewById call looks up
        // the pager from that layout.
        LayoutInflater.from(context).inflate(R.layout.nsmd_widget_start_challenge_view, this);
        initView();
        initData();
    }

    private void handleItemWidth() {
        // 屏幕 - 左右边距距离 - 中间间隔大小 / 7 *6
        int itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPxInt(15) * 2 - DisplayUtils.dpToPxInt(12) * 2) / 7 * 6;
        RelativeLayout.LayoutParams layoutParams;
        if (viewPager.getLayoutParams() == null) {
            layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // The cast requires the pager's parent in the inflated layout to hand out
            // RelativeLayout params; any other type throws ClassCastException.
            layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = itemWidth;
        }
        viewPager.setLayoutParams(layoutParams);
    }

    private void initData() {

    }

    private void initView() {
        viewPager = findViewById(R.id.nsmd_widget_challenge_pager);
        viewPager.setPageMargin(DisplayUtils.dpToPxInt(12));
        // Keeps up to three pages on each side of the current one attached, so nearby cards are
        // not removed and re-added while swiping.
        viewPager.setOffscreenPageLimit(3);
        handleItemWidth();
    }

    /**
     * 挑战的adapter
     */
    public static class ChallengePagerAdapter extends PagerAdapter {
        /**
         * Each page is the view object itself. instantiateItem adds the view and returns it as the
         * key, and isViewFromObject matches by identity.
         */
        private List<NsmdWidgetChallengeItemView> views;

        public ChallengePagerAdapter(List<NsmdWidgetChallengeItemView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (views == null || views.isEmpty()) {
                return null;
            }
            // The same instance always serves a position. Android throws IllegalStateException
            // when adding a view that still has a parent, so destroyItem's removal must come
            // before that position is instantiated again.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (views == null || views.isEmpty()) {
                return;
            }
            container.removeView(views.get(position));
        }
    }

    public void setData(List<ChallengeItemData> dataList) {
        if (dataList == null) {
            return;
        }
        List<NsmdWidgetChallengeItemView> challengeItemViewList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Null entries and entries without rewardVO are skipped, so there can be fewer pages
            // than dataList.size(). An empty result gives an adapter with no pages.
            if (dataList.get(i) != null && dataList.get(i).rewardVO != null) {
                NsmdWidgetChallengeItemView nsmdWidgetChallengeItemView = new NsmdWidgetChallengeItemView(getContext());
                nsmdWidgetChallengeItemView.setData(dataList.get(i));
                challengeItemViewList.add(nsmdWidgetChallengeItemView);
            }
        }
        // Each call builds new item views and replaces any earlier adapter.
        ChallengePagerAdapter challengePagerAdapter = new ChallengePagerAdapter(challengeItemViewList);
        viewPager.setAdapter(challengePagerAdapter);
    }
}

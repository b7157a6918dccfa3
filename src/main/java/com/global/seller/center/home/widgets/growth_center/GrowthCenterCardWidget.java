/*
 * Shows growth-center packages on the home page as a tab strip above a content pager. Data comes
 * from bindData, which parses the widget's JSON model. It also comes from the presenter after a
 * local event names this widget. Both paths end in updateView, which stores the entities, feeds
 * the pager adapter and rebuilds the tabs. A page listener and a tab listener keep the pager and
 * the tabs in step, and page changes log a package exposure keyed by seriesId. The widget
 * registers on the LocalEventBus in onCreateView and unregisters in onDestroy.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardEntity;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event2.LocalEventBus;
import tracking.AnalyticsTracker;

public class GrowthCenterCardWidget extends BaseWidget implements IGrowthCenterCardContract.IView, ILocalEventCallback {
    /**
     * Holds the last non-empty list; handlePageSelected indexes into it, and empty updates leave
     * it unchanged.
     */
    public final List<GrowthCenterCardEntity> entities = new ArrayList<>();
    public GrowthCenterCardTabLayout tabLayout;
    public TextView labelView;
    public GrowthCenterCardContentViewPager contentPager;
    public GrowthCenterCardPackagePagerAdapter pagerAdapter;

    public GrowthCenterCardWidget(Context context, WidgetClickListener clickListener) {
        super(context, "home_growth_center_card", clickListener);
        presenter = new GrowthCenterCardPresenter(this);
    }

    @Override
    public void bindData() {
        // Parses the widget model's string form as a JSON array of entities.
        updateView(JSON.parseArray(widgetEntity.data.model.toString(), GrowthCenterCardEntity.class));
    }

    @Override
    public String getEventType() {
        return getWidgetName();
    }

    @Override
    public String getUTPageName() {
        // Besides returning the page name, each call logs an exposure for the current package once
        // the content pager exists.
        if (contentPager != null) {
            handlePageSelected(contentPager.getCurrentItem());
        }
        return "HP_GROWTH_CENTER_CARD";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.layout_home_growth_center_card, parent, false);
        labelView = rootView.findViewById(R.id.tv_growth_center_label);
        tabLayout = rootView.findViewById(R.id.tl_growth_center);
        contentPager = rootView.findViewById(R.id.vp_growth_center_content);
        pagerAdapter = new GrowthCenterCardPackagePagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(pageListener);
        tabLayout.addOnTabSelectedListener(tabListener);
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Registers before the view is built so that refresh events are received for the widget's
        // whole life until onDestroy.
        LocalEventBus.getInstance().registerCallback(this);
        return super.onCreateView(inflater, parent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void onEvent(LocalMessage event) {
        if (event == null) {
            return;
        }
        // Reloads through the presenter only for events of this type whose string value equals
        // this widget's name.
        if (event.getType() == 37
                && TextUtils.equals(event.getStringValue(), getWidgetName())) {
            presenter.loadData(false);
        }
    }

    public final void handlePageSelected(int position) {
        // Out-of-range positions are ignored; for example, position 3 with 3 entities logs
        // nothing.
        if (position >= 0 && position < entities.size()) {
            GrowthCenterCardEntity entity = entities.get(position);
            Map<String, String> map = new HashMap<>();
            map.put("seriesId", entity.seriesId);
            AnalyticsTracker.sendExposureEventWithProperties("Page_homepage_v2",
                    "Page_homepagev2_growth_center_package_exposure",
                    map);
        }
    }

    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            handlePageSelected(position);
            // Selecting the tab fires tabListener, which restyles the tab and asks the pager for
            // the page it is already on.
            tabLayout.selectTab(tabLayout.getTabAt(position));
        }
    };

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setSelected(true);
                TextView tabName = customView.findViewById(R.id.tv_growth_center_tab_name);
                // The selected tab gets the primary color in bold, and onTabUnselected restores
                // gray in the default typeface.
                tabName.setTextColor(customView.getContext().getResources().getColor(R.color.color_primary));
                tabName.setTypeface(Typeface.DEFAULT_BOLD);
            }
            contentPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setSelected(false);
                TextView tabName = customView.findViewById(R.id.tv_growth_center_tab_name);
                tabName.setTextColor(Color.parseColor("#595F6D"));
                tabName.setTypeface(Typeface.DEFAULT);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public final void buildTabs(List<GrowthCenterCardEntity> list) {
        // The style of all tabs depends on the first entity's groupCode. The list must be
        // non-empty, which updateView ensures, since it calls this method only with two or more
        // entities.
        boolean launchPackage = !TextUtils.isEmpty(list.get(0).groupCode);
        int defaultTabIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            GrowthCenterCardEntity entity = list.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            if (launchPackage) {
                View view = LayoutInflater.from(tabLayout.getContext())
                        .inflate(R.layout.view_item_growth_center_package_growth_tab, tabLayout, false);
                TextView tabName = view.findViewById(R.id.tv_growth_center_tab_name);
                tabName.setText(entity.name);
                ImageView tabIcon = view.findViewById(R.id.iv_growth_center_package_tab_icon);
                tabIcon.setImageResource(entity.lockStatus ? R.drawable.ic_homepage_growth_center_tab_locked : R.drawable.ic_homepage_growth_center_tab_unlock);
                tab.setCustomView(view);
                tabLayout.addTab(tab);
                // Ends at the last unlocked tab; for example, lockStatus false, false, true gives
                // 1, and all locked leaves 0.
                if (!entity.lockStatus) {
                    defaultTabIndex = i;
                }
            } else {
                View view = LayoutInflater.from(tabLayout.getContext())
                        .inflate(R.layout.view_item_growth_center_package_tab, tabLayout, false);
                // Segmented backgrounds: the first tab gets a left edge, the last a right edge,
                // and middle tabs a plain one, so two tabs get left and right.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.background_homepage_growth_center_tab_left);
                } else if (i == list.size() - 1) {
                    view.setBackgroundResource(R.drawable.background_homepage_growth_center_tab_right);
                } else {
                    view.setBackgroundResource(R.drawable.background_homepage_growth_center_tab);
                }
                TextView tabName = view.findViewById(R.id.tv_growth_center_tab_name);
                tabName.setText(entity.name);
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            }
            // Removes the tab view's own padding so that the custom view fills it.
            tab.view.setPadding(0, 0, 0, 0);
        }
        // Only the package style opens on the default tab; the other style leaves the pager on its
        // current page.
        if (launchPackage) {
            tabLayout.setupByGrowthTab(defaultTabIndex, list.size());
            contentPager.setCurrentItem(defaultTabIndex);
        }
    }

    @Override
    public void updateView(List<GrowthCenterCardEntity> list) {
        // A non-empty result replaces the stored entities and makes sure the card is expanded.
        if (list != null && !list.isEmpty()) {
            entities.clear();
            entities.addAll(list);
            expandContentView();
            int tabCount = list.size();
            pagerAdapter.setData(list);
            // Tabs are rebuilt on every update; with a single entity the strip is hidden and left
            // empty.
            tabLayout.removeAllTabs();
            if (tabCount <= 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                buildTabs(list);
                tabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or null result keeps any content shown earlier, hiding the card only when
            // nothing was ever loaded, and a failure alarm is committed either way.
            if (entities.isEmpty()) {
                hideContentView();
            }
            AppMonitor.Alarm.commitFail("Page_homepage_v2",
                    "home_widget_error",
                    "home_growth_center_card",
                    "");
        }
    }
}

/*
 * Returned-order list screen. It fetches the tab configuration for the current return-tab key,
 * builds the pager tabs from it, and keeps the tab badges counted. State is shared through static
 * fields of ConfirmDialogFactory: returnTab (the return-type key sent with every tab and count
 * request), selectedTab (the key of the visible list tab) and underPunishment. Picking a return
 * type in the title-bar filter writes returnTab and reloads the tabs, and the last applied key is
 * restored if that reload fails. Success messages on the bus trigger refresh, and scroll callbacks
 * switch which notice view is shown.
 */
package com.global.seller.center.order.returned.ui.list;

import app.titlebar.TitleBarImageItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import order.returned.dx.ReturnedOrderChameleon;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialogItemBean;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.order.returned.bean.tab.Item;
import com.global.seller.center.order.returned.bean.tab.TabResult;
import com.global.seller.center.order.returned.ui.list.scroll.OnScrollEventListener;
import com.global.seller.center.order.returned.ui.search.OrderReturnedSearchActivity;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.global.seller.center.order.returned.utils.ui.UIUtils;
import com.global.seller.center.order.returned.widget.OrderReturnedGuidePopup;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import java.util.List;

import tracking.AnalyticsTracker;

import dialog.ConfirmDialogFactory;

import app.locale2.CountryLocale;
import app.config2.AppConfigManager;

public class OrderReturnedActivity extends BaseActivity implements OnScrollEventListener {

    /**
     * Return-type choices from the last applied tab result. It is null until the first successful
     * load, and the filter button does nothing while it is null.
     */
    public List<Item> returnTabs;

    /**
     * Created only when the config flag in initTitleBar is set; otherwise it is null.
     */
    public TitleBarImageItem filterAction;

    /**
     * The last returnTab value that a tab result actually applied. reloadTabs restores it when the
     * request for a newly picked key fails.
     */
    private String appliedReturnTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this config flag is set, the first tab request is sent with the fixed key "wh".
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            ConfirmDialogFactory.returnTab = "wh";
        }
        // The views already exist after super.onCreate, so loading can be shown at once. Retry
        // repeats loadTabs.
        mStatusContainerView.showLoading();
        mStatusContainerView.setOnRetryClickListener(this::onRetryClick);
        loadTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.sendEvent("page_order_returned_list", "page_order_returned_list_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_list", "page_order_returned_list_onResume");
    }

    public ReturnedOrderChameleon getEngine() {
        return mChameleonEngine;
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.order_returned_title));
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            filterAction = new TitleBarImageItem(R.drawable.order_returned_title_filter);
            filterAction.setOnClickListener2(this::onFilterClick);
            titleBar.addRightAction(filterAction);

            // The guide is shown once. The flag is written as soon as the popup is posted 500 ms
            // later, not when the popup is seen, and only if the filter icon already has a view.
            boolean guide = UserPreferences.getInstance().getBoolean("orderReturnedTypeGuide", false);
            if (filterAction.getView() != null && !guide) {
                filterAction.getView().postDelayed(this::showFilterGuide, 500);
                UserPreferences.getInstance().putBoolean("orderReturnedTypeGuide", true);
            }

        }

        TitleBarImageItem actionSearch = new TitleBarImageItem(R.drawable.order_returned_title_search);
        actionSearch.setOnClickListener2(v -> {
            onSearchClick(v);
        });
        // When both the country and language codes equal "id", search goes into the global action
        // menu. Otherwise the search icon is added on the right, so actionSearch is built but not
        // added in the first branch.
        if ("id".equals(CountryLocale.getCountryCode()) && "id".equals(CountryLocale.getLanguageCode())) {
            titleBar.addGlobalActionItem(new GlobalActionSelectDialogItemBean(R.drawable.order_returned_ic_search, R.string.order_returned_search, 0, new Runnable() {
                @Override
                public void run() {
                    OrderReturnedSearchActivity.newInstance(OrderReturnedActivity.this);
                }
            }));
        } else {
            titleBar.addRightAction(actionSearch);
        }

    }

    public final void loadTabs() {
        NetUtils.initTabs(ConfirmDialogFactory.returnTab, new NetCallback<TabResult>() {
            @Override
            public void onSuccess(String code, String desc, TabResult result) {
                // The tabs are applied before the badge query, because that query reads
                // returnTab, which applyTabResult may change.
                applyTabResult(result);
                // For a null result, applyTabResult has already shown the empty state, so there is
                // nothing to count.
                if (result == null) {
                    return;
                }
                ConfirmDialogFactory.underPunishment = result.isUnderPunishment();

                // Badge counts use the returnTab that applyTabResult settled on.
                NetUtils.getTabCount(ConfirmDialogFactory.returnTab, new NetUtils.TabCountListener() {
                    @Override
                    public void success(JSONObject resultNew) {
                        UIUtils.updateTabBadges(mTabLayout,mAdapter.getItems(), resultNew);
                    }
                });
            }

            @Override
            public void onError(String code, String desc) {

            }
        });
    }

    public final void applyTabResult(TabResult result) {
        // If any part is missing or empty, the page shows its empty state and returnTab and the
        // pager stay as they were.
        if (result == null
                || result.getTabs() == null
                || result.getTabs().getDataSource() == null
                || result.getTabs().getDataSource().isEmpty()
                || result.getReturnTabs() == null) {
            mStatusContainerView.showEmpty();
            return;
        }
        mStatusContainerView.showContent();

        // Both notice views get the same content. Which one is visible is decided by toggleNotice
        // and the scroll callbacks.
        if (result.getAnnouncement() != null) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeTitleView.setText(result.getAnnouncement().getTitle());
            mNoticeContentView.setTextContent(result.getAnnouncement().getContent());
            mNoticeContentLeftView.setTextContent(result.getAnnouncement().getContent());
        }
        returnTabs = result.getReturnTabs().getDataSource();
        String activeReturnTab = null;
        // Example: return tabs A and B with active key B mark B selected and set returnTab to B.
        // If no key equals the active key, returnTab falls back to the first key, A.
        for (Item item : result.getReturnTabs().getDataSource()) {
            if (result.getReturnTabs().getActiveKey().equals(item.getKey())) {
                activeReturnTab = item.getKey();
                item.setSelected(true);
            }
        }
        ConfirmDialogFactory.returnTab = TextUtils.isEmpty(activeReturnTab) ? returnTabs.get(0).getKey() : activeReturnTab;
        appliedReturnTab = ConfirmDialogFactory.returnTab;

        // Must run after returnTabs is assigned, because it reads it.
        updateFilterVisibility();

        List<Item> tabs = result.getTabs().getDataSource();
        // selectedTab starts at the first list tab and then follows page changes.
        ConfirmDialogFactory.selectedTab = tabs.get(0).getKey();

        mAdapter.setItems(tabs);

        // Follows setItems, so the tab strip is built from the adapter's new pages.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared selectedTab in step with the page being shown.
                ConfirmDialogFactory.selectedTab = ((Item) mAdapter.getData().get(position)).getKey();
            }
        });
        // Each applied result returns the pager to the first page, which matches the selectedTab
        // set above.
        mViewPager.setCurrentItem(0);

    }

    /**
     * 设置tab的选中项
     *
     * @param tab
     */
    private void setActiveTab(String tab) {
        // returnTab is overwritten before the request because initTabs sends it; reloadTabs puts
        // the old key back on error.
        ConfirmDialogFactory.returnTab = tab;
        reloadTabs();
    }

    /**
     * 处理屏幕右上角筛选按钮点击事件
     *
     * @param v
     */
    private void onFilterClick(View v) {
        if (returnTabs == null) {
            return;
        }
        AnalyticsTracker.sendEvent("page_order_returned_list", "page_order_returned_list_tab_popup");
        // The popup returns the picked key, which becomes the new returnTab.
        UIUtils.showTabSelectPopup(v.getContext(), v, returnTabs, tab -> setActiveTab(tab));
    }

    private void showFilterGuide() {
        View anchor = filterAction.getView();
        showGuidePopup(anchor);
    }

    /**
     * 处理搜索按钮点击事件
     *
     * @param v
     */
    public static void onSearchClick(View v) {
        OrderReturnedSearchActivity.newInstance(v.getContext());
    }

    /**
     * 点击重试
     *
     * @param v
     */
    private void onRetryClick(View v) {
        loadTabs();
    }

    /**
     * tab标题上是否显示tab选择按钮
     */
    public final void updateFilterVisibility() {
        if (returnTabs == null) {
            return;
        }
        // 只有一个tab时，tab选择按钮就不需要显示了
        if (returnTabs.size() == 1) {
            // This only hides. With more than one return tab nothing is done, and a hidden filter
            // is never shown again here.
            if (filterAction != null) {
                mTitleBar.hideAction(filterAction);
            }
        }
    }

    /**
     * 重新更新tab的数量并刷新当前列表
     */
    @Override
    public void refresh() {
        NetUtils.getTabCount(ConfirmDialogFactory.returnTab, new NetUtils.TabCountListener() {
            @Override
            public void success(JSONObject resultNew) {
                UIUtils.updateTabBadges(mTabLayout, mAdapter.getItems(), resultNew);
            }
        });

        FragmentManager manager = getSupportFragmentManager();
        // Builds the tag in the form FragmentPagerAdapter gives its pages (view id and position).
        // If no fragment has that tag, only the badges are refreshed.
        Fragment fragment = manager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + mViewPager.getCurrentItem());
        if (fragment != null) {
            OrderReturnedFragment listFragment = (OrderReturnedFragment) fragment;
            listFragment.refresh();
        }
    }

    @Override
    public void scrollDown() {
        // Scrolling down shows the left notice view and hides the full content; scrollToTop does
        // the reverse.
        mNoticeContentLeftView.setVisibility(View.VISIBLE);
        mNoticeContentView.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        mNoticeContentLeftView.setVisibility(View.GONE);
        mNoticeContentView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示tab设置提示
     * @param anchor
     */
    public final void showGuidePopup(View anchor) {

        OrderReturnedGuidePopup popup = new OrderReturnedGuidePopup(this);
        popup.init();
        popup.show(anchor);

    }

    public final void reloadTabs() {
        NetUtils.initTabs(ConfirmDialogFactory.returnTab, new NetCallback<TabResult>() {
            @Override
            public void onSuccess(String code, String desc, TabResult result) {
                // The tracked event name includes the newly selected returnTab key.
                AnalyticsTracker.sendEvent("page_order_returned_list", "page_order_returned_list_tab_" + ConfirmDialogFactory.returnTab + "_selected");
                applyTabResult(result);
                if (result == null) {
                    return;
                }
                ConfirmDialogFactory.underPunishment = result.isUnderPunishment();

                NetUtils.getTabCount(ConfirmDialogFactory.returnTab, new NetUtils.TabCountListener() {
                    @Override
                    public void success(JSONObject resultNew) {
                        UIUtils.updateTabBadges(mTabLayout,mAdapter.getItems(), resultNew);
                    }
                });
            }

            @Override
            public void onError(String code, String desc) {
                // Puts back the key of the last applied result, so later requests don't send a key
                // that failed. Before any successful load appliedReturnTab is null, and the new
                // key stays.
                if (appliedReturnTab != null) {
                    ConfirmDialogFactory.returnTab = appliedReturnTab;
                }
            }
        });
    }

}

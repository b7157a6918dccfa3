/*
 * Runs the order list screen. It loads the tab set from the server, builds one OrderListFragment
 * page per tab, adds count badges to the tabs and red SLA counts to the filter names, and shows
 * notice, cancellation and logistics cards. Startup makes several requests in parallel: the tab
 * context (which then drives setupTabs and loadModuleCounts), the announcement, the weekly cancel
 * amount and the logistics card. Pages are reached through the fragment manager tag that
 * FragmentPagerAdapter assigns, so refresh, sort and activity results are forwarded to the live
 * OrderListFragment instances. The optional "tab" URI parameter picks the page that is selected
 * first.
 */
package com.global.seller.center.order.v2;

import app.titlebar.TitleBarImageItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;
import com.global.seller.center.order.v2.bean.CancelAmountInfo;
import com.global.seller.center.order.v2.bean.FilterItem;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.global.seller.center.order.v2.bean.NoticeInfo;
import com.global.seller.center.order.v2.bean.SubTabItem;
import com.global.seller.center.order.v2.bean.TabInfo;
import com.global.seller.center.order.v2.bean.TabItem;
import com.global.seller.center.order.v2.chameleon.OrderListBaseActivity;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import app.order.net.OrderApi;
import app.order.net.ResultCallback2;
import app.context.AppContext2;
import service.ServiceLocator;
import capture.CaptureLauncher;

/**
 * 新订单列表页
 */
public class OrderListActivity extends OrderListBaseActivity {
    /**
     * Created in onCreate before any request, so getEngine is only meaningful after that point.
     */
    public OrderChameleonManager engine;
    public String tab = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            // getQueryParameter returns null when the parameter is absent, which replaces the
            // empty default. The value is passed to every fragment and to indexOfTab.
            tab = getIntent().getData().getQueryParameter("tab");
        }
        engine = new OrderChameleonManager();
        mStatusContainerView.showLoading();
        // Retry only reloads the tab context, not the notices or the logistics card.
        mStatusContainerView.setOnRetryClickListener(this::onRetryClick);
        loadTabs();
        loadNotice();
        addDisposable(OrderApi.queryLogisticsCard().subscribe(this::updateLogisticCard));
    }

    private void updateCancelNotice(CancelAmountInfo cancelAmountInfo) throws Exception {
        // The card is shown only when the server marks it visible and gives non-empty text;
        // otherwise it is hidden.
        if (cancelAmountInfo.isVisible() && !TextUtils.isEmpty(cancelAmountInfo.getInfo())) {
            mCancellationNoticeLayout.setVisibility(View.VISIBLE);
            mCancellationNoticeContent.setText(cancelAmountInfo.getInfo());
        } else {
            mCancellationNoticeLayout.setVisibility(View.GONE);
        }
    }

    private void onCancelledClick(List<TabItem> tabs, View v) {
        // Moves the pager to the tab whose id is "canceled" within the list passed from setupTabs.
        int index = OrderV2CommonUtils.indexOfTab("canceled", tabs);
        mViewPager.setCurrentItem(index);
    }

    private void onLogisticClick(View v) {
        // The URL base depends on the current environment type, not on AppContext2.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, OrderDisplayHelper.getBaseUrl(EnvConfig.getEnvType())
                + "/portal/m-fulfillment"
        );
    }

    private void onRetryClick(View v) {
        loadTabs();
    }

    private void updateLogisticCard(LogisticCardInfo logisticCardInfo) throws Exception {
        // The logistics card is shown unless the response marks it invalid.
        if (!logisticCardInfo.isInvalidate()) {
            mLyLogisticCardView.setVisibility(View.VISIBLE);
            mLogisticCardView.setData(logisticCardInfo);
        } else {
            mLyLogisticCardView.setVisibility(View.GONE);
        }
    }

    public final void loadNotice() {
        OrderApi.queryAnnouncement(new ResultCallback2<NoticeInfo>() {
            @Override
            public void onSuccess(String headCode, String headMsg, NoticeInfo data) {
                // The notice stays hidden when it is not visible or has no content; request errors
                // are ignored.
                if (data.isVisible() && !TextUtils.isEmpty(data.getContent())) {
                    showNotice(data.getContent());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        addDisposable(OrderApi.queryCancelAmountWeekly().subscribe(this::updateCancelNotice));
    }

    public final void loadModuleCounts(List<TabItem> list) {
        AbsMtopListener mtopListener = new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String ret, String api, JSONObject data) {
                // The "module" object maps tab or sub-tab values to their SLA counts; a missing
                // object changes nothing.
                JSONObject slaObject = data.optJSONObject("module");
                if (slaObject != null) {
                    applySlaCounts(slaObject, list);
                }
            }

            @Override
            public void onResponseError(String ret, String api, JSONObject data) {

            }
        };
        // The tab list passed in is captured by the listener and changed in place when the
        // response arrives.
        OrderApi.querySlaBreachedCount(mtopListener);
    }

    public final String formatFilterName(FilterSubItem item, int count) {
        // Adds the count in red HTML markup. For example, name "Breached" with count 3 becomes
        // "Breached<font color='#FF0000'>(3)</font>".
        return item.getName() + "<font color='#FF0000'>(" + count + ")</font>";
    }



    public OrderChameleonManager getEngine() {
        return engine;
    }

    public final void loadTabs() {
        OrderApi.queryOrderListContext(new ResultCallback2<TabInfo>() {
            @Override
            public void onError(String code, String msg) {
                // A failed tab load shows the error state, whose retry calls this method again.
                mStatusContainerView.showError();
            }

            @Override
            public void onSuccess(String headCode, String headMsg, TabInfo data) {
                setupTabs(data);
            }
        });
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.order_title));
        TitleBarImageItem search = new TitleBarImageItem(R.drawable.order_v2_title_search);
        search.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon opens the order search screen.
                OrderSearchActivity.newIntent(v.getContext());
            }
        });
        titleBar.addRightAction(search);
        TitleBarImageItem scan = new TitleBarImageItem(R.drawable.order_v2_scan);
        scan.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackClick("Page_order_list_new", "Page_order_list_new_scan");
                // The scan page is opened for a result so that onActivityResult can receive the
                // scanned code under REQUEST_CODE_SCAN.
                ServiceLocator.getInstance().getService(INavigatorService.class)
                        .navigateForResult(OrderListActivity.this, CaptureLauncher.REQUEST_CODE_SCAN
                                , AppContext2.buildBaseUrl() + "/scan_page?tab=order_process_tool", null);
            }
        });
        titleBar.addRightAction(scan);
        if (OrderDisplayHelper.shouldShowScanGuide()) {
            View scanView = scan.getView();
            // The guide needs the scan icon's window position and size, which exist only after
            // layout. The listener removes itself so the guide opens once.
            scanView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scanView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    scanView.getLocationInWindow(location);
                    OrderScanGuideActivity.newInstance(OrderListActivity.this, location[0], location[1], scanView.getWidth(), scanView.getHeight(), 1);
                }
            });
        }
    }

    public final void setTabBadge(TabLayout.Tab tabAt, int count) {
        // A count of zero or less leaves the tab's badge as it is, without creating or hiding one.
        if (count > 0) {
            BadgeDrawable badgeDrawable = tabAt.getOrCreateBadge();
            badgeDrawable.setBackgroundColor(getResources().getColor(R.color.laz_order_v2_tab_badge));
            badgeDrawable.setVisible(true);                                                // 显示
            badgeDrawable.setHorizontalOffset(20);                                            // 水平偏移量
            badgeDrawable.setVerticalOffset(-5);                                              // 垂直偏移量
            badgeDrawable.setNumber(count);
        }
    }

    public final void applySlaBadges(List<FilterItem> filters, int might, int breached) {
        // Only sub-filters of type "slaBreachedType" inside "Fulfillment_SLA" filters are renamed:
        // value "1" gets the breached count and value "2" gets the might-breach count, each only
        // when above 0.
        for (FilterItem item : filters) {
            if ("Fulfillment_SLA".equals(item.getType())) {
                if (item.getChildren() != null) {
                    for (FilterSubItem subItem : item.getChildren()) {
                        if ("slaBreachedType".equals(subItem.getType())) {
                            if ("1".equals(subItem.getValue()) && breached > 0) {
                                subItem.setName(formatFilterName(subItem, breached));
                            } else if ("2".equals(subItem.getValue()) && might > 0) {
                                subItem.setName(formatFilterName(subItem, might));
                            }
                        }
                    }
                }
            }
        }
    }

    public final void setupTabs(TabInfo data) {
        // A missing or empty tab list shows the empty state and skips all the wiring below.
        if (data == null || data.getMobileOrderTabs() == null || data.getMobileOrderTabs().isEmpty()) {
            mStatusContainerView.showEmpty();
            return;
        }
        mStatusContainerView.showContent();
        List<TabItem> tabs = data.getMobileOrderTabs();
        if (mViewPager.getAdapter() == null) {
            // The adapter is created only on the first successful load. Its methods read the tabs
            // list captured here, so later loads only update the existing pages through
            // refreshTabFragments.
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return tabs.size();
                }

                @NonNull
                @Override
                public Fragment getItem(int position) {
                    Fragment fragment = new OrderListFragment();
                    Bundle b = new Bundle();
                    // Each page receives the requested tab id and its own TabItem as arguments.
                    b.putString("tab", tab);
                    b.putSerializable("data", (Serializable) tabs.get(position));
                    fragment.setArguments(b);
                    return fragment;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabs.get(position).getName();
                }
            });
        } else {
            refreshTabFragments(tabs);
        }
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager fills tabs from the page titles; they are replaced so each tab can
        // carry its TabItem as a tag and a count badge.
        mTabLayout.removeAllTabs();
        for (TabItem tabItem : tabs) {
            TabLayout.Tab tabTmp = mTabLayout.newTab();
            tabTmp.setTag(tabItem);
            tabTmp.setText(tabItem.getName());
            setTabBadge(tabTmp, tabItem.getCount());
            mTabLayout.addTab(tabTmp);
        }
        // Selects the page that matches the requested tab id, as resolved by indexOfTab.
        int index = OrderV2CommonUtils.indexOfTab(tab, tabs);
        mViewPager.setCurrentItem(index);

        //加载模块计数
        loadModuleCounts(data.getMobileOrderTabs());

        // The cancellation card jumps to the "canceled" tab of this tab list.
        mCancellationNoticeLayout.setOnClickListener(v -> onCancelledClick(tabs, v));

        mLyLogisticCardView.setOnClickListener(this::onLogisticClick);
    }

    public final void applySlaCounts(JSONObject slaObject, List<TabItem> tabItems) {
        // Each key is a tab or sub-tab value; missing counts read as 0 through optInt.
        Iterator<String> iterate = slaObject.keys();
        while (iterate.hasNext()) {
            String key = iterate.next();
            JSONObject oneCount = slaObject.optJSONObject(key);
            if (oneCount != null) {
                int mightCount = oneCount.optInt("mightSlaBreachedCount");
                int breachCount = oneCount.optInt("slaBreachedCount");
                for (TabItem tabItem : tabItems) {
                    // A key that matches a top-level tab updates only that tab's filters, then
                    // moves on to the next tab.
                    if (key.equals(tabItem.getValue())) {
                        applySlaBadges(tabItem.getMobileOrderFilters(), mightCount, breachCount);
                        continue;
                    }
                    List<SubTabItem> children = tabItem.getChildren();
                    if (children == null) {
                        continue;
                    }
                    for (SubTabItem c : children) {
                        // Sub-tabs are checked by value so that counts keyed to a child tab reach
                        // that child's filters.
                        if (c.getValue().equals(key)) {
                            applySlaBadges(c.getMobileOrderFilters(), mightCount, breachCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan passes the scanned text to the order service with the "order" source.
        if (requestCode == CaptureLauncher.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("SCAN_RESULT")) {
                String result = data.getStringExtra("SCAN_RESULT");
                ServiceLocator.getInstance().getService(IOrderService.class).processCode(this, result, "order");
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so this finds the visible page, which then also receives the result.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
        if (fragment != null && !fragment.isDetached()) {
            ((OrderListFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void showNotice(String content) {
        mNoticeContentView.setTextContent(content);
        mNoticeLayout.setVisibility(View.VISIBLE);
    }

    //刷新所有子tab的counts
    @Override
    public void refresh() {
        OrderApi.queryOrderListContext(new ResultCallback2<TabInfo>() {
            @Override
            public void onSuccess(String headCode, String headMsg, TabInfo data) {
                List<TabItem> items = data == null ? null : data.getMobileOrderTabs();
                // Badges are updated only when the server returns the same number of tabs as are
                // shown, so the indices line up.
                if (items != null && items.size() == mTabLayout.getTabCount()) {
                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                        TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                        TabItem nt = items.get(i);
                        setTabBadge(tabAt, nt.getCount());
                    }
                }
                refreshTabFragments(items);
            }

            @Override
            public void onError(String code, String msg) {

            }
        });

        // The current page reloads its orders at once, without waiting for the counts response
        // above.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
        if (fragment != null) {
            ((OrderListFragment) fragment).refreshOrders();
        }
    }

    public final void refreshTabFragments(List<TabItem> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            // Only tabs with sub-tabs have titles to update; their pages are found by position
            // with the same tag scheme.
            if (tab == null || tab.getChildren() == null || tab.getChildren().isEmpty()) {
                continue;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + mViewPager.getId() + ":" + i);
            if (fragment != null && !fragment.isDetached()) {
                ((OrderListFragment) fragment).updateTabTitles(tab);
            }
        }
    }

    //更新所有子tab的排序
    @Override
    public void updateSort() {
        // Every fragment the manager holds is cast to OrderListFragment and reloaded with its sort
        // reset.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            ((OrderListFragment) f).resetSortAndReload();
        }
    }
}

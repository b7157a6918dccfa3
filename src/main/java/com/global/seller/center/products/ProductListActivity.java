/*
 * Shows the seller's product list as a row of tabs, each backed by a pager page holding a product
 * list fragment. The title bar carries add, optional old-version and performance actions, and a
 * search bar opens the search screen. onCreate wires the views, then initData observes the shared
 * view model and asks it for tabs. Each successful tab result goes through updateTabData, which
 * either refreshes tab titles in place or rebuilds the pager through initViewPager. mTabItemList
 * mirrors the tabs last built, and subclasses reshape the screen by overriding the init, layout,
 * adapter and tab-name hooks.
 */
package com.global.seller.center.products;

import app.config2.AppConfigManager;
import app.titlebar.TitleBarImageItem;
import app.titlebar.TitleBarTextItem;
import app.toast.EnvUrls;
import com.global.seller.center.middleware.net.NetworkUtil2;

import io.ChameleonBridge;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import config.NavConfig;

import response.ApiResult;

import com.global.seller.center.products_v2.dialog.CategoryFilterDialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialogItemBean;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.global.seller.center.products.beans.ActionBean;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.fragments.DXProductListFragment;
import com.global.seller.center.products_v2.bean.ProductOverview;
import com.global.seller.center.products_v2.dialog.ActionSelectDialog;
import com.global.seller.center.products_v2.viewmodel.ProductLayoutComponentsViewModel;
import com.global.seller.center.products_v2.widget.ProductOverviewLayout;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.tabs.TabLayout;
import com.sc.lazada.addproduct.bean.Category;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品首页
 */
public class ProductListActivity extends AbsBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Copy of the tab list last passed to initViewPager; stays empty until the first non-empty tab
     * result, which is how the failure observer decides whether to show the full-screen error.
     */
    @NonNull
    public final List<ProductTabItem> mTabItemList = new ArrayList<>();

    public ViewPager mViewPager;
    public TabLayout tabLayout;
    public ProductPagerAdapter mAdapter;

    public ProductLayoutComponentsViewModel mProductLayoutComponentsViewModel;

    /**
     * Reset again in onCreate; onDestroy reports the time since then in milliseconds.
     */
    public long startTime = SystemClock.elapsedRealtime();

    /**
     * Null when the inflated layout has no overview view; updateProductOverview checks this before
     * every use.
     */
    @Nullable
    public ProductOverviewLayout mProductOverviewLayout;
    public MultipleStatusView statusView;
    public ChameleonBridge pelriToEngine;
    public TitleBar titleBar;
    /**
     * Extra title-bar action that logs a click under the current page name and opens the commodity
     * overview page under the environment's base URL; the query string is passed exactly as
     * written.
     */
    public final GlobalActionSelectDialogItemBean performanceAction =
            new GlobalActionSelectDialogItemBean(R.drawable.ic_products_ba_entry, R.string.global_products_view_product_performance,
                    0, new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_view_product_data_click");
                            String url = EnvUrls.getBaseUrl() + "/ba/m2/overview/commodity?navbar=%7B%22visible%22%3A%20false%7D&dateType=recent30";
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(ProductListActivity.this, url);
                        }
                    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the overridable getLayoutRes, so it must be set before any init
        // method looks up views by id.
        setContentView(getLayoutRes());

        // Removes the window background drawable so only the inflated layout is drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);

        setStatusBarTranslucent();

        pelriToEngine = new ChameleonBridge();
        startTime = SystemClock.elapsedRealtime();
        // The view model has to exist before initViews and initData, since the retry button and
        // all the observers talk to it.
        mProductLayoutComponentsViewModel = ViewModelProviders.of(this).get(ProductLayoutComponentsViewModel.class);

        // ProductSearchActivity empties the title and search bar hooks and wraps initViews, while
        // onCreate keeps calling them in this sequence.
        initTitleBar();
        initSearchBar();

        initViews();
        initData();

        // Asks the onboarding service for any pending to-do task under the "products" key once the
        // screen is built.
        ServiceLocator.getInstance()
                .getService(IOnboardingService.class)
                .requestTodoTask(this, "products", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the activity from the pager so the pager no longer calls back into it.
        mViewPager.removeOnPageChangeListener(this);

        // Measured from the startTime set in onCreate; a start at 10,000 ms and a destroy at
        // 25,500 ms reports "15500".
        long costTime = SystemClock.elapsedRealtime() - startTime;
        Map<String, String> values = new HashMap<>();
        values.put("opt_time", String.valueOf(costTime));

        AnalyticsTracker.sendErrorEventWithProperties("Page_products", "Page_products_custom_duration", values);
    }

    public int getLayoutRes() {
        return R.layout.activity_product_list;
    }

    @Override
    public String getUTPageName() {
        return "Page_products";
    }

    @Override
    public String getUTSpm() {
        return ProductRoutes.productsPath;
    }

    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        TitleBarImageItem item = new TitleBarImageItem(R.drawable.ic_product_add);
        item.setOnClickListener2(this::onAddProductClick);
        titleBar.addRightAction(item);

        // Remote switch read from product_global_config with a default of "0"; only the exact
        // string "1" adds the old-version entry, so any other value, including a missing key,
        // hides it.
        String oldVersion = OrangeConfig.getInstance().getConfig("product_global_config", "enable_old_version", "0");
        boolean isLaunched = "1".equals(oldVersion);
        if (isLaunched) {
            TitleBarTextItem oldVersionEntry = new TitleBarTextItem(R.string.global_products_home_oldversion);
            oldVersionEntry.setTextSize(14.0F);
            oldVersionEntry.setOnClickListener2(this::onOldVersionClick);
            titleBar.addRightAction(oldVersionEntry);
        }
        // Added after the right actions whatever the switch says.
        titleBar.addGlobalActionItemBefore(performanceAction);
    }

    public void initSearchBar() {
        findViewById(R.id.search_bar).setOnClickListener(this::onSearchClick);
    }

    private void onSearchClick(View view) {
        Intent i = new Intent(this, ProductSearchActivity.class);
        startActivity(i);
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_search");
    }

    public void initViews() {
        statusView = findViewById(R.id.multiple_status_view);
        // Retry reloads the tab list with no argument; the tab observer set in initData then
        // decides between content and error again.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductLayoutComponentsViewModel.loadTabs(null);
            }
        });
        tabLayout = findViewById(R.id.tab_product);
        mViewPager =findViewById(R.id.vp_product);
        // Keeps one page on each side of the current one alive, so neighbouring fragments are not
        // torn down on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mProductOverviewLayout = findViewById(R.id.layout_product_overview);
    }

    public void initData() {
        // The loading state stays until the first tab result arrives.
        statusView.showLoading();
        mProductLayoutComponentsViewModel.getTabsResultLive().observe(this, new Observer<ApiResult<List<ProductTabItem>>>() {
            @Override
            public void onChanged(ApiResult<List<ProductTabItem>> listApiResult) {
                // On success the tab list carried in the result's status goes to updateTabData. On
                // failure the error screen only replaces the page when no tabs have ever been
                // shown, so a failed refresh keeps existing tabs visible.
                if (listApiResult.getData().success) {
                    statusView.showContent();
                    updateTabData(listApiResult.getStatus());
                } else {
                    if (mTabItemList.isEmpty()) {
                        // Service error text when the network is available, network error text
                        // when it is not.
                        int emptyHint = NetworkUtil2.isNetworkAvailable(ProductListActivity.this) ?
                                R.string.pelrito_container_mtop_serviceerror : R.string.pelrito_container_mtop_networkerror;
                        statusView.showError(emptyHint);
                    }
                }
            }
        });
        mProductLayoutComponentsViewModel.getOverviewsLiveData().observe(this, new Observer<Map<String, ProductOverview>>() {
            @Override
            public void onChanged(Map<String, ProductOverview> stringProductOverviewMap) {
                // Only the entry under the "online" key is used; a missing key yields null, which
                // hides the overview layout.
                updateProductOverview(stringProductOverviewMap.get("online"));
            }
        });

        mProductLayoutComponentsViewModel.loadTabs(null);
    }

    /**
     * Rebuilds the pager from scratch; null or empty input leaves the current tabs, adapter and
     * visibility untouched.
     */
    public void initViewPager(List<ProductTabItem> items) {
        if (items != null && !items.isEmpty()) {
            mTabItemList.clear();
            mTabItemList.addAll(items);
            // A fresh adapter from the overridable createPagerAdapter is made on every rebuild.
            mAdapter = createPagerAdapter();
            mAdapter.setData(items);
            mViewPager.setAdapter(mAdapter);
            // Setting an adapter does not by itself report the initial page as selected, so the
            // selection callback is run once, after layout, for whatever page is current.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(mViewPager.getCurrentItem());
                }
            });
            // With auto-refresh off, tabs are created once from the adapter's titles here, and
            // later title changes must be pushed onto the tabs directly, as updateTabData does.
            tabLayout.setupWithViewPager(mViewPager, false);
            int cnt = tabLayout.getTabCount();
            // Tabs are made one per adapter page, so tab i lines up with items.get(i); the tag is
            // what updateTabData later matches by name.
            for (int i = 0; i < cnt; i++) {
                tabLayout.getTabAt(i).setTag(items.get(i));
            }
            // One item gives GONE, two or more give VISIBLE.
            if(items.size() < 2){
                tabLayout.setVisibility(View.GONE);
            }else{
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public ProductPagerAdapter createPagerAdapter() {
        return new ProductPagerAdapter(getSupportFragmentManager(), true);
    }


    /**
     * Outside smart mode the add button goes straight to the manual form; in smart mode it offers
     * a two-item chooser.
     */
    private void onAddProductClick(View view) {
        if (!mProductLayoutComponentsViewModel.isSmartMode()) {
            openAddProduct();
            return;
        }
        // The order of these entries is the contract with onAddActionChosen: position 0 is the
        // manual form, position 1 smart listing.
        List<ActionBean> actionBeans = new ArrayList<>();
        ActionBean normalAction = new ActionBean();
        normalAction.title = getString(R.string.global_products_fillformmanually);
        actionBeans.add(normalAction);

        ActionBean smartListingAction = new ActionBean();
        smartListingAction.title = getString(R.string.global_products_smartlisting);
        actionBeans.add(smartListingAction);

        ActionSelectDialog actionSelectDialog = new ActionSelectDialog(this);
        actionSelectDialog.setItems(actionBeans);
        actionSelectDialog.setItemClickListener(this::onAddActionChosen);
        actionSelectDialog.show();
    }

    private void onAddActionChosen(int position) {
        // Any position other than 0 opens smart listing.
        if (position == 0) {
            openAddProduct();
        } else {
            openSmartListing();
        }
    }

    /**
     * Opens the country-specific old list page from ProductUrlProvider, which is an empty string
     * for countries it does not know.
     */
    private void onOldVersionClick(View view) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, ProductUrlProvider.getMobileProductListUrl());
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_oldversion");
    }

    public final void openAddProduct() {
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_add");
        // Builds an in-app route from the configured scheme and host plus the light-publish path.
        String url = NavUri.get().scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/lightpublish/presentSemi")
                .build()
                .toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, url);
    }

    public final void openSmartListing() {
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_smartlisting");
        String url = NavUri.get().scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/flutter/products/smartlisting")
                .build()
                .toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, url);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        if (index < mTabItemList.size() - 1) {
            AnalyticsTracker.sendExposureEvent("Page_products", "Page_products_exposure_" + mTabItemList.get(index).name);

        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * No layout view means nothing happens; a null or invalid overview hides the layout; a valid
     * one is shown and bound only when the app config's setting-page flag is false, and otherwise
     * visibility is left as it was.
     */
    public void updateProductOverview(ProductOverview productOverview) {
        if (mProductOverviewLayout == null) {
            return;
        }

        if (productOverview == null || !productOverview.isValid()) {
            mProductOverviewLayout.setVisibility(View.GONE);
            return;
        }

        if (!AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            mProductOverviewLayout.setVisibility(View.VISIBLE);
            mProductOverviewLayout.setData(productOverview);
        }
    }

    /**
     * Compares sizes only: with 3 tabs shown, a 3-item result updates titles and counts in place,
     * while a 4-item result, or the first result after startup when mTabItemList is empty,
     * rebuilds the pager. Null or empty input is ignored.
     */
    public void updateTabData(List<ProductTabItem> tabItems) {
        if (tabItems != null && !tabItems.isEmpty()) {
            if (mTabItemList.size() == tabItems.size()) {
                // Each incoming item is matched to a shown tab by name; an item matching no tag
                // changes nothing, and tabs without a ProductTabItem tag are skipped.
                for (ProductTabItem target : tabItems) {
                    int cnt = tabLayout.getTabCount();
                    for (int i = 0; i < cnt; i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab.getTag() == null || !(tab.getTag() instanceof ProductTabItem)) {
                            continue;
                        }
                        ProductTabItem tabBean = (ProductTabItem) tab.getTag();

                        if (tabBean.name.equals(target.name)) {
                            // Content is copied only when non-empty so the old label survives a
                            // result without display text, while the count is always copied, even
                            // zero.
                            if (!TextUtils.isEmpty(target.content)) {
                                tabBean.content = target.content;
                            }
                            tabBean.count = target.count;
                            tab.setText(getTabName(tabBean));
                            tab.setTag(tabBean);
                            break;
                        }
                    }
                }
            } else {
                initViewPager(tabItems);
            }
        }
    }

    /**
     * Content "Live" with count 5 gives "Live(5)"; with count 0 just "Live".
     */
    public String getTabName(@NonNull ProductTabItem tabItem) {
        return tabItem.count > 0 ? tabItem.content + "(" + tabItem.count + ")" : tabItem.content;
    }

    /**
     * Pager adapter keeping its own copy of the tab items and creating one product list fragment
     * per tab.
     */
    public static class ProductPagerAdapter extends FragmentPagerAdapter {

        @NonNull
        public final List<ProductTabItem> tabItems = new ArrayList<>();
        /**
         * When false, page titles are the tab content alone even if a count is present.
         */
        public final boolean showTabCount;

        public ProductPagerAdapter(@NonNull FragmentManager fm, boolean showTabCount) {
            super(fm);
            this.showTabCount = showTabCount;
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            ProductTabItem item = tabItems.get(position);
            return DXProductListFragment.newInstance(item);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ProductTabItem tabItem = tabItems.get(position);
            String tabName = tabItem.content;
            return showTabCount && tabItem.count > 0 ? tabName + "(" + tabItem.count + ")" : tabName;
        }

        /**
         * Replaces the whole list; null or empty input leaves zero pages. notifyDataSetChanged
         * runs in every case.
         */
        public void setData(@Nullable List<ProductTabItem> itemList) {
            tabItems.clear();
            if (itemList != null && !itemList.isEmpty()) {
                tabItems.addAll(itemList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            // Any exception from the base commit of fragment transactions is printed and not
            // rethrown.
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Category picked for the category filter
            case 11:
                if (data != null) {
                    // getSerializableExtra returns null when the extra is absent, and that null is
                    // what reaches applyCategory.
                    Category category = (Category) data.getSerializableExtra("resultCategory");
                    CategoryFilterDialog.applyCategory(category);
                }
                break;
        }
    }

    /**
     * Returns the bridge created in onCreate; null if called before onCreate.
     */
    public ChameleonBridge getPelriToEngine() {
        return pelriToEngine;
    }
}

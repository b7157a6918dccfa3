/*
 * Reuses the product list screen for keyword search: it swaps in its own layout, drops the title
 * and search bar set-up, shows tab titles without counts and fills each page with a search
 * fragment. A submitted keyword is stored in the shared view model and flagged as pending. When
 * the view model's keyword hint names the current tab, the flag is consumed once and the default
 * tab is requested, and the default-tab result moves the pager to the tab of that name. Page
 * changes also point the search layout at the selected page's fragment.
 */
package com.global.seller.center.products;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import response.ApiResult;

import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.fragments.DXSearchProductListFragment;
import com.global.seller.center.products.widget.ProductSearchLayout;
import com.shop.sellercenter.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProductSearchActivity extends ProductListActivity {

    public ProductSearchLayout searchLayout;
    /**
     * Set on every submitted keyword and cleared atomically by the keyword hint observer, so each
     * submission triggers at most one default-tab request.
     */
    public final AtomicBoolean pendingSearch = new AtomicBoolean(false);

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initSearchBar() {
    }

    @Override
    public void initViews() {
        // The search layout is wired before the parent finds the pager and status views, all from
        // this class's layout.
        initSearchLayout();
        super.initViews();
    }

    public final void initSearchLayout() {
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setSearchListener(this::onSearchSubmitted);
    }

    private void onSearchSubmitted(String searchKeyword) {
        if (searchKeyword != null) {
            if (searchLayout != null) {
                searchLayout.hideSoftInput();
            }
            pendingSearch.set(true);
            mProductLayoutComponentsViewModel.setSearchValue(searchKeyword);
            // When no tabs have been shown yet, for example after a failed first load, the
            // parent's initData runs directly so loading and the tab load repeat without
            // registering this class's two extra observers again.
            if (mTabItemList.isEmpty()) {
                super.initData();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        mProductLayoutComponentsViewModel.getKeywordHint().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                // Acts only when the hint equals the name of the tab now showing and the last tab
                // result covers that index.
                int currentTabIndex = mViewPager.getCurrentItem();
                ApiResult<List<ProductTabItem>> tabsResult = mProductLayoutComponentsViewModel.getTabsResultLive().getValue();
                if (tabsResult != null) {
                    List<ProductTabItem> tabItems = tabsResult.getStatus();
                    if (tabItems != null && tabItems.size() > currentTabIndex) {
                        String keywordTabName = tabItems.get(currentTabIndex).name;
                        if (TextUtils.equals(keywordTabName, keyword)) {
                            // getAndSet reads and clears the flag in one step, so repeated hints
                            // for one search request the default tab only once.
                            boolean pendingSearch = ProductSearchActivity.this.pendingSearch.getAndSet(false);
                            if (pendingSearch) {
                                mProductLayoutComponentsViewModel.loadDefaultTab();
                            }
                        }
                    }
                }
            }
        });
        mProductLayoutComponentsViewModel.getDefaultTabLive().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String defaultTabKeyword) {
                ApiResult<List<ProductTabItem>> tabsResult = mProductLayoutComponentsViewModel.getTabsResultLive().getValue();
                if (tabsResult == null) {
                    return;
                }
                List<ProductTabItem> tabItems = tabsResult.getStatus();
                if (tabItems == null || tabItems.isEmpty()) {
                    return;
                }
                int tabCount = tabItems.size();
                for (int i = 0; i < tabCount; i++) {
                    ProductTabItem tabItem = tabItems.get(i);
                    // Moves with animation to the first tab whose name equals the keyword; no
                    // match leaves the pager where it is.
                    if (TextUtils.equals(tabItem.name, defaultTabKeyword)) {
                        mViewPager.setCurrentItem(i, true);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public ProductPagerAdapter createPagerAdapter() {
        // Counts are off in titles and each page gets the search variant of the list fragment.
        return new ProductPagerAdapter(getSupportFragmentManager(), false) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                ProductTabItem item = tabItems.get(position);
                return DXSearchProductListFragment.newInstance3(item);
            }
        };
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Runs after the parent's tracking. The tag must equal the one the pager adapter gave the
        // fragment at this position; if nothing matches the lookup returns null and the search
        // layout keeps its previous provider.
        String tagName = "android:switcher:2131300551:" + position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagName);
        if (fragment instanceof ProductSearchLayout.ISearchItemProvider) {
            searchLayout.update((ProductSearchLayout.ISearchItemProvider) fragment);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_product_search;
    }

    @Override
    public String getTabName(@NonNull ProductTabItem tabItem) {
        return tabItem.content;
    }

    @Override
    public String getUTPageName() {
        return "Page_products_search";
    }

    @Override
    public String getUTSpm() {
        return ProductRoutes.productsSearchPath;
    }

}

/*
 * Search screen over the tabs handed over by the launching activity: initData stores them in the
 * view model, then the pager is built from them. Keywords and the search type from the search view
 * go to the view model, whose search-parameter data pages subscribe to through observe. Any
 * data-change notice marks the result RESULT_OK so the caller refreshes its own tabs.
 */
package com.global.seller.center.products;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.global.seller.center.globalui.base.view.DarazSearchView;
import com.global.seller.center.products.adapter.ProductPagerAdapter;
import com.global.seller.center.products.beans.SearchParams;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.databinding.ProductsActivitySearchProductBinding;
import com.global.seller.center.products.databinding.ProductsContentAllProductsBinding;
import com.global.seller.center.products.viewmodel.SearchProductActivityViewModel;

import shared.core.app.modules.products.tracking.ProductNavigator;

import java.util.ArrayList;
import java.util.List;

public class SearchProductActivity extends BaseProductActivity<SearchProductActivityViewModel> implements SearchHost {

    /**
     * Extra key for the parcelable tab list; the caller puts an ArrayList under it.
     */
    public static final String KEY_TABS = "key_tabs";

    private ProductsActivitySearchProductBinding searchBinding;

    private void initData() {
        Intent intent = getIntent();
        // Must run before the adapter is created, since the adapter reads the tabs back from
        // viewModel.
        ArrayList<TabItem.DataSource> dataSource = intent.getParcelableArrayListExtra(KEY_TABS);
        viewModel.setTabs(dataSource);
    }

    @Override
    public List<TabItem.DataSource> getTabs() {
        return viewModel.getTabs();
    }

    @Override
    public SearchProductActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(SearchProductActivityViewModel.class);
    }

    @Override
    public String getUTPageName() {
        return "Page_productSearchPage";
    }

    @Override
    public String getUTSpm() {
        return ProductNavigator.SPM_SEARCH_PRODUCTS;
    }

    @Override
    public void notifyAllTabProductDataChanged(TabItem.DataSource currentTab) {
        super.notifyAllTabProductDataChanged(currentTab);
        // Setting RESULT_OK after notifying makes the launching activity refresh all its tabs when
        // this screen closes.
        setResult(RESULT_OK);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<SearchParams> observer) {
        // Pages observe with their own lifecycle owner, so each subscription ends with that owner.
        viewModel.getSearchParamsData().observe(owner, observer);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchBinding = ProductsActivitySearchProductBinding.inflate(getLayoutInflater());
        // Unlike the all-products screen, the pager content is bound to the root view itself.
        binding = ProductsContentAllProductsBinding.bind(searchBinding.getRoot());
        setContentView(searchBinding.getRoot());
        initData();
        searchBinding.searchView.setOnSearchListener(new DarazSearchView.OnSearchListener() {
            @Override
            public boolean onSearch(String keyword) {
                return viewModel.search(keyword);
            }

            @Override
            public void onTypeChanged(int type) {
                viewModel.selectSearchType(type);
            }
        });
        /**显示相邻两页*/
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(new ProductPagerAdapter(this, viewModel.getTabs(), false, null, true));
        binding.tabLayout.setupWithViewPager2(binding.viewPager);
    }
}

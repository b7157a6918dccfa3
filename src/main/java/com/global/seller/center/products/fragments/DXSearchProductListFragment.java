/*
 * Shows one tab's product list, which loads only once a search keyword is present, and takes its
 * search state from a layout view model shared across tabs. createViewModel seeds this tab's view
 * model from the layout's searches map, its selected search item and its keyword. onCreate then
 * observes the keyword and the selected item, so later changes flow into productViewModel, and a
 * keyword change calls loadData. Search items belong to a tab and are looked up in the layout map
 * by getTabKey. A layout-wide selection is mapped through findMatchingSearchItem to this tab's
 * item with the same key.
 */
package com.global.seller.center.products.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.beans.SearchItem;
import com.global.seller.center.products.widget.ProductSearchLayout;
import com.global.seller.center.products_v2.bean.ProductListResult;
import com.global.seller.center.products_v2.viewmodel.ProductListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import response.ApiResult;

/**
 * 带搜索的DX：产品列表
 */
public class DXSearchProductListFragment extends DXProductListFragment implements ProductSearchLayout.ISearchItemProvider {
    /**
     * Factory that stores the tab in the fragment's arguments Bundle so it is kept when the
     * fragment is re-created, then returns the new fragment.
     */
    public static DXSearchProductListFragment newInstance3(ProductTabItem tab) {

        Bundle args3 = new Bundle();
        args3.putSerializable("tab", tab);

        DXSearchProductListFragment fragment3 = new DXSearchProductListFragment();
        fragment3.setArguments(args3);

        return fragment3;
    }

    @Override
    public boolean canRefresh() {
        // Refresh is allowed only with a non-empty keyword, so loadData does nothing and no
        // request is made before the user has searched.
        return !TextUtils.isEmpty(productViewModel.getSearchKeyword());
    }
    @Override
    public ProductListViewModel createViewModel() {
        ProductListViewModel viewModel = super.createViewModel();
        // The default selection is the first item of this tab's list, and it is set only when both
        // the layout map and this tab's list are non-empty.
        Map<String, List<SearchItem>> searchItemMap = layoutViewModel.getSearchesLiveData().getValue();
        if (searchItemMap != null && !searchItemMap.isEmpty()) {
            List<SearchItem> searchItems = searchItemMap.get(getTabKey());
            if (searchItems != null && !searchItems.isEmpty()) {
                viewModel.setSearchItem(searchItems.get(0));
            }
        }
        // The layout-wide selection is swapped for this tab's item with the same key. When nothing
        // matches, the default item set above is kept.
        SearchItem matchedItem = findMatchingSearchItem(layoutViewModel.getSelectedSearch().getValue());
        if (matchedItem != null) {
            viewModel.setSearchItem(matchedItem);
        }
        // Copies the layout's current keyword, which may still be null if no search has been
        // entered.
        viewModel.setSearchKeyword(layoutViewModel.getSearchValue().getValue());
        return viewModel;
    }

    @Override
    public void loadData(boolean showProgress) {
        // Without a keyword nothing is shown or requested. With showProgress the full progress
        // view is used; otherwise the pull-to-refresh spinner is used, as for keyword changes
        // coming from the observer.
        if(canRefresh()) {
            if (showProgress) {
                showProgress();
            } else {
                refreshLayout.setRefreshing(true);
            }
            productViewModel.reload();
        }
    }

    @NonNull
    @Override
    public List<SearchItem> getSearchItems() {
        // Returns this tab's list from the layout map, or a fresh empty list when the map or the
        // entry is absent, keeping the NonNull contract.
        Map<String, List<SearchItem>> searchItemMap = layoutViewModel.getSearchesLiveData().getValue();
        if (searchItemMap != null) {
            List<SearchItem> searchItems = searchItemMap.get(getTabKey());
            if (searchItems != null)
                return searchItems;
        }
        return new ArrayList<>();
    }

    @Override
    public void onProductListResult(ApiResult<ProductListResult> result) {
        // A result counts as usable only when its data reports success and a status is present;
        // anything else shows the load error.
        if (result.getData().success && result.getStatus() != null) {
            List<JSONObject> objects = result.getStatus().objects;
            // On an empty result the tab's name is posted as the keyword hint through a cast to
            // MutableLiveData. The empty list and the notifications are still passed on below.
            if (objects.isEmpty()) {
                ((MutableLiveData) layoutViewModel.getKeywordHint()).postValue(tabItem.name);
            }
            onDataLoaded(objects);
            onNotificationsUpdated(productViewModel.getNotifications());
        } else {
            showLoadError();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each keyword change sets the keyword and reloads with the spinner instead of the full
        // progress view. This includes the current value that LiveData delivers when observing
        // starts. loadData itself drops the request if the keyword is empty.
        layoutViewModel.getSearchValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                productViewModel.setSearchKeyword(keyword);
                loadData(false);
            }
        });

        layoutViewModel.getSelectedSearch().observe(this, new Observer<SearchItem>() {
            @Override
            public void onChanged(SearchItem searchItem) {
                // Unlike createViewModel, a selection with no matching key sets the item to null
                // here, and selectedSearchItem then falls back to the first list item.
                productViewModel.setSearchItem(findMatchingSearchItem(searchItem));
            }
        });
    }

    @Override
    public void selectSearchItem(@NonNull SearchItem item) {
        // Writes to the shared layout view model rather than to productViewModel; the change
        // returns through the selected-search observer registered in onCreate.
        layoutViewModel.setSelectedSearch(item);
    }

    @NonNull
    @Override
    public SearchItem selectedSearchItem() {
        SearchItem searchItem = productViewModel.getSearchItem();
        // When nothing is selected, this expects the tab to have at least one search item, since
        // the fallback reads index 0 of getSearchItems.
        return searchItem == null ? getSearchItems().get(0) : searchItem;
    }

    /**
     * Matches by key with TextUtils.equals, so two null keys count as equal, and returns this
     * tab's own instance of the first match. For example, a layout selection with key "sku" maps
     * to the item in this tab's list whose key is "sku". A null input, an absent map or list, or
     * no match all return null.
     */
    public SearchItem findMatchingSearchItem(SearchItem searchItem) {
        if (searchItem != null) {
            Map<String, List<SearchItem>> searchItemMap = layoutViewModel.getSearchesLiveData().getValue();
            if (searchItemMap != null && !searchItemMap.isEmpty()) {
                List<SearchItem> searchItems = searchItemMap.get(getTabKey());
                if (searchItems != null && !searchItems.isEmpty()) {
                    for (SearchItem item : searchItems) {
                        if (TextUtils.equals(item.key, searchItem.key)) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

}

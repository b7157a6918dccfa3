/*
 * Holds the search screen's query as LiveData. search replaces the keyword and keeps the chosen
 * search type, while selectSearchType replaces the type and keeps the keyword. Each change is
 * passed to ProductNavigator and then published as a new SearchParams object, so the reference
 * check in ProductFragmentViewModel.updateSearchParams treats every update as a change. The tab
 * list is only stored for callers.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.global.seller.center.products.beans.SearchParams;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.utils.ProductNavigator;

import java.util.List;

public class SearchProductActivityViewModel extends BaseProductViewModel {
    private final MutableLiveData<SearchParams> searchParamsData = new MutableLiveData<>();
    private List<TabItem.DataSource> tabs;

    public SearchProductActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public List<TabItem.DataSource> getTabs() {
        return tabs;
    }

    /**
     * With no earlier params the type defaults to 0, which loadProducts treats as a title filter;
     * the method always returns true.
     */
    public boolean search(String searchText) {
        SearchParams params = searchParamsData.getValue();
        if (params == null) {
            params = new SearchParams(mapSearchType(0), searchText);
        } else {
            params = new SearchParams(params.searchType, searchText);
        }
        ProductNavigator.saveSearchParams(params);
        searchParamsData.setValue(params);
        return true;
    }

    public void selectSearchType(int position) {
        SearchParams params = searchParamsData.getValue();
        if (params == null) {
            // Before any search the keyword starts empty, so loadProducts sends no request until
            // text is entered.
            params = new SearchParams(mapSearchType(position), "");
        } else {
            params = new SearchParams(mapSearchType(position), params.keyword);
        }
        ProductNavigator.saveSearchType(params);
        searchParamsData.setValue(params);
    }

    public LiveData<SearchParams> getSearchParamsData() {
        return searchParamsData;
    }

    public void setTabs(List<TabItem.DataSource> tabs) {
        this.tabs = tabs;
    }

    /**
     * Positions 0 to 3 map to the same search type; any other position gives -1, for which
     * loadProducts sets no filter field.
     */
    private int mapSearchType(int position) {
        if (0 == position) return 0;
        if (1 == position) return 1;
        if (2 == position) return 2;
        if (3 == position) return 3;
        return -1;
    }
}

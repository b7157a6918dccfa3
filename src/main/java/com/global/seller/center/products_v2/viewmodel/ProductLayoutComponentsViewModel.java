/*
 * Holds the product list's layout and query state. loadTabs asks the repository for the tab layout
 * and parses each tab's sorts, sub-tabs and filters into per-tab maps. It adds locally built
 * search options, picks a default search field and sort, and publishes everything through
 * LiveData, along with smart and MP3 mode flags and per-tab overviews. The UI sets the selected
 * sort, filters, search field and search text through setters. buildRequest turns the search and
 * filter choices into a one-row list request, which loadDefaultTabFrom sends in order to post the
 * first returned row's tab into defaultTab.
 */
package com.global.seller.center.products_v2.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.beans.FilterItem;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.beans.SearchItem;
import com.global.seller.center.products_v2.bean.ProductOverview;
import com.global.seller.center.products_v2.data.ResponseStatus;
import com.sc.lazada.addproduct.bean.Category;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import response.ApiResult;

import org.json.JSONObject;

import product.ProductRepositoryImpl;

public class ProductLayoutComponentsViewModel extends ViewModel {
    @NonNull
    public final MutableLiveData<ApiResult<List<ProductTabItem>>> tabsResult = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<Map<String, List<ProductTabItem.SortItem>>> sortsLive = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<Map<String, List<FilterItem>>> filtersLive = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<Map<String, List<SearchItem>>> searchesLive = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<Map<String, List<ProductTabItem>>> tabsLive = new MutableLiveData<>();
    /**
     * These maps are keyed by tab name and filled by loadTabs. The same map objects are posted to
     * the matching LiveData each time, so observers always receive these live maps.
     */
    @NonNull
    public final Map<String, List<ProductTabItem.SortItem>> sortsByTab = new HashMap<>();
    @NonNull
    public final Map<String, List<FilterItem>> filtersByTab = new HashMap<>();
    @NonNull
    public final Map<String, List<SearchItem>> searchesByTab = new HashMap<>();
    @NonNull
    public final Map<String, List<ProductTabItem>> tabsByTab = new HashMap<>();
    // 已选排序条件
    @NonNull
    public final MutableLiveData<ProductTabItem.SortItem> selectedSort = new MutableLiveData<>();
    // 已选筛选条件
    @NonNull
    public final MutableLiveData<List<FilterItem>> selectedFilters = new MutableLiveData<>();
    // 已选搜索条件
    @NonNull
    public final MutableLiveData<SearchItem> selectedSearch = new MutableLiveData<>();
    // 已输入的搜索输入值
    @NonNull
    public final MutableLiveData<String> searchValue = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<String> keywordHint = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<String> defaultTab = new MutableLiveData<>();
    /**
     * Set from the last parsed layout response, and false until one arrives.
     */
    @NonNull
    public final AtomicBoolean smartMode = new AtomicBoolean(false);
    @NonNull
    public final AtomicBoolean mp3Mode = new AtomicBoolean(false);
    /**
     * Overview per requested tab name, filled only when loadTabs gets a non-empty tab.
     */
    @NonNull
    public final Map<String, ProductOverview> overviews = new HashMap<>();
    @NonNull
    public final MutableLiveData<Map<String, ProductOverview>> overviewsLive = new MutableLiveData<>();

    /**
     * Builds a tab's search-field options. "title" always comes first, and every tab except
     * "draft" also gets productId, sellerSku and shopSku in that order, so "draft" yields one
     * option and the others yield four. Titles come from string resources through the app context.
     */
    @SuppressWarnings("ConstantConditions")
    public static List<SearchItem> createSearchItems(final String tabName) {
        final List<SearchItem> searchItems = new ArrayList<>();
        final Context context = AppContext2.getContext();
        SearchItem item = new SearchItem();
        item.key = "title";
        item.title = context.getString(R.string.global_products_search_productname);
        searchItems.add(item);
        if (!TextUtils.equals(tabName, "draft")) {
            SearchItem allItem = new SearchItem();
            allItem.key = "productId";
            allItem.title = context.getString(R.string.lz_products_productid);
            searchItems.add(allItem);
            allItem = new SearchItem();
            allItem.key = "sellerSku";
            allItem.title = context.getString(R.string.global_products_search_sellersku);
            searchItems.add(allItem);
            allItem = new SearchItem();
            allItem.key = "shopSku";
            allItem.title = context.getString(R.string.global_products_search_shopsku);
            searchItems.add(allItem);
        }
        return searchItems;
    }
    public boolean isMp3Mode() {
        return mp3Mode.get();
    }

    /**
     * A null expectedTab requests the layout with updateLayout true, and a given tab requests it
     * with false. Cached data is handled as source 0 and a network response as source 1, both
     * through handleSuccess, so a cached and a fresh response may each be processed.
     */
    public void loadTabs(String expectedTab) {
        ProductRepositoryImpl.getInstance().renderTabsLayout(expectedTab, expectedTab == null, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject headers) {
                // Errors, including parse failures passed on from handleSuccess, publish an empty
                // tab list with a failed status marked as source 1.
                final ResponseStatus status = new ResponseStatus(1, false);
                tabsResult.setValue(new ApiResult<>(new ArrayList<>(), status));
            }

            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                handleSuccess(expectedTab, 1, data);
            }

            @Override
            public void onCache(JSONObject data) {
                handleSuccess(expectedTab, 0, data);
            }

            private void handleSuccess(String expectedTab, @ResponseStatus.ResultSource int source, JSONObject data) {
                final ResponseStatus status = new ResponseStatus(source, true);
                try {
                    final com.alibaba.fastjson.JSONObject json = JSON.parseObject(data.toString());
                    // Expects data.components.tab.props.dataSource. If any level is missing, the
                    // code throws and the failure is reported through onResponseError.
                    final com.alibaba.fastjson.JSONObject components = json.getJSONObject("data").getJSONObject("components");
                    JSONArray array = components.getJSONObject("tab").getJSONObject("props").getJSONArray("dataSource");
                    final List<ProductTabItem> tabItems = JSON.parseArray(array.toJSONString(), ProductTabItem.class);
                    // A missing smart flag reads as false. MP3 mode needs components.mp3.pageMode
                    // to equal exactly "MP3".
                    boolean smart = components.getBooleanValue("smart");
                    smartMode.set(smart);

                    com.alibaba.fastjson.JSONObject mp3Conf = components.getJSONObject("mp3");
                    boolean mp3 = mp3Conf != null && TextUtils.equals(mp3Conf.getString("pageMode"), "MP3");
                    mp3Mode.set(mp3);

                    // An overview is stored only under a named tab, and it is parsed from the
                    // whole components object.
                    if (!TextUtils.isEmpty(expectedTab)) {
                        ProductOverview overview = JSON.parseObject(components.toJSONString(), ProductOverview.class);
                        overviews.put(expectedTab, overview);
                        overviewsLive.postValue(overviews);
                    }

                    if (!tabItems.isEmpty()) {
                        // Each tab's sorts, sub-tabs and filters overwrite earlier entries under
                        // that name. Search options are built only once per name and kept across
                        // reloads.
                        for (ProductTabItem item : tabItems) {
                            sortsByTab.put(item.name, item.newSorts);
                            tabsByTab.put(item.name, item.subTab);
                            filtersByTab.put(item.name, item.filterTab);
                            if (!searchesByTab.containsKey(item.name)) {
                                final List<SearchItem> searchItems = createSearchItems(item.name);
                                searchesByTab.put(item.name, searchItems);
                                // The first option, the "title" field, becomes the selected search
                                // when none is selected yet.
                                if (selectedSearch.getValue() == null && !searchItems.isEmpty()) {
                                    selectedSearch.postValue(searchItems.get(0));
                                }
                            }

                            // The default sort is chosen only for the "online" tab while no sort
                            // is selected. It takes the "modified" entry whose params JSON holds
                            // sortValue 0, e.g. params {"sortValue":0}. A sortValue of 1, or
                            // params that fail to parse, skips that entry. If no entry qualifies,
                            // the first sort is used.
                            if (selectedSort.getValue() == null && TextUtils.equals(item.name, "online")) {
                                if (item.newSorts != null && !item.newSorts.isEmpty()) {
                                    boolean hadSelected = false;
                                    for (ProductTabItem.SortItem value : item.newSorts) {
                                        if (TextUtils.equals(value.name, "modified") && !TextUtils.isEmpty(value.params)) {
                                            try {
                                                com.alibaba.fastjson.JSONObject sort = JSON.parseObject(value.params);
                                                if (sort.containsKey("sortValue") && sort.getIntValue("sortValue") == 0) {
                                                    selectedSort.postValue(value);
                                                    hadSelected = true;
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (!hadSelected) {
                                        selectedSort.postValue(item.newSorts.get(0));
                                    }
                                }
                            }
                        }
                        // The map LiveData are posted only when at least one tab came back, while
                        // tabsResult below is posted either way.
                        sortsLive.postValue(sortsByTab);
                        tabsLive.postValue(tabsByTab);
                        filtersLive.postValue(filtersByTab);
                        searchesLive.postValue(searchesByTab);
                    }
                    tabsResult.postValue(new ApiResult<>(tabItems, status));
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponseError("FAILED", e.getMessage(), null);
                }
            }
        });
    }

    public final void loadDefaultTabFrom(final com.alibaba.fastjson.JSONObject requestParams) {
        // Requests the list with the given params, no extra headers and updateLayout false. Errors
        // are ignored, which leaves defaultTab unchanged.
        ProductRepositoryImpl.getInstance().renderList(requestParams, null, false, new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                handleSuccess(1, jsonObject);
            }

            private void handleSuccess(@ResponseStatus.ResultSource int source, JSONObject data) {
                try {
                    final com.alibaba.fastjson.JSONObject json = JSON.parseObject(data.toString());
                    final com.alibaba.fastjson.JSONObject table = json.getJSONObject("data").getJSONObject("table");
                    final JSONArray array = table.getJSONArray("dataSource");
                    // Only the first row is read, and its "tab" field is posted to defaultTab. An
                    // empty dataSource posts nothing.
                    if (array.size() > 0) {
                        final com.alibaba.fastjson.JSONObject first = array.getJSONObject(0);
                        final String tabName = first.getString("tab");
                        defaultTab.postValue(tabName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponseError("FAILED", e.getMessage(), null);
                }
            }
        });
    }

    public void loadDefaultTab() {
        loadDefaultTabFrom(buildRequest());
    }

    @NonNull
    public LiveData<String> getSearchValue() {
        return searchValue;
    }

    @NonNull
    public LiveData<List<FilterItem>> getSelectedFilters() {
        return selectedFilters;
    }

    @NonNull
    public LiveData<SearchItem> getSelectedSearch() {
        return selectedSearch;
    }

    @NonNull
    public LiveData<ProductTabItem.SortItem> getSelectedSort() {
        return selectedSort;
    }

    /**
     * These setters use setValue, so they must be called on the main thread.
     */
    public void setSelectedFilters(List<FilterItem> selectedFilters) {
        this.selectedFilters.setValue(selectedFilters);
    }

    public void setSelectedSearch(SearchItem selectedSearch) {
        this.selectedSearch.setValue(selectedSearch);
    }

    public void setSearchValue(String searchValue) {
        this.searchValue.setValue(searchValue);
    }

    public void setSelectedSort(ProductTabItem.SortItem selectedSort) {
        this.selectedSort.setValue(selectedSort);
    }

    public boolean isSmartMode() {
        return smartMode.get();
    }

    @NonNull
    public LiveData<String> getDefaultTabLive() {
        return defaultTab;
    }

    /**
     * Builds a list query over tab "all". The search text goes under the selected field's key only
     * when both are set; e.g. field sellerSku with text "A1" gives the filter {"sellerSku":"A1"}.
     * Filter params are merged in afterwards, so a filter with the same key replaces the search
     * entry.
     */
    public final com.alibaba.fastjson.JSONObject buildRequest() {
        com.alibaba.fastjson.JSONObject request = new com.alibaba.fastjson.JSONObject();
        request.put("tab", "all");

        com.alibaba.fastjson.JSONObject filter = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(searchValue.getValue()) && selectedSearch.getValue() != null) {
            filter.put(selectedSearch.getValue().key, searchValue.getValue());
        }
        com.alibaba.fastjson.JSONObject selectedFilters = buildFilterParams();
        if (selectedFilters != null) {
            filter.putAll(selectedFilters);
        }
        request.put("filter", filter);

        com.alibaba.fastjson.JSONObject pagination = new com.alibaba.fastjson.JSONObject();
        // 只需要第一条数据，为减少加载量 pageSize=1
        pagination.put("pageSize", 1);
        pagination.put("current", 1);
        request.put("pagination", pagination);
        return request;
    }

    /**
     * Turns the selected filters into request params, or returns null when nothing is selected. A
     * "topCategoryId" item holding a Category sends that category's id. Any other item, including
     * a category item with no Category value, sends the string "1"; e.g. a selected label named x
     * gives {"x":"1"}.
     */
    public final com.alibaba.fastjson.JSONObject buildFilterParams() {
        final List<FilterItem> selectedItems = selectedFilters.getValue();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return null;
        }
        final com.alibaba.fastjson.JSONObject selectedParams = new com.alibaba.fastjson.JSONObject();
        for (FilterItem item : selectedItems) {
            if (TextUtils.equals("topCategoryId", item.name) && (item.value instanceof Category)) {
                selectedParams.put(item.name, ((Category) item.value).id);
            } else {
                selectedParams.put(item.name, String.valueOf(1));
            }
        }
        return selectedParams;
    }

    @NonNull
    public LiveData<Map<String, ProductOverview>> getOverviewsLiveData() {
        return overviewsLive;
    }

    public LiveData<Map<String, List<ProductTabItem>>> getTabsLiveData() {
        return tabsLive;
    }

    @NonNull
    public LiveData<Map<String, List<FilterItem>>> getFiltersLiveData() {
        return filtersLive;
    }

    @NonNull
    public LiveData<Map<String, List<SearchItem>>> getSearchesLiveData() {
        return searchesLive;
    }

    public LiveData<Map<String, List<ProductTabItem.SortItem>>> getSortsLiveData() {
        return sortsLive;
    }

    public LiveData<ApiResult<List<ProductTabItem>>> getTabsResultLive() {
        return tabsResult;
    }

    @NonNull
    public LiveData<String> getKeywordHint() {
        return keywordHint;
    }
}

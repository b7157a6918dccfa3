/*
 * Drives a paginated product list. It gathers sort, search keyword, filter and subTab state, turns
 * them into a request body on top of the constructor's base params, sends it through
 * ProductRepositoryImpl.renderList and publishes each outcome on resultLiveData. refresh, reload
 * and loadMore differ only in whether pagination is reset to page one and whether the repository
 * is told to refresh its cache. Each response, cached or from the network, is parsed into rows
 * that replace or extend dataList, and the pagination it carries sets the next page to request. A
 * static event LiveData shared by every instance raises a needRefresh flag that the screen reads
 * and clears through consumeNeedRefresh.
 */
package com.global.seller.center.products_v2.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.products.beans.FilterItem;
import com.global.seller.center.products.beans.Notification;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.beans.SearchItem;
import com.global.seller.center.products_v2.bean.Pagination;
import com.global.seller.center.products_v2.bean.ProductListResult;
import com.global.seller.center.products_v2.data.ResponseStatus;
import com.sc.lazada.addproduct.bean.Category;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.event2.LocalEventBus;
import score.ScoreStyleUtils;
import response.ApiResult;
import product.ProductRepositoryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProductListViewModel extends ViewModel {
    // ---------- 输出 LiveData ----------
    @NonNull
    private final MutableLiveData<ApiResult<ProductListResult>> resultLiveData = new MutableLiveData<>();

    // ---------- 分页信息 ----------
    @Nullable
    private Pagination pagination; // 由接口返回

    /**
     * Read and cleared in one step by consumeNeedRefresh, so a burst of events is reported as a
     * single true.
     */
    private final AtomicBoolean needRefresh = new AtomicBoolean(false);

    // ---------- 请求参数 ----------
    @NonNull
    private final JSONObject baseParams;
    /**
     * Passed to the repository as-is, next to the body; only the "subTab" key is ever written, by
     * updateSubTab.
     */
    @NonNull
    private final Map<String, String> queryParams = new HashMap<>(); // subTab
    @Nullable
    private String searchKeyword;      // 搜索词
    @Nullable
    private SearchItem searchItem;
    @Nullable
    private List<Notification> notifications;
    @Nullable
    private ProductTabItem.SortItem sortItem;
    // ---------- 已加载的列表数据 ----------
    @NonNull
    private final List<JSONObject> dataList = new ArrayList<>();


    /**
     * Static, so one instance is shared by every ProductListViewModel: each constructor adds an
     * observer and onCleared removes it, and the LiveData stays active only while at least one
     * observer is attached.
     */
    @NonNull
    private final static ProductListEventLiveData productListEvent = new ProductListEventLiveData();

    @Nullable
    private List<FilterItem> filterItems;

    // True only while the constructor attaches the observer, when the static LiveData replays
    // an earlier event synchronously.
    private boolean attachingObserver;

    /**
     * eventObserver is declared below but is already assigned here, because field initializers run
     * before the constructor body. observeForever needs no lifecycle owner, which is why onCleared
     * must remove the observer.
     */
    public ProductListViewModel(@NonNull JSONObject baseParams) {
        this.baseParams = baseParams;
        attachingObserver = true;
        productListEvent.observeForever(eventObserver);
        attachingObserver = false;
    }

    @NonNull
    private final  Observer<Void> eventObserver = new Observer<Void>() {
        @Override
        public void onChanged(@Nullable Void aVoid) {
            if (attachingObserver) {
                return;
            }
            needRefresh.set(true);
        }
    };

    /**
     * Bridges LocalEventBus to LiveData. It registers with the bus only while it has active
     * observers, and turns each matching message into a null-valued postValue, which observers
     * receive as onChanged.
     */
    public static class ProductListEventLiveData extends LiveData<Void> implements ILocalEventCallback {
        @Override
        protected void onActive() {
            LocalEventBus.getInstance().registerCallback(this);
        }

        @Override
        public void onEvent(LocalMessage message) {
            if (message.getType() == 34) {
                postValue(null);
            }
        }

        @Override
        protected void onInactive() {
            LocalEventBus.getInstance().unregisterCallback(this);
        }

        @Override
        public String getEventType() {
            return "product_list";
        }
    }

    /**
     * Once a sort is set, a null argument is ignored, so the sort can be replaced but not cleared;
     * setSearchItem keeps the same rule.
     */
    public void setSortItem(ProductTabItem.SortItem sortItem) {
        if (this.sortItem != null && sortItem == null) {
            return;
        }
        this.sortItem = sortItem;
    }

    public void setSearchItem(@Nullable SearchItem searchItem) {
        if (this.searchItem != null && searchItem == null) {
            return;
        }
        this.searchItem = searchItem;
    }

    public void setFilterItems(@Nullable List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public void setSearchKeyword(@Nullable String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * 更新 subTab，有变化时返回 true
     */
    public boolean updateSubTab(@Nullable String subTab) {
        // TextUtils.equals treats two nulls as equal. With no subTab stored, passing null returns
        // false, while passing "b" stores it and returns true; passing "b" again then returns
        // false.
        if (TextUtils.equals(subTab, getSubTab())) {
            return false;
        }
        queryParams.put("subTab", subTab);
        return true;
    }

    @Nullable
    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    @Nullable
    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * Returns the live list itself, which each response clears or extends; results posted on
     * resultLiveData carry copies instead.
     */
    @NonNull
    public List<JSONObject> getDataList() {
        return dataList;
    }

    @NonNull
    public LiveData<ApiResult<ProductListResult>> getResultLiveData() {
        return resultLiveData;
    }

    @NonNull
    public LiveData<Void> getEventLiveData() {
        return productListEvent;
    }

    @Nullable
    public SearchItem getSearchItem() {
        return searchItem;
    }

    @Nullable
    public String getSearchKeyword() {
        return searchKeyword;
    }

    @Nullable
    public ProductTabItem.SortItem getSortItem() {
        return sortItem;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        productListEvent.removeObserver(eventObserver);
    }

    // 构建 filter
    private JSONObject buildFilterParams() {
        // Returns null rather than an empty object when nothing is selected, so buildRequestParams
        // can skip the merge. A topCategoryId item holding a Category sends its id, and every
        // other item is sent as the string "1", whatever its value.
        if (filterItems == null || filterItems.isEmpty()) {
            return null;
        }
        JSONObject filter = new JSONObject();
        for (FilterItem item : filterItems) {
            if (TextUtils.equals("topCategoryId", item.name) && item.value instanceof Category) {
                filter.put(item.name, ((Category) item.value).id);
            } else {
                filter.put(item.name, String.valueOf(1));
            }
        }
        return filter;
    }

    private JSONObject buildTableParams() {
        // A sort whose params do not parse is sent as no sort rather than failing the request.
        try {
            return sortItem == null ? new JSONObject() : JSON.parseObject(sortItem.params);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Nullable
    public String getSubTab() {
        return queryParams.get("subTab");
    }

    /**
     * False before the first parsed response, and again after refresh or reload reset pagination,
     * until a new response arrives.
     */
    public boolean hasMore() {
        return pagination != null && pagination.hasMore;
    }

    // ---------- 请求逻辑 ----------
    public void refresh() {
        // Clearing pagination makes buildRequestParams ask for page 1 with page size 20; unlike
        // reload, this also asks the repository to refresh its cache.
        pagination = null;
        requestList(buildRequestParams(), false, true);
    }

    /**
     * Returns true at most once per run of events: two events before a call still yield one true,
     * and the next call returns false.
     */
    public boolean consumeNeedRefresh() {
        return needRefresh.getAndSet(false);
    }

    public boolean hasPagination() {
        return pagination != null;
    }

    public void loadMore() {
        // Keeps pagination, so the request uses the nextPageArgs of the last response and the new
        // rows are appended.
        requestList(buildRequestParams(), true, false);
    }

    public void reload() {
        pagination = null;
        requestList(buildRequestParams(), false, false);
    }

    // 构建request参数
    private JSONObject buildRequestParams() {
        // Copies baseParams into a fresh object on every call, so the per-request table, filter
        // and pagination keys never touch the shared base.
        JSONObject body = new JSONObject();
        body.putAll(baseParams);

        body.put("table", buildTableParams());

        // filter = search + 其他filter
        JSONObject filter = new JSONObject();
        if (!TextUtils.isEmpty(searchKeyword) && searchItem != null) {
            filter.put(searchItem.key, searchKeyword);
        }

        // Merged after the search entry, so a filter item whose name equals the search key
        // overrides the keyword.
        JSONObject param = buildFilterParams();
        if (param != null) {
            filter.putAll(param);
        }
        body.put("filter", filter);

        // pagination
        JSONObject pag = new JSONObject();
        // Example: with no pagination the body gets pageSize 20 and current 1. After a response
        // whose nextPageArgs are page_index 3 and page_size 50, it gets pageSize 50 and current 3.
        int prevPageSize = 20;
        if (pagination != null && pagination.nextPageArgs != null) {
            prevPageSize = pagination.nextPageArgs.page_size;
        }
        pag.put("pageSize", prevPageSize);
        int page = 1;
        if (pagination != null && pagination.nextPageArgs != null) {
            page = pagination.nextPageArgs.page_index;
        }
        pag.put("current", page);
        body.put("pagination", pag);
        return body;
    }

    /**
     * loadMore chooses between appending and replacing rows, and its negation goes into every
     * ProductListResult; refreshCache is passed straight to the repository.
     */
    private void requestList(JSONObject params, boolean loadMore, boolean refreshCache) {
        ProductRepositoryImpl.getInstance().renderList(params, queryParams, refreshCache, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, org.json.JSONObject data) {
                handleSuccess(1, data);
            }

            @Override
            public void onCache(org.json.JSONObject data) {
                // Cached data goes through the same parsing as network data, tagged with source 0
                // instead of 1.
                handleSuccess(0, data);
            }

            @Override
            public void onCacheHit() {
                // Posts the rows already held, without parsing anything, as a successful result
                // from source 1.
                resultLiveData.postValue(new ApiResult<>(new ProductListResult(new ArrayList<>(dataList), !loadMore),
                        new ResponseStatus(1, true)));
            }

            @Override
            public void onResponseError(String errorCode, String errorMessage, org.json.JSONObject data) {
                ResponseStatus status = new ResponseStatus(1, false);
                // Puts the rows already loaded into the posted result, so the list is not emptied
                // on failure; only the status marks the error.
                resultLiveData.postValue(new ApiResult<>(new ProductListResult(new ArrayList<>(dataList),
                        !loadMore), status));
            }

            private void handleSuccess(@ResponseStatus.ResultSource int sourceType, org.json.JSONObject data) {
                ResponseStatus status = new ResponseStatus(sourceType, true);
                try {
                    // A missing data, pagination, table or dataSource key throws a
                    // NullPointerException, which is caught below and turned into an error result.
                    JSONObject safeData = JSON.parseObject(data.toString()).getJSONObject("data");
                    // pagination
                    pagination = JSON.parseObject(safeData.getJSONObject("pagination").toString(), Pagination.class);
                    JSONArray dataSource = safeData.getJSONObject("table").getJSONArray("dataSource");
                    List<JSONObject> tempList = new ArrayList<>();
                    for (int i = 0, size = dataSource.size(); i < size; i++) {
                        JSONObject item = dataSource.getJSONObject(i);
                        JSONObject contentScore = item.getJSONObject("contentScore");
                        if (contentScore != null) {
                            // Each row's contentScore gains a localized title followed by ": ",
                            // plus text and background colors chosen by its type, so it is ready
                            // to display.
                            contentScore.put("title", AppContext2.getContext()
                                    .getString(R.string.global_product_optimize_filter_score) + ": ");
                            String type = contentScore.getString("type");
                            contentScore.put("textColor", ScoreStyleUtils.getTextColor(type));
                            contentScore.put("bgColor", ScoreStyleUtils.getBackgroundColor(type));
                        }
                        tempList.add(item);
                    }
                    // Notifications are read only for a first-page load, so a load-more response
                    // leaves the earlier ones in place; a value that does not parse becomes null.
                    if (!loadMore) {
                        try {
                            notifications = JSON.parseArray(safeData.getString("notifications"), Notification.class);
                        } catch (Exception e) {
                            notifications = null;
                        }
                        // Cleared only after the whole response has parsed, so a failure midway
                        // leaves the previous rows intact.
                        dataList.clear();
                    }
                    dataList.addAll(tempList);
                    resultLiveData.postValue(new ApiResult<>(new ProductListResult(
                            new ArrayList<>(dataList), !loadMore), status));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the parse failure through the same path as a network error.
                    onResponseError("FAILED", e.getMessage(), null);
                }
            }
        });
    }
}

/*
 * Shared base for a product-list tab that ties a paged RecyclerView, a swipe-refresh layout and a
 * status view to a tab-specific ProductListViewModel and an activity-scoped layout view model. The
 * activity-scoped model publishes sort, filter and sub-tab maps keyed by tab key, and each
 * subclass receives only its own entry through the abstract update hooks. Shared filter and sort
 * selections are first narrowed to what this tab offers, then pushed into the list model, which
 * triggers a reload. Results come back through onProductListResult, which either shows an error or
 * feeds onDataLoaded and updateContentState. onCreate must run before onCreateView, because
 * onCreateView reads productViewModel to choose between reusing loaded pages and loading fresh.
 */
package com.global.seller.center.products.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.net.NetworkUtil2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.global.seller.center.products.ProductListActivity;
import com.global.seller.center.products.beans.FilterItem;
import com.global.seller.center.products.beans.Notification;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products_v2.adapter.ProductListAdapter;
import com.global.seller.center.products_v2.bean.ProductListResult;
import com.global.seller.center.products_v2.viewmodel.ProductLayoutComponentsViewModel;
import com.global.seller.center.products_v2.viewmodel.ProductListViewModel;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import response.ApiResult;

public abstract class DXProductBaseFragment extends AbsBaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Activity-scoped, so every tab fragment of the same activity reads and writes the same
     * selections; assigned in onCreate.
     */
    public ProductLayoutComponentsViewModel layoutViewModel;
    /**
     * Created by the subclass in createViewModel during onCreate; holds this tab's paging state,
     * filters, sort and sub-tab.
     */
    public ProductListViewModel productViewModel;
    public RecyclerView recyclerView;
    public SwipyRefreshLayout refreshLayout;
    public ProductListAdapter adapter;
    public MultipleStatusView statusView;
    @NonNull
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            SwipyRefreshLayout refreshLayout = DXProductBaseFragment.this.refreshLayout;
            // A visible spinner means a load is already running, so scrolling must not start
            // another page request.
            if (null == refreshLayout || refreshLayout.isRefreshing()) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with 20 rows the request fires once position 19 is the last visible one and
            // the view model still reports more pages.
            if (null != manager && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                    && productViewModel.hasMore()) {
                SwipyRefreshLayout refresh = DXProductBaseFragment.this.refreshLayout;
                if (refresh != null) {
                    // The spinner is turned on before loadMore so later scroll events hit the
                    // isRefreshing guard above and the same page is not requested twice.
                    refresh.setRefreshing(true);
                }
                productViewModel.loadMore();
            }
        }
    };

    /**
     * Keeps only the given filters that appear in this tab's available filter list, compared with
     * FilterItem equality. Returns null, not an empty list, when the input is null or empty, when
     * no filter map is published yet, or when this tab has no entry; it returns an empty list when
     * none match.
     */
    public List<FilterItem> getValidFilters(List<FilterItem> originFilters) {
        // A copy is made so the removals below do not change the caller's list, which comes from
        // shared LiveData.
        List<FilterItem> temp = originFilters == null ? new ArrayList<>() : new ArrayList<>(originFilters);
        if (temp.isEmpty()) {
            return null;
        }
        Map<String, List<FilterItem>> availableFilters = layoutViewModel.getFiltersLiveData().getValue();
        if (availableFilters == null || availableFilters.isEmpty()) {
            return null;
        }
        List<FilterItem> value = availableFilters.get(getTabKey());
        if (null == value || value.isEmpty()) {
            return null;
        }
        Iterator<FilterItem> iterator = temp.iterator();
        while (iterator.hasNext()) {
            if (!value.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return temp;
    }

    /**
     * Maps a selected sort onto the instance in this tab's own sort list, matching on both name
     * and content. Returns null when there is no selection, when this tab has no sorts, or when
     * nothing matches, so a sort chosen for another tab is dropped.
     */
    public ProductTabItem.SortItem findMatchingSort(ProductTabItem.SortItem originSortItem) {
        if (null == originSortItem) {
            return null;
        }
        Map<String, List<ProductTabItem.SortItem>> sorts = layoutViewModel.getSortsLiveData().getValue();
        if (sorts == null || sorts.isEmpty()) {
            return null;
        }
        List<ProductTabItem.SortItem> old = sorts.get(getTabKey());
        if (null == old || old.isEmpty()) {
            return null;
        }
        for (ProductTabItem.SortItem item : old) {
            if (TextUtils.equals(item.name, originSortItem.name) && TextUtils.equals(item.content,
                    originSortItem.content)) {
                return item;
            }
        }
        return null;
    }

    public abstract int getLayoutId();

    public abstract String getTabKey();

    public abstract ProductListViewModel createViewModel();

    /**
     * These hooks receive this tab's entry from the shared maps, which is null when the tab key
     * has no entry.
     */
    public abstract void onSubTabsUpdated(@Nullable List<ProductTabItem> subTabs);

    public abstract void onFilterItemsUpdated(@Nullable List<FilterItem> filterItems);

    public abstract void onSortItemsUpdated(@Nullable List<ProductTabItem.SortItem> sortItems);

    public abstract void onNotificationsUpdated(@Nullable List<Notification> notifications);

    /**
     * Binds views from the inflated layout; it runs from onCreateView, after onCreate has built
     * productViewModel, which the retry button uses. The hosting activity must be a
     * ProductListActivity because of the cast below.
     */
    public void initViews(@NonNull View view) {
        statusView = view.findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productViewModel.reload();
            }
        });
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.fragment_list);
        adapter = new ProductListAdapter();
        adapter.setChameleonListener(((ProductListActivity) getActivity()).getPelriToEngine());
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        // With a view cache of zero, rows that scroll off go straight to the recycled pool, so
        // each row is bound again when it comes back.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Subclasses can override this to block both loadData and a top pull; the base always allows
     * them.
     */
    public boolean canRefresh() {
        return true;
    }

    /**
     * With full set, the whole-screen loading state is shown and refresh is called; otherwise only
     * the swipe spinner is shown and reload is called. Nothing happens when canRefresh returns
     * false.
     */
    public void loadData(boolean full) {
        if (canRefresh()) {
            if (full) {
                showProgress();
                productViewModel.refresh();
            } else {
                refreshLayout.setRefreshing(true);
                productViewModel.reload();
            }
        }
    }

    /**
     * Picks the service-error text while the device has a network and the network-error text
     * otherwise. updateContentState runs first, so the error view replaces the content or empty
     * state it has just shown.
     */
    public void showLoadError() {
        boolean isDeviceOnline = NetworkUtil2.isNetworkAvailable(getContext());
        int resId = isDeviceOnline ? R.string.pelrito_container_mtop_serviceerror : R.string.pelrito_container_mtop_networkerror;
        updateContentState();
        statusView.showError(resId);
    }

    public void hideProgress() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showProgress() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    /**
     * Once the view model has no more pages, only the top pull stays enabled, so the bottom
     * gesture stops asking for pages; otherwise both directions stay enabled.
     */
    public void onDataLoaded(List<JSONObject> data) {
        if (refreshLayout != null) {
            refreshLayout.setDirection(productViewModel != null && !productViewModel.hasMore()
                    ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTH);
        }
        if (adapter != null) {
            adapter.setSupplyMode(layoutViewModel.isMp3Mode());
            adapter.setData(data);
        }
        updateContentState();
    }

    /**
     * Always stops the swipe spinner, then shows the content when the adapter has rows and the
     * empty state otherwise.
     */
    public final void updateContentState() {
        hideProgress();
        if (adapter != null && adapter.getItemCount() > 0) {
            statusView.showContent();
        } else {
            statusView.showEmpty(R.string.pelrito_container_no_data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, not the fragment, so all tabs share the same selected filters,
        // sort and layout maps.
        layoutViewModel = ViewModelProviders.of(getActivity()).get(ProductLayoutComponentsViewModel.class);
        // Created after layoutViewModel because DXProductListFragment's createViewModel reads the
        // shared selections from it.
        productViewModel = createViewModel();
        // Each layout observer passes only this tab's entry from the shared map to the matching
        // subclass hook.
        layoutViewModel.getSortsLiveData().observe(this, new Observer<Map<String, List<ProductTabItem.SortItem>>>() {
            @Override
            public void onChanged(Map<String, List<ProductTabItem.SortItem>> sortItems) {
                DXProductBaseFragment.this.onSortItemsUpdated(sortItems.get(getTabKey()));
            }
        });
        layoutViewModel.getFiltersLiveData().observe(this, new Observer<Map<String, List<FilterItem>>>() {
            @Override
            public void onChanged(Map<String, List<FilterItem>> filterItems) {
                DXProductBaseFragment.this.onFilterItemsUpdated(filterItems.get(getTabKey()));
            }
        });
        layoutViewModel.getTabsLiveData().observe(this, new Observer<Map<String, List<ProductTabItem>>>() {
            @Override
            public void onChanged(Map<String, List<ProductTabItem>> tabItemMap) {
                DXProductBaseFragment.this.onSubTabsUpdated(tabItemMap.get(getTabKey()));
            }
        });
        // A new selection is narrowed to this tab before it reaches the list model, then the list
        // reloads with the swipe spinner rather than the full loading view.
        layoutViewModel.getSelectedFilters().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItems) {
                productViewModel.setFilterItems(getValidFilters(filterItems));
                loadData(false);
            }
        });
        layoutViewModel.getSelectedSort().observe(this, new Observer<ProductTabItem.SortItem>() {
            @Override
            public void onChanged(ProductTabItem.SortItem sortItem) {
                productViewModel.setSortItem(findMatchingSort(sortItem));
                loadData(false);
            }
        });
        productViewModel.getResultLiveData().observe(this, new Observer<ApiResult<ProductListResult>>() {
            @Override
            public void onChanged(ApiResult<ProductListResult> result) {
                onProductListResult(result);
            }
        });
        // Events reload the list only when consumeNeedRefresh returns true.
        productViewModel.getEventLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (productViewModel.consumeNeedRefresh()) {
                    loadData(false);
                }
            }
        });
    }

    /**
     * A result without a status is treated as a failed load. Otherwise the error view appears only
     * when the request failed and returned no rows; a failed request that still carries rows
     * renders them. Notifications are updated in both branches that have a status.
     */
    public void onProductListResult(ApiResult<ProductListResult> result) {
        if (result.getStatus() != null) {
            // reload the tabs after a successful refresh from the network
            if (result.getData().code == 1 && result.getData().success && result.getStatus().refresh) {
                // Example: code 1, success true and a refresh status together ask the layout model
                // to reload the tabs for this tab key.
                layoutViewModel.loadTabs(getTabKey());
            }
            List<JSONObject> objects = result.getStatus().objects;
            if (!result.getData().success && (objects == null || objects.isEmpty())) {
                showLoadError();
            } else {
                onDataLoaded(objects);
            }
            onNotificationsUpdated(productViewModel.getNotifications());
        } else {
            showLoadError();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // If the view model already has pagination, its rows are reused unless a refresh is
        // pending, in which case the list reloads with the swipe spinner. A first load without
        // pagination uses the full-screen loading state.
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        if (productViewModel.hasPagination()) {
            if (productViewModel.consumeNeedRefresh()) {
                loadData(false);
            } else {
                onDataLoaded(productViewModel.getDataList());
                onNotificationsUpdated(productViewModel.getNotifications());
            }
        } else {
            loadData(true);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaches listeners that point back into this fragment before the base releases the
        // views.
        statusView.setOnRetryClickListener(null);
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A bottom pull pages forward without checking canRefresh. A top pull reloads, or just
        // hides the spinner when refreshing is blocked, so it does not keep spinning.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            productViewModel.loadMore();
        } else {
            if (canRefresh()) {
                productViewModel.reload();
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}

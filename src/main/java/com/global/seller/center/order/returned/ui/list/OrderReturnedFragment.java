/*
 * Shows one returned-order category as a paged, pull-to-refresh list with optional sub-tabs, a
 * sort selector and a help link. The category Item comes from the "data" argument or from
 * setRootItem, and updateTabs builds sub-tabs from its children and selects the first one. A
 * change of item, tab or sort, a pull or a retry goes through reset, which restarts at page 1 and
 * calls loadData. loadData requests orders for the selected sub-item's key, or the root item's
 * key, and either replaces or appends them depending on the shared loadingMore flag, which
 * onLoadMore sets after advancing the page. Each successful response overwrites pageInfo with the
 * server's pagination.
 */
package com.global.seller.center.order.returned.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.order.returned.bean.list.OrderReturnedResult;
import com.global.seller.center.order.returned.bean.list.PageInfo;
import com.global.seller.center.order.returned.bean.tab.Item;
import com.global.seller.center.order.returned.ui.list.scroll.OnScrollEventListener;
import com.global.seller.center.order.returned.ui.list.scroll.ScrollListener;
import com.global.seller.center.order.returned.utils.Sort;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.global.seller.center.order.returned.utils.ui.UIUtils;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreAdapter;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreHelper;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import dialog.ConfirmDialogFactory;
import com.global.seller.center.order.v2.TabSelectedListener;

/**
 * 退货tab内部fragment
 */
public class OrderReturnedFragment extends AbsBaseFragment {

    public RecyclerView recyclerView;
    public OrderReturnedAdapter adapter;
    public LoadMoreHelper loadMoreHelper;

    /**
     * Page counter, null until the first successful response; while null, page 1 is requested and
     * the increments in onLoadMore and onError are skipped.
     */
    public PageInfo pageInfo;
    public Sort sort;

    // 原始集合数据源
    public Item rootItem;
    // 选中的tab子项
    public Item selectedItem;

    public OnScrollEventListener scrollListener;

    public TabLayout tabLayout;
    public TextView sortText;
    public TextView qaText;
    public SwipeRefreshLayout refreshLayout;
    public MultipleStatusView statusView;

    /**
     * True only while a load-more request is pending; it makes loadData's callbacks append instead
     * of replace and roll the page back on error.
     */
    public boolean loadingMore;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement OnScrollEventListener or this cast throws; bindViews
        // later hands the listener to the list's ScrollListener.
        scrollListener = (OnScrollEventListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_returned, container, false);

        // 获取数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            rootItem = (Item) bundle.getSerializable("data");
        }

        // Views are bound before updateTabs and reset, because both return early while tabLayout,
        // qaText or recyclerView are still null.
        bindViews(view);

        updateTabs();
        reset();

        return view;
    }

    public final void reset() {
        loadingMore = false;
        if (pageInfo != null) {
            pageInfo.setCurrent(1);
        }
        // If the views don't exist yet, for example when setRootItem runs before onCreateView,
        // only the state is reset and the request waits for onCreateView.
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        loadData();
    }

    public final void loadData() {
        // Example: after page 2 loads and onLoadMore advances the counter, this requests page 3;
        // before any response it requests page 1.
        int page = pageInfo == null ? 1 : pageInfo.getCurrent();
        // selectedItem is null only when the root item has no children, so a sub-tab's key is used
        // whenever sub-tabs are shown.
        Item item = selectedItem == null ? rootItem : selectedItem;
        final String key = item.getKey();
        NetUtils.getOrderList(page, ConfirmDialogFactory.returnTab, key, sort, new NetCallback<OrderReturnedResult>() {
            @Override
            public void onSuccess(String code, String message, OrderReturnedResult data) {
                refreshLayout.setRefreshing(false);
                // 缓存
                ConfirmDialogFactory.cacheResult(getContext(), key, data);

                // A load-more adds the new page below the current rows, while a reset, tab or sort
                // change replaces the whole list.
                if (loadingMore) {
                    adapter.appendOrders(data.getReverseOrders());
                } else {
                    adapter.replaceOrders(data.getReverseOrders());
                }
                // 空
                if (adapter.getItemCount() == 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }

                pageInfo = data.getPagination();
                if (pageInfo != null) {
                    // Load-more stays enabled only while fewer orders are shown than the server's
                    // total: 20 of 45 keeps it on, and 45 of 45 turns it off.
                    boolean hasMore = adapter.getItemCount() < pageInfo.getTotal();
                    loadMoreHelper.setLoadMoreEnabled(hasMore);
                }

                // Cleared after the adapter update, so the next request replaces the list unless
                // onLoadMore sets the flag again.
                loadingMore = false;
            }

            @Override
            public void onError(String responseCode, String responseMsg) {
                refreshLayout.setRefreshing(false);
                // A failed load-more undoes the increment from onLoadMore, for example 3 back to
                // 2, so the next attempt asks for the same page again; a failed reset leaves the
                // list and status view unchanged.
                if (loadingMore && pageInfo != null) {
                    pageInfo.setCurrent(pageInfo.getCurrent() - 1);
                }
                loadingMore = false;
            }
        });
    }

    /**
     * Registered as the LoadMoreHelper callback in bindViews; it advances the page before loadData
     * so that the request fetches the next page.
     */
    public final void onLoadMore(final LoadMoreAdapter.LoadMoreListener listener) {
        if (pageInfo != null) {
            pageInfo.setCurrent(pageInfo.getCurrent() + 1);
        }

        loadingMore = true;
        loadData();
    }

    public void refresh() {
        reset();
    }

    /**
     * Pushes a new category into a page that already exists: rebuilds the tabs, rewrites the
     * "data" argument so a recreated view starts from the new item, then reloads from page 1.
     */
    public void setRootItem(Item rootItem) {
        this.rootItem = rootItem;
        updateTabs();

        // 更新数据源
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable("data", rootItem);
        }
        reset();
    }

    public final void updateTabs() {
        if (tabLayout == null || qaText == null) {
            return;
        }

        // With no children the sub-tab bar is hidden and selectedItem is cleared, so loadData
        // falls back to the root item's key.
        if (rootItem.getChildren() == null || rootItem.getChildren().isEmpty()) {
            selectedItem = null;
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // Tabs and listeners are cleared first so that repeated calls don't stack duplicates.
            // Tabs are also added while no listener is attached, so TabLayout's automatic
            // selection of the first tab doesn't trigger a reload; the first load comes from the
            // caller's reset.
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
            for (Item item : rootItem.getChildren()) {
                TabLayout.Tab tab = tabLayout.newTab();
                View view = createTabView(item);
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            }
            selectedItem = rootItem.getChildren().get(0);
            // 监听
            tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs are added in the order of the children, so a tab's position is its
                    // index in the children list.
                    selectedItem = rootItem.getChildren().get(tab.getPosition());
                    // The selected key is also stored in a static field on ConfirmDialogFactory
                    // before the list reloads from page 1.
                    ConfirmDialogFactory.selectedTab = selectedItem.getKey();
                    reset();
                }
            });
        }

        // qa
        qaText.setVisibility(UIUtils.hasAnyTip(rootItem, selectedItem) ? View.VISIBLE : View.GONE);
    }

    public View createTabView(Item item) {
        // Inflated without a parent, and the layout's root view must be a TextView for this cast
        // to work.
        TextView subTabText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.order_returned_sub_tab, null);
        subTabText.setText(item.getText());
        return subTabText;
    }

    public final void showSortDialog() {
        // The sort chosen in the popup is passed to applySort.
        UIUtils.showSortPopup(getContext(), sortText, sort -> applySort(sort));
    }

    public final void bindViews(View view) {

        tabLayout = view.findViewById(R.id.subTabLayout);
        sortText = view.findViewById(R.id.sort_text);
        qaText = view.findViewById(R.id.qa);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        statusView = view.findViewById(R.id.multiple_status_view);

        // List
        recyclerView = view.findViewById(R.id.fragment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The host activity must be an OrderReturnedActivity, because the adapter is given that
        // activity's engine.
        adapter = new OrderReturnedAdapter(getContext(), ((OrderReturnedActivity) getActivity()).getEngine());
        loadMoreHelper = LoadMoreHelper.with(adapter);
        // Load-more starts enabled, and each successful response then turns it on or off by
        // comparing the row count with the server's total.
        loadMoreHelper.setListener(this::onLoadMore)
                .setLoadMoreEnabled(true)
                .setAutoLoadEnabled(true)
                .into(recyclerView);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(this::reset);
        // sort点击
        sortText.setOnClickListener(this::onSortClicked);

        // retry
        statusView.setOnRetryClickListener(this::onRetryClicked);
        // 上拉下拉事件
        recyclerView.addOnScrollListener(new ScrollListener(scrollListener));
        // QA
        qaText.setOnClickListener(this::onQaClicked);
    }

    private void onQaClicked(View view) {
        UIUtils.showHelpDialog(getActivity(), UIUtils.getEffectiveTip(rootItem, selectedItem));
    }

    /**
     * Stores the sort that loadData sends with each request, shows its title, and reloads from
     * page 1.
     */
    private void applySort(Sort sort) {
        this.sort = sort;
        sortText.setText(sort.getTitleRes());
        reset();
    }

    private void onSortClicked(View view) {
        showSortDialog();
    }

    private void onRetryClicked(View view) {
        reset();
    }

}

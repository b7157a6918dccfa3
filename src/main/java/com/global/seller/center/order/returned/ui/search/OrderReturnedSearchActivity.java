/*
 * Provides a search screen for returned orders that runs each search and pages through the
 * results. The header widget builds a SearchItem and reports it through OrderSearchHeaderListener,
 * and loadData sends that item with a page number to NetUtils. A successful response either
 * replaces the adapter's rows or appends to them, then sets the empty or content state and the
 * load-more switch. The state kept between calls is the current pageInfo, the isRefreshing append
 * flag and the last searchItem. No request is made in onCreate, so the list stays empty until the
 * header fires its first search.
 */
package com.global.seller.center.order.returned.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import order.returned.dx.ReturnedOrderChameleon;

import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.order.returned.bean.list.OrderReturnedResult;
import com.global.seller.center.order.returned.bean.list.PageInfo;
import com.global.seller.center.order.returned.bean.search.SearchItem;
import com.global.seller.center.order.returned.ui.list.OrderReturnedAdapter;
import com.global.seller.center.order.returned.ui.search.widget.OrderSearchHeaderLayout;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreAdapter;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreHelper;
import com.shop.sellercenter.R;

import dialog.ConfirmDialogFactory;
import helper.ReturnRequestBuilder;

import tracking.AnalyticsTracker;

public class OrderReturnedSearchActivity extends AbsBaseActivity {
    public RecyclerView recyclerView;
    public OrderReturnedAdapter adapter;
    public LoadMoreHelper loadMoreHelper;
    public ReturnedOrderChameleon chameleon;

    public MultipleStatusView statusView;

    /**
     * Null before the first successful response and right after each new search; loadData then
     * asks for page 1.
     */
    public PageInfo pageInfo;
    // 加载下一页时为true，结果追加到列表
    public boolean isRefreshing;

    public OrderSearchHeaderLayout searchLayout;

    /**
     * Last criteria from the header, reused as they are by load-more and retry.
     */
    public SearchItem searchItem;

    /**
     * Moves to the next page unless every row is loaded; e.g. total 25 with 20 rows shown bumps
     * current from 1 to 2, while total 20 with 20 rows returns at once. With no pageInfo yet it
     * still appends, requesting page 1.
     */
    private void onLoadMore(LoadMoreAdapter.LoadMoreListener listener) {
        if (pageInfo != null) {
            if (pageInfo.getTotal() == adapter.getItemCount()) {
                return;
            }
            pageInfo.setCurrent(pageInfo.getCurrent() + 1);
        }
        // Set before loadData so the response is appended instead of replacing the list.
        isRefreshing = true;
        loadData(searchItem);
    }

    /**
     * Repeats the last request with the same page and flag; onError leaves isRefreshing as it was,
     * so retrying a failed next-page load still appends.
     */
    private void onRetryClick(View v) {
        loadData(searchItem);
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, OrderReturnedSearchActivity.class));
    }

    public final void loadData(SearchItem searchItem) {
        showProgress();
        // pageInfo's current was already advanced by onLoadMore, so it is sent as it is here.
        int current = pageInfo == null?1:pageInfo.getCurrent();
        NetUtils.searchOrderListByConfig(current,searchItem,new NetCallback<OrderReturnedResult>() {

            @Override
            public void onError(String code, String message) {
                hideProgress();
                statusView.showError(message);
            }

            @Override
            public void onSuccess(String code, String message, OrderReturnedResult data) {
                hideProgress();
                ConfirmDialogFactory.show(OrderReturnedSearchActivity.this, data);
                // A next-page response adds its rows; a new search or first load overwrites the
                // list.
                if (isRefreshing) {
                    adapter.appendOrders(data.getReverseOrders());
                } else {
                    adapter.replaceOrders(data.getReverseOrders());
                }
                // Checked after the merge, so an empty next page does not hide rows already shown.
                if (adapter.getItemCount() == 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }
                // Replaced on every success, so total and current always follow the latest
                // response.
                pageInfo = data.getPagination();
                // Stops further load-more once rows reach the total; e.g. 25 rows out of 25
                // disables it.
                loadMoreHelper.setLoadMoreEnabled(adapter.getItemCount() < pageInfo.getTotal());
                isRefreshing = false;
            }
        });
    }

    public final void initView() {
        setStatusBarTranslucent();
        searchLayout = findViewById(R.id.search_layout);
        statusView = findViewById(R.id.multiple_status_view);
        recyclerView = findViewById(R.id.recyclerView);
        chameleon = new ReturnedOrderChameleon();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OrderReturnedAdapter(this, chameleon);
        loadMoreHelper = LoadMoreHelper.with(adapter);
        // Starts with load-more on, before any data exists; the first response sets the real
        // value.
        loadMoreHelper.setLoadMoreEnabled(true).setShowLoadingEnabled(true).into(recyclerView);
        loadMoreHelper.setListener(this::onLoadMore);
        // The header's rule choices come from ReturnRequestBuilder; init reads the first entry, so
        // this list must not be empty.
        searchLayout.init(ReturnRequestBuilder.getSearchItems());
        searchLayout.addHeaderListener(new OrderSearchHeaderLayout.OrderSearchHeaderListener() {
            @Override
            public void cancelAction() {
                OrderReturnedSearchActivity.this.finish();
            }

            @Override
            public void search(SearchItem searchItem) {
                OrderReturnedSearchActivity.this.searchItem = searchItem;
                // Resetting page and flag makes the new criteria load page 1 and replace the old
                // rows.
                OrderReturnedSearchActivity.this.pageInfo = null;
                OrderReturnedSearchActivity.this.isRefreshing = false;
                OrderReturnedSearchActivity.this.loadData(searchItem);
            }
        });

        statusView.setOnRetryClickListener(this::onRetryClick);

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because initView looks up its views by id.
        setContentView(R.layout.activity_order_returned_search);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page name and event are fixed strings; resume and pause each send one event.
        AnalyticsTracker.sendEvent("page_order_returned_search",
                "page_order_returned_search_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_search",
                "page_order_returned_search_onResume");
    }
}

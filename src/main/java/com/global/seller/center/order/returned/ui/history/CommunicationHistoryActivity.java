/*
 * Lists the negotiation history of one return order line in pages, with swipe-to-refresh and
 * load-more. The line id comes from a JSON string passed as the "data" extra. onRefresh and
 * onLoadMore set the page number in pageInfo and the loadingMore flag, then call loadHistory. Its
 * callback either replaces or appends the adapter's rows, switches between empty and content
 * states and decides from the pagination whether more pages can be loaded.
 */
package com.global.seller.center.order.returned.ui.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.order.returned.bean.history.HistoryResult;
import com.global.seller.center.order.returned.bean.history.PageInfo;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreAdapter;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreHelper;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import dialog.ConfirmDialogFactory;

public class CommunicationHistoryActivity extends AbsBaseActivity {
    public TitleBar titleBar;
    public SwipeRefreshLayout refreshLayout;
    public MultipleStatusView statusView;
    public RecyclerView recyclerView;
    public LoadMoreHelper loadMoreHelper;

    public HistoryNativeAdapter adapter;
    /**
     * Pagination from the last successful response; null until the first one arrives, so the first
     * request always asks for page 1.
     */
    public PageInfo pageInfo;

    /**
     * True while a load-more request is pending; makes the success callback append instead of
     * replace, and tells onError to undo the page increment.
     */
    public boolean loadingMore;

    public final void loadHistory() {
        showLazLoading();

        int pageNo = 1;
        if (pageInfo != null) {
            pageNo = pageInfo.getCurrentPageNo();
        }

        // The "data" extra must be a JSON string containing reverseOrderLineId; it is parsed again
        // on every load.
        JSONObject params = JSON.parseObject((String) getIntent().getExtras()
                .get("data"));
        String lineId = params.getString("reverseOrderLineId");

        NetUtils.getNegotiationHistory(pageNo, lineId, new NetCallback<HistoryResult>() {
            @Override
            public void onSuccess(String code, String msg, HistoryResult result) {
                hideLazLoading();
                refreshLayout.setRefreshing(false);

                ConfirmDialogFactory.handleHistoryResult(result);

                // Appending keeps earlier pages; a refresh or the first load replaces the whole
                // list.
                if (loadingMore) {
                    adapter.appendHistory(result.getList());
                } else {
                    adapter.replaceHistory(result.getList());
                }

                if (adapter.getItemCount() == 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }

                pageInfo = result.getPagination();
                // With 20 rows shown and a total of 35, load-more stays enabled; once 35 rows are
                // shown it is disabled. The comparison uses the adapter's full row count, not the
                // page size.
                loadMoreHelper.setLoadMoreEnabled(adapter.getItemCount() < pageInfo.getTotal());
                loadingMore = false;
            }

            // The loading indicators are cleared here, and a failed load-more steps the page
            // number back. The list and loadingMore keep their current values.
            @Override
            public void onError(String code, String msg) {
                hideLazLoading();
                refreshLayout.setRefreshing(false);
                if (loadingMore && pageInfo != null) {
                    pageInfo.setCurrentPageNo(pageInfo.getCurrentPageNo() - 1);
                }
            }
        });
    }

    public final void onLoadMore(LoadMoreAdapter.LoadMoreListener loadMoreListener) {
        if (pageInfo != null) {
            // The page is advanced before the request and rolled back in onError if it fails;
            // before any success pageInfo is null, so the request goes for page 1 and its rows are
            // appended.
            pageInfo.setCurrentPageNo(pageInfo.getCurrentPageNo() + 1);
        }
        loadingMore = true;
        loadHistory();
    }

    public final void onRefresh() {
        if (pageInfo != null) {
            // Resetting to page 1 and clearing loadingMore makes the success callback replace the
            // list instead of appending.
            pageInfo.setCurrentPageNo(1);
        }
        loadingMore = false;
        recyclerView.scrollToPosition(0);
        loadHistory();
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.swipe_refresh);
        statusView = findViewById(R.id.multiple_status_view);
        recyclerView = findViewById(R.id.list);

        titleBar.setTitle(getResources().getString(R.string.order_returned_communication_history));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HistoryNativeAdapter(this);
        loadMoreHelper = LoadMoreHelper.with(adapter);
        // The helper wraps the adapter, shows loading and no-more footers, and calls onLoadMore
        // when it needs another page; the swipe layout below triggers onRefresh.
        loadMoreHelper.setListener(loadMoreListener -> onLoadMore(loadMoreListener))
                .setShowNoMoreEnabled(true)
                .setShowLoadingEnabled(true)
                .into(recyclerView);

        refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_returned_communication_history);
        setStatusBarTranslucent();
        initView();
        loadHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.sendEvent("page_order_returned_history", "page_order_returned_history_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_history", "page_order_returned_history_onResume");
    }
}

/*
 * Shows a paged list of key attribute items, fetched from KeyAttributeApi and displayed through
 * KeyAttributeAdapter with a load-more footer. fetchData handles three modes: the initial load
 * with a full-screen status view, pull-to-refresh, and load-more, which appends to items. A full
 * load rebuilds items, prepends a row when tips are visible and creates a new adapter. page, total
 * and tipCount are shared state that loadMore uses to decide when the list is complete. Resuming
 * the screen refreshes it when KeyViewHelper.enabled is set.
 */
package com.global.seller.center.products;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.recyclerview.LoadMoreWrapper.LoadMoreAdapter;
import com.global.seller.center.globalui.recyclerview.LoadMoreWrapper.LoadMoreBuilder;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.adapters.KeyAttributeAdapter;
import com.global.seller.center.products.beans.KeyAttributeData;
import com.global.seller.center.products.beans.KeyAttributeItem;
import com.global.seller.center.products.widget.KeyViewHelper;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KeyAttributeActivity extends AbsBaseActivity {
    /**
     * 分页加载
     */
    public List<KeyAttributeItem> items = new ArrayList<>();

    /**
     * adapter is null until the first full load succeeds, and it is replaced on every successful
     * refresh.
     */
    public KeyAttributeAdapter adapter;

    /**
     * 页码
     */
    public int page = 1;
    /**
     * 商品总量
     */
    public int total = -1;

    public int pageSize = 20;

    /**
     * tipCount is 1 when a tips row occupies the first position and 0 otherwise. It is subtracted
     * from the adapter's count so that the tips row is not counted against total.
     */
    private int tipCount = 0;

    public MultipleStatusView statusView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_attribute);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
    }

    private void loadMore(LoadMoreAdapter.LoadMoreHolder viewHolder) {
        // Stops loading once the adapter's item count minus tipCount reaches total. For example,
        // with total 45 and a tips row, a count of 46 gives 46-1=45, which is >= 45, so the footer
        // is disabled. A total of -1 means unknown, so loading continues.
        if (adapter.getItemCount() - tipCount >= total && total != -1) {
            viewHolder.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
            return;
        }
        // Advances page before the request; a failed load-more steps it back. Refresh and retry reset it to 1.
        page++;
        fetchData(false, true);
    }

    /**
     * The error view's retry button calls this. It restarts from page 1 with the full-screen
     * loading state.
     */
    private void retryLoad(View v) {
        page = 1;
        total = -1;
        fetchData(true, false);
    }

    /**
     * The swipe-refresh handler restarts from page 1 and uses the refresh spinner instead of the
     * status view.
     */
    private void refreshData() {
        page = 1;
        total = -1;
        fetchData(false, false);
    }


    /**
     * Builds a new adapter over the current items list and attaches it to the RecyclerView through
     * LoadMoreBuilder, with loadMore as the listener.
     */
    public final void setupAdapter(final KeyAttributeData data) {
        adapter = new KeyAttributeAdapter(this, items, data);
        LoadMoreBuilder.with(adapter).setEnabled(true)
                .setOnLoadMoreListener(this::loadMore).into(recyclerView);
    }

    @Override
    public String getUTSpm() {
        return ProductRoutes.keyAttributePath;
    }

    /**
     * 请求数据
     */
    public final void fetchData(final boolean isInit, final boolean isLoadMore) {
        // isInit and isLoadMore choose the loading UI: the status view for the first load, the
        // spinner for a refresh, and nothing extra for load-more.
        if (isInit) {
            statusView.showLoading();
        } else if (!isLoadMore) {
            refreshLayout.setRefreshing(true);
        }
        KeyAttributeApi.fetchKeyAttributes(page, pageSize, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                if (isInit) {
                    statusView.showContent();
                } else if (!isLoadMore) {
                    refreshLayout.setRefreshing(false);
                }
                JSONObject data = response.optJSONObject("model");
                if (data != null) {
                    KeyAttributeData responseData = JSON.parseObject(data.toString(), KeyAttributeData.class);
                    if (responseData != null) {
                        if (isLoadMore) {
                            // Load-more appends only a page that is present and non-empty. An
                            // empty or missing page changes nothing here.
                            if (adapter != null && responseData.pageInfo != null && responseData.pageInfo.items != null && !responseData.pageInfo.items.isEmpty()) {
                                items.addAll(responseData.pageInfo.items);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (responseData.pageInfo != null && responseData.pageInfo.items != null) {
                                // total is updated only by full loads. Load-more responses leave
                                // it unchanged.
                                total = responseData.pageInfo.total;
                                // items is replaced rather than cleared. setupAdapter then binds
                                // the new list, and later load-more calls append to it.
                                items = new ArrayList<>();
                                tipCount = 0;
                                //提示部分占用第一项
                                if ((responseData.fillRateTips != null && responseData.fillRateTips.visible)
                                        || (responseData.keyAttributeTips != null && responseData.keyAttributeTips.visible)) {
                                    // An empty KeyAttributeItem is added as the first row when
                                    // either tip block is visible, and tipCount records it for
                                    // loadMore's total check.
                                    items.add(new KeyAttributeItem());
                                    tipCount = 1;
                                }
                                items.addAll(responseData.pageInfo.items);
                                setupAdapter(responseData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String api, String errorCode, final JSONObject response) {
                // On error, the first load shows the error view with retry, and a refresh only
                // stops the spinner.
                if (isInit) {
                    statusView.showError();
                } else if (!isLoadMore) {
                    refreshLayout.setRefreshing(false);
                } else {
                    page--;
                }
            }
        });
    }

    /**
     * The views and listeners must be bound first, because fetchData(true, false) uses statusView
     * straight away.
     */
    public final void initViews() {
        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::retryLoad);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::refreshData);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        fetchData(true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // KeyViewHelper.enabled is a static flag, so clearing it here stops it from carrying over
        // to a later instance.
        KeyViewHelper.enabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set flag is consumed here and triggers one refresh. This also happens on the first
        // resume after onCreate if the flag was already set.
        if (KeyViewHelper.enabled) {
            KeyViewHelper.enabled = false;
            pullToRefresh();
        }
    }

    /**
     * 刷新数据
     */
    public void pullToRefresh() {
        page = 1;
        total = -1;
        fetchData(false, false);
    }

    @Override
    public String getUTPageName() {
        return "Page_key_attribute";
    }
}

/*
 * Shows the detail of one statement for the bill cycle passed in the intent: a header built from
 * the statement detail, followed by a paged list of payout orders. initDatas fetches the detail
 * first, and only on success does loadOrders fetch page 1. The list it builds starts with two
 * blank PayoutOrder entries before the real orders, and the list and detail are handed to a new
 * adapter. Later pages arrive through loadMore and are appended to the same list. The title bar's
 * search action opens the search screen for the same bill cycle.
 */
package com.sc.lazada.me.accountstatement;

import app.titlebar.TitleBarImageItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.accountstatement.adapters.StatementDetailAdapter;
import com.sc.lazada.me.accountstatement.model.PayoutDetail;
import com.sc.lazada.me.accountstatement.model.PayoutOrder;
import com.sc.lazada.me.accountstatement.model.StatementDetail;
import com.sc.lazada.me.accountstatement.widget.LoadMoreWrapper.LoadMoreAdapter;
import com.sc.lazada.me.accountstatement.widget.LoadMoreWrapper.LoadMoreHelper;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

/**
 * 对账单详情页
 */
public class StatementDetailActivity extends AbsBaseActivity {
    public MultipleStatusView statusView;
    public TitleBar titleBar;
    /**
     * Bill cycle id read from the intent extra; it is used for the detail, payout and search
     * requests.
     */
    public String billCycle;
    public StatementDetail statementDetail;
    public RecyclerView recyclerView;
    public StatementDetailAdapter adapter;
    /**
     * Two blank leading entries followed by the loaded orders; load-more appends to it.
     */
    public List<PayoutOrder> orders;
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * Stays -1 until the first order page arrives, and loadMore does not stop paging while it is
     * -1.
     */
    public int totalCount = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_detail);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        Intent intent = getIntent();
        billCycle = intent.getStringExtra("billCycle");

        // Views must be bound before initDatas, because it drives statusView straight away.
        initViews();
        initDatas();

    }

    @Override
    public String getUTPageName() {
        return "Page_statement_detail";
    }

    @Override
    public String getUTSpm() {
        return StatementSpm.statementDetailSpm;
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        titleBar = findViewById(R.id.title_bar);
        TitleBarImageItem item = new TitleBarImageItem(R.drawable.statement_title_search);
        item.setOnClickListener2(this::onSearchClick);
        titleBar.addRightAction(item);


        statusView = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::onRetryClick);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onRetryClick(View v) {
        initDatas();
    }

    /**
     * 初始化数据
     */
    public final void initDatas() {
        statusView.showLoading();
        AccountStatementApi.getStatementDetail(billCycle, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject model) {
                // A missing model or a failed parse shows the empty state. On success, statusView
                // stays in loading until loadOrders shows content.
                JSONObject stateInfo = model.optJSONObject("model");
                if (stateInfo != null) {
                    StatementDetail detail = JSON.parseObject(stateInfo.toString(), StatementDetail.class);
                    if (detail != null) {
                        statementDetail = detail;
                        // The detail is stored before the orders load, because initRecyclerView
                        // passes it to the adapter.
                        loadOrders(false);
                        return;
                    }
                }
                statusView.showEmpty();
            }

            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject response) {
                statusView.showError();
            }
        });
    }

    /**
     * 加载订单
     *
     * @param isLoadMore
     */
    public final void loadOrders(boolean isLoadMore) {
        AccountStatementApi.getPayoutDetail(billCycle, pageNo, pageSize, "", "", new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject model) {
                JSONObject ordersJson = model.optJSONObject("model");
                if (ordersJson != null) {
                    PayoutDetail payoutDetail = JSON.parseObject(ordersJson.toString(), PayoutDetail.class);
                    if (payoutDetail != null) {
                        if (!isLoadMore) {
                            statusView.showContent();
                            // The total from the first page bounds later paging in loadMore.
                            totalCount = payoutDetail.totalCount;
                            orders = new ArrayList<>();
                            // Two blank orders head the list, so its first two entries carry no
                            // order data. An empty first page still builds the list with only
                            // these two.
                            orders.add(new PayoutOrder());
                            orders.add(new PayoutOrder());
                            if (payoutDetail.itemList != null && !payoutDetail.itemList.isEmpty()) {
                                orders.addAll(payoutDetail.itemList);
                            }
                            initRecyclerView();
                            return;
                        } else if (adapter != null) {
                            if (payoutDetail.itemList != null && !payoutDetail.itemList.isEmpty()) {
                                orders.addAll(payoutDetail.itemList);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
                // Reached when parsing fails or a load-more page is empty. The first load shows
                // the error state; load-more steps pageNo back so the same page is requested
                // again.
                if (!isLoadMore) {
                    statusView.showError();
                } else {
                    pageNo--;
                }
            }

            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject response) {
                if (!isLoadMore) {
                    statusView.showError();
                } else {
                    pageNo--;
                }
            }
        });
    }

    public final void initRecyclerView() {
        adapter = new StatementDetailAdapter(this, statementDetail, orders);
        LoadMoreHelper.with(adapter)
                .setShowNoMore(true)
                .setListener(this::loadMore)
                .into(recyclerView);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    private void loadMore(LoadMoreAdapter.LoadMoreCallback callback) {
        // The 2 matches the two blank orders that loadOrders places first. For example, with
        // totalCount 30 and an item count of 32 after page 2, 32 - 2 = 30 meets the total and
        // load-more is disabled.
        if ((adapter.getItemCount() - 2) >= totalCount && totalCount != -1) {
            callback.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
            return;
        }
        // pageNo is advanced before requesting; loadOrders steps it back on failure or on an empty
        // page.
        pageNo++;
        loadOrders(true);
    }

    /**
     * 点击按钮跳转到搜索页
     *
     * @param v
     */
    private void onSearchClick(View v) {
        Context context = this;
        // Opens the search screen for the same bill cycle, then tracks the click.
        StatementSearchActivity.newInstance(billCycle, context);
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_search");
    }

    /**
     * The id is passed as the billCycle extra that onCreate reads.
     */
    public static void newInstance(String billCycleId, Context context) {
        Intent intent = new Intent(context, StatementDetailActivity.class);
        intent.putExtra("billCycle", billCycleId);
        context.startActivity(intent);
    }
}

/*
 * Shows the status history of one return order item as a pull-to-refresh list, with that item as
 * the list header. onCreate builds the views, shows progress and requests the first page. Each
 * response is parsed into OrderHistoryInfo and either replaces the adapter's rows (no cursor sent)
 * or appends to them (cursor sent). The returned attachInfo is kept as the cursor for the next
 * pull-up, and pageEnd decides whether pull-up is offered. When the adapter reports no rows, an
 * EmptyView takes the list's place and uses the same refresh listener.
 */
package com.sc.lazada.order.reverse.detail.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.EmptyView;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.OrderHistoryInfo;
import com.sc.lazada.order.protocol.DataSource;
import com.sc.lazada.order.protocol.OrderData;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.context.AppContext2;
import app.navigation.route.OrderActions;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderReverseHistoryActivity extends AbsBaseActivity {

    public RecyclerView recyclerView;
    public CoPullToRefreshView refreshView;
    public LayoutInflater inflater;
    public View placeholderView;

    public EmptyView emptyView;

    public DataSource dataSource;
    public OrderData orderData;

    /**
     * Paging cursor from the last successful response; a pull-up sends it back to fetch the next
     * page.
     */
    public String attachInfo;
    /**
     * Header item, parsed from the JSON string passed in the intent.
     */
    public Item returnOrderItem;

    public OrderReverseHistoryAdapter orderDetailAdapter;
    public JSONObject responseJson;
    public OrderHistoryInfo historyInfo;
    public CoPullToRefreshView.OnRefreshListener refreshListener;
    public String returnOrderId;

    /**
     * Must run before loadData, because the response callbacks and onLoadData use the refresh view
     * and adapter created here.
     */
    public final void initViews() {
        refreshView = (CoPullToRefreshView) findViewById(R.id.corder_swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.order_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderReverseHistoryActivity.this));
        orderDetailAdapter = new OrderReverseHistoryAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);

        // Pull-down restarts from the first page by sending no cursor, while pull-up continues
        // from the stored cursor.
        refreshListener = new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                loadData(null);
            }

            @Override
            public void onPullUp() {
                loadData(attachInfo);
            }
        };

        refreshView.setOnRefreshListener(refreshListener);
    }

    /**
     * Both intent extras are read again and the header item is parsed again on every call, so each
     * refresh targets the same return order item; if parsing throws, returnOrderItem keeps its
     * earlier value.
     */
    public void loadData(String attachInfo) {
        returnOrderId = getIntent().getStringExtra("key_return_order_id");
        String itemInfo = getIntent().getStringExtra("key_return_order_item_info");
        try {
            returnOrderItem = JSON.parseObject(itemInfo, Item.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> paramMap = new HashMap<>(1);
        paramMap.put("reverseOrderItemId", returnOrderId);
        // A null or empty attachInfo requests the first page.
        paramMap.put("attachInfo", attachInfo);

        NetUtil.postDefaultMap("mtop.lazada.lsms.reverse.order.status.history", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                new StringBuilder().append("loadData error:").append(s).append(", retMsg:").append(s1);
                onLoadDataError();
            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject response) {
                new StringBuilder().append("loadData: ").append(response);
                OrderHistoryInfo historyInfo = new OrderHistoryInfo();
                historyInfo.fillData(response);
                // This tests the captured argument, not the field assigned below, so an empty
                // cursor passed in replaces the rows and any other value appends.
                if (TextUtils.isEmpty(attachInfo)) {
                    onLoadData(historyInfo);
                } else {
                    onLoadMoreData(historyInfo);
                }

                OrderReverseHistoryActivity.this.attachInfo = response.optString("attachInfo");
                // When pageEnd is absent the default true turns the footer off, so pull-up is
                // offered only when the server says more pages exist.
                boolean pageEnd = response.optBoolean("pageEnd", true);
                refreshView.setEnableFooter(!pageEnd);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_reverse_history_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        // The progress indicator shown here is hidden by onLoadData, onLoadMoreData or
        // onLoadDataError, whichever the first response reaches.
        showProgress();
        loadData(null);
        AnalyticsTracker.skipPage2(this);

    }

    /**
     * Replaces every row with the first page, ends the pull-down state and switches between the
     * list and the empty view by the adapter's count; a null input returns early and leaves even
     * the progress indicator showing.
     */
    public void onLoadData(OrderHistoryInfo historyInfo) {
        if (historyInfo == null) {
            return;
        }

        orderDetailAdapter.setItem(returnOrderItem);
        orderDetailAdapter.setData(historyInfo.historyList);
        refreshView.setHeaderRefreshComplete(null);
        showEmptyView(orderDetailAdapter.getItemCount() <= 0);
        hideProgress();
    }

    /**
     * The rows already shown are kept. Every pending refresh is ended and a toast is shown.
     */
    public void onLoadDataError() {
        refreshView.setHeaderRefreshComplete(null);
        refreshView.setFooterRefreshComplete(null);
        if (emptyView != null && emptyView.getRefreshView() != null) {
            emptyView.getRefreshView().setRefreshComplete(null);
        }
        hideProgress();
        ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.opt_failed_try_later);

    }

    /**
     * Appends a later page and ends the pull-up state; the empty view is not re-evaluated here.
     */
    public void onLoadMoreData(OrderHistoryInfo historyInfo) {
        if (historyInfo == null) {
            return;
        }
        orderDetailAdapter.appendData(historyInfo.historyList);
        refreshView.setFooterRefreshComplete(null);
        hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.updatePageProperties4(this, OrderActions.returnOrderHistory, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, "Page_return_order_history");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    /**
     * With visible false and no empty view yet, nothing is created, so the EmptyView exists only
     * after the first empty result.
     */
    public void showEmptyView(boolean visible) {
        if (!visible && emptyView == null) {
            return;
        }
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            // The new view is added to the refresh view's parent at full size, so it fills the
            // same area as the list.
            emptyView.setCanRefresh(true).build();
            ((ViewGroup) refreshView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This local shadows the field, which is why the last line reaches the list's refresh view
        // through this.
        CoPullToRefreshView refreshView = emptyView.getRefreshView();
        if (refreshView != null) {
            refreshView.setRefreshComplete(null);
        }
        // The list's listener is reattached each time, so refreshing from the empty view reloads
        // through the same loadData paths.
        emptyView.setOnRefreshListener(refreshListener);
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.refreshView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

}

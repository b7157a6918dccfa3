/*
 * Lets the user search the payouts of one bill cycle by order number or by order item id, and
 * lists the matching orders. newInstance passes the bill cycle in as an Intent extra. The search
 * layout reports a chosen SearchItem, which is stored in searchItem and drives initDatas.
 * initDatas sends one request for the first page of 20 results and switches the status view
 * between loading, content and empty. On a non-empty result it builds a fresh
 * StatementSearchAdapter over orderList, and the retry button reruns the search with the stored
 * searchItem.
 */
package com.sc.lazada.me.accountstatement;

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
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.accountstatement.adapters.StatementSearchAdapter;
import com.sc.lazada.me.accountstatement.model.PayoutDetail;
import com.sc.lazada.me.accountstatement.model.PayoutOrder;
import com.sc.lazada.me.accountstatement.model.SearchItem;
import com.sc.lazada.me.accountstatement.widget.StatementSearchLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

public class StatementSearchActivity extends AbsBaseActivity {
    public RecyclerView recyclerView;
    public StatementSearchLayout searchLayout;
    public MultipleStatusView statusView;

    public StatementSearchAdapter adapter;
    public String billCycle;
    public List<PayoutOrder> orderList;
    public SearchItem searchItem;

    @Override
    public String getUTSpm() {
        return StatementSpm.statementSearchSpm;
    }

    @Override
    public String getUTPageName() {
        return "Page_statement_search";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_search);
        // Clears the window background so that only the inflated layout is drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // Null if the Intent was not built with this extra; the value is passed unchanged to every
        // search request.
        billCycle = getIntent().getStringExtra("billCycle");
        initViews();
    }

    public final void initViews() {
        searchLayout = findViewById(R.id.search_layout);
        // The keys set here must match the ones initDatas tests, or a search sends empty values
        // for both ids.
        searchLayout.init(buildSearchItems());
        searchLayout.setSearchListener(searchItem -> onSearchItemSelected(searchItem));

        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(view -> onRetryClick(view));

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null selection is ignored. Otherwise the keyboard is hidden and the item replaces any
     * earlier one, so retry repeats the latest search.
     */
    private void onSearchItemSelected(SearchItem searchItem) {
        if (searchItem != null) {
            if (searchLayout != null) {
                searchLayout.hideSoftInput();
            }
            this.searchItem = searchItem;
            initDatas();
        }
    }

    public final List<SearchItem> buildSearchItems() {
        List<SearchItem> items = new ArrayList<>();

        SearchItem searchItem0 = new SearchItem();
        searchItem0.key = "order_number";
        searchItem0.title = getString(R.string.laz_account_statement_order_number);
        items.add(searchItem0);

        SearchItem searchItem1 = new SearchItem();
        searchItem1.key = "order_item_id";
        searchItem1.title = getString(R.string.laz_account_statement_order_item_id);
        items.add(searchItem1);

        return items;
    }

    private void onRetryClick(View view) {
        initDatas();
    }

    /**
     * Does nothing until a search item has been chosen, so a retry tap before the first search
     * sends no request.
     */
    public final void initDatas() {
        if (searchItem == null) {
            return;
        }

        String orderId = "";
        String orderItemId = "";

        // Only one of the two ids is filled from the entered value. For example, key
        // "order_item_id" with value "123" sends orderId "" and orderItemId "123". An unrecognised
        // key leaves both empty.
        if ("order_number".equals(searchItem.key)) {
            orderId = searchItem.value;
            orderItemId = "";
        } else if ("order_item_id".equals(searchItem.key)) {
            orderId = "";
            orderItemId = searchItem.value;
        }

        statusView.showLoading();

        // Requests page 1 with a page size of 20; this screen loads no further pages.
        AccountStatementApi.searchPayouts(billCycle, 1, 20, orderId, orderItemId, new AbsMtopListener() {
            @Override
            public void onResponseError(String code, String message, JSONObject mtopResponse) {
                // A failed request shows the same empty state as a search with no hits.
                statusView.showEmpty(getString(R.string.laz_me_loadmore_nomore));
            }

            @Override
            public void onResponseSuccess(String apiName, String resultCodeKey, JSONObject data) {
                JSONObject model = data.optJSONObject("model");
                if (model != null) {
                    // The model object is turned back into text and parsed by fastjson into
                    // PayoutDetail. Content is shown only when its itemList has at least one
                    // entry.
                    PayoutDetail detail = JSON.parseObject(model.toString(), PayoutDetail.class);
                    if (detail != null && detail.itemList != null && !detail.itemList.isEmpty()) {
                        statusView.showContent();

                        // A new list and a new adapter are built on every successful search, so
                        // earlier results are fully replaced.
                        orderList = new ArrayList<>();
                        orderList.addAll(detail.itemList);
                        initRecyclerView();
                        return;
                    }
                }

                statusView.showEmpty(getString(R.string.laz_me_loadmore_nomore));
            }
        });

        // The submit event is sent as soon as the request is issued, before any response arrives,
        // and carries the search key and the entered value.
        Map<String, String> args = new HashMap<>();
        args.put("type", this.searchItem.key);
        args.put("value", this.searchItem.value);
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_submit", args);
    }

    public final void initRecyclerView() {
        adapter = new StatementSearchAdapter(this, orderList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the screen from any Context; the bill cycle is the only extra this activity reads.
     */
    public static void newInstance(String billCycle, Context context) {
        Intent intent = new Intent(context, StatementSearchActivity.class);
        intent.putExtra("billCycle", billCycle);
        context.startActivity(intent);
    }
}

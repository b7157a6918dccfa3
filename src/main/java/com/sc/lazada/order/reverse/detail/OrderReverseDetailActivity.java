/*
 * Shows the detail of one return order. onCreate builds the views and shows a progress indicator,
 * and onResume calls loadData each time the screen appears. loadData resolves the order id and
 * posts a request whose cached and network answers both go to onLoadData. onLoadData parses the
 * response model into detailModel, hands its info groups and items to the adapter, sets the title
 * and switches between the list and an empty view. Failures go through onLoadDataError instead.
 * Pull-down on the list and refresh on the empty view share one listener that calls loadData
 * again.
 */
package com.sc.lazada.order.reverse.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.EmptyView;
import com.sc.lazada.order.detail.protocol.DetailModel;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.config2.AppConfigManager;

import app.context.AppContext2;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import app.navigation.route.NavigatorIntents;
import app.navigation.route.OrderActions;

import org.json.JSONObject;

import app.toast.ToastUtils2;

public class OrderReverseDetailActivity extends AbsBaseActivity {

    public RecyclerView recyclerView;
    public OrderReverseDetailAdapter orderReverseDetailAdapter;
    public CoPullToRefreshView refreshLayout;
    public TitleBar titleBar;
    public EmptyView emptyView;
    /**
     * Set by onLoadData. The item click handler reads it, and rows only exist after setData has
     * run right after it is assigned.
     */
    public DetailModel detailModel;
    /**
     * Kept across loads. A URI query value replaces it, and the intent extra is read only while it
     * is still empty.
     */
    public String reverseOrderId;
    /**
     * Attached to both refreshLayout and the empty view, so a pull on either one reloads the
     * detail.
     */
    public CoPullToRefreshView.OnRefreshListener refreshListener;

    public final void initViews() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        refreshLayout = (CoPullToRefreshView) findViewById(R.id.corder_swipe_refresh_layout);

        recyclerView = (RecyclerView) findViewById(R.id.order_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderReverseDetailAdapter = new OrderReverseDetailAdapter(this);
        recyclerView.setAdapter(orderReverseDetailAdapter);
        // A 10dp divider drawn in the light grey page color separates the item rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,
                DisplayUtils.dpToPxInt(10), getResources().getColor(R.color.qn_f7f7f7)));
        // Registered before any data arrives, so every row holder the adapter creates gets this
        // handler.
        orderReverseDetailAdapter.setOnItemClickListener(new OrderReverseDetailAdapter.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Item item, int position) {
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(OrderReverseDetailActivity.this, SubOrderReverseDetailActivity.class);
                // The item travels as a fastjson string, so the sub-screen has to parse it back
                // into the same Item shape.
                intent.putExtra("key_order_item_data", JSON.toJSONString(item));
                intent.putExtra("key_order_reverse_id", String.valueOf(detailModel.reverseOrderId));
                intent.putExtra("key_order_reverse_title", detailModel.title);

                // Returning from the sub-screen brings this activity back through onResume, which
                // loads the detail again.
                startActivityForResult(intent, 101);
            }
        });
        orderReverseDetailAdapter.setOnHeaderItemLinkClickListener(new OrderReverseDetailAdapter.OnHeaderItemLinkClickListener<ItemInfo>() {
            @Override
            public void onLinkClick(View view, ItemInfo itemInfo) {
                // Only header rows that carry an in-app chat link do anything when clicked.
                if (itemInfo != null && itemInfo.otherInfo != null && itemInfo.otherInfo.imChatLink != null) {
                    try {
                        Intent intentNative = new Intent();
                        intentNative.setAction(NavigatorIntents.navigatorAction());
                        intentNative.setPackage(getApplicationInfo().packageName);
                        String link = itemInfo.otherInfo.imChatLink;
                        // relative links are routed through the native host
                        if (link.startsWith("/")) {
                            link = "http://native.m.app.example" + link;
                        }
                        intentNative.setData(Uri.parse(link));
                        // CLEAR_TOP together with NEW_TASK lets the navigator bring an existing
                        // target forward instead of stacking a new copy.
                        intentNative.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentNative);
                        // Inside the try after startActivity, so the event is sent only if the
                        // launch did not throw.
                        AnalyticsTracker.sendEvent("Page_return_order_detail", "Page_return_order_chat");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new StringBuilder().append("onHeaderLInkClick, url: ").append(itemInfo.otherInfo.imChatLink);
                }
            }
        });

        refreshListener = new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                loadData();
            }

            @Override
            public void onPullUp() {

            }
        };

        refreshLayout.setOnRefreshListener(refreshListener);

    }

    /**
     * Tags how the screen was entered. A launch with a data URI (a deep link) gives entry_id
     * "outside", and any other launch gives "order_list".
     */
    public Map<String, String> getOutParam() {
        Map<String, String> map = new HashMap<>();
        if (getIntent().getData() != null) {
            map.put("entry_id", "outside");
        } else {
            map.put("entry_id", "order_list");
        }
        return map;
    }

    /**
     * The id is read from the URI query parameter "reverseOrderId" first, with the intent extra of
     * the same name as the fallback.
     */
    public void loadData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            reverseOrderId = uri.getQueryParameter("reverseOrderId");
        }
        if (TextUtils.isEmpty(reverseOrderId)) {
            reverseOrderId = getIntent().getStringExtra("reverseOrderId");
        }

        HashMap<String, String> params = new HashMap<>(1);

        params.put("reverseOrderId", reverseOrderId);

        String api = AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_RETURN_ORDER_DETAIL");

        // onCache and onResponseSuccess both render, so a cached model can appear first and then
        // be replaced by the network result.
        NetUtil.postMtopMaybeCached(api, params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                new StringBuilder().append("loadData error:").append(retCode).append(", retMsg:").append(retMsg);
                onLoadDataError();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                new StringBuilder().append("loadData: ").append(data);
                onLoadData(data);
            }

            @Override
            public void onCache(JSONObject data) {
                new StringBuilder().append("onCache: ").append(data);
                onLoadData(data);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_reverse_detail_main);
        // Removing the window background avoids drawing it under the layout's own background.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        // No load starts here. The first request comes from onResume, and onLoadData or
        // onLoadDataError hides this indicator.
        showProgress();
        AnalyticsTracker.skipPage(this);
    }

    /**
     * A missing response or a response without a "model" object leaves the screen unchanged.
     */
    public void onLoadData(JSONObject data) {
        if (data == null || data.optJSONObject("model") == null) {
            return;
        }
        detailModel = JSON.parseObject(data.optJSONObject("model").toString(), DetailModel.class);
        // Info groups go in before items. Each setter triggers a full rebind of the header and the
        // rows.
        orderReverseDetailAdapter.setInfoGroups(detailModel.infoGroups);
        orderReverseDetailAdapter.setData(detailModel.items);
        titleBar.setTitle(detailModel.title);
        refreshLayout.setHeaderRefreshComplete(null);
        // Falls back to the empty view when the adapter reports no rows at all.
        showEmptyView(orderReverseDetailAdapter.getItemCount() <= 0);

        hideProgress();
    }

    /**
     * Stops the pull spinner and shows the empty view, which has its own refresh, so the user can
     * retry after the toast.
     */
    public void onLoadDataError() {
        refreshLayout.setHeaderRefreshComplete(null);
        showEmptyView(true);
        hideProgress();
        ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.opt_failed_try_later);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.updatePageProperties(this, OrderActions.returnOrderDetail, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        AnalyticsTracker.onPageAppear(this, "Page_return_order_detail");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    /**
     * Creates the empty view lazily. Hiding it before it exists does nothing, and the first show
     * builds it once and reuses it afterwards.
     */
    public void showEmptyView(boolean show) {
        if (!show && emptyView == null) {
            return;
        }
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            emptyView.setCanRefresh(true).build();
            ViewGroup vg = (ViewGroup) refreshLayout.getParent();
            // Added to the refresh layout's parent at full size, so it can take the list's place
            // when the two visibilities are swapped.
            vg.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        CoPullToRefreshView pullToRefreshView = emptyView.getRefreshView();
        if (pullToRefreshView != null) {
            // Ends any refresh still spinning inside the empty view, for example one started by
            // the user pulling on it.
            pullToRefreshView.setRefreshComplete(null);
        }
        emptyView.setOnRefreshListener(refreshListener);

        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The list and the empty view are always toggled opposite each other, so only one of them
        // is visible.
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows one return order: it reads the order id from the launching link or from the extras,
 * requests the detail through a possibly cached mtop call, and binds the parsed DetailModel to a
 * RecyclerView adapter as info groups and items. Data loads in onResume and on pull-down, and both
 * cached and fresh responses go through bindData, so one load may bind the page twice. Tapping an
 * item opens SubOrderReverseDetailActivity with the item as JSON; the header link opens the chat
 * link inside the app. On failure or an empty list, an EmptyView takes the refresh view's place
 * and reuses the same refresh listener.
 */
package com.sc.lazada.order.reverse.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.EmptyView;
import com.sc.lazada.order.detail.protocol.DetailModel;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.global.seller.center.globalui.titlebar.CoTitleBar;

import common.order.app.res.PageConstants;
import common.order.app.res.R;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;
import tracking.AnalyticsTracker;
import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderReverseDetailActivityV2 extends AbsBaseActivity {
    /**
     * The page reloads when the sub-order screen returns, because loadData runs on every resume.
     */
    public static final int REQUEST_SUB_ORDER_DETAIL = 101;
    /**
     * Used as the link query parameter, the intent extra name and the request parameter key.
     */
    public static final String REVERSE_ORDER_ID_KEY = "reverseOrderId";
    private static final String TAG = "OrderDetailActivity";
    private String reverseOrderId;
    private RecyclerView orderMainList;
    public OrderReverseDetailAdapter adapter;
    /**
     * Null until the first successful bindData; the item click handler reads it.
     */
    private DetailModel detailModel;
    private CoTitleBar titleBar;
    private CoPullToRefreshView refreshView;
    private EmptyView emptyView;
    /**
     * Shared by the pull-to-refresh view and the empty view, so pulling either one calls loadData.
     */
    private CoPullToRefreshView.OnRefreshListener refreshListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_reverse_detail_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initView();
        // Shown here; onResume starts the first load, and bindData or onLoadDataError hides it.
        showProgress();
        TrackUtil.init(this);
    }

    private void initView() {
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView = (CoPullToRefreshView) findViewById(R.id.corder_swipe_refresh_layout);

        orderMainList = (RecyclerView) findViewById(R.id.order_main_list);
        orderMainList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderReverseDetailAdapter(this);
        orderMainList.setAdapter(adapter);
        orderMainList.addItemDecoration(new RecycleViewDivider(this, 0, DisplayUtils.dpToPx(10), getResources().getColor(R.color.qn_f7f7f7)));

        adapter.setOnItemClickListener(new OrderReverseDetailAdapter.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Item item, int pos) {
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(OrderReverseDetailActivityV2.this, SubOrderReverseDetailActivity.class);
                intent.putExtra("key_order_item_data", JSON.toJSONString(item));
                // Reads detailModel through getDetailModel; the adapter only has items after
                // bindData, which sets detailModel before setData.
                intent.putExtra("key_order_reverse_id", String.valueOf(getDetailModel(OrderReverseDetailActivityV2.this).reverseOrderId));
                intent.putExtra("key_order_reverse_title", getDetailModel(OrderReverseDetailActivityV2.this).title);
                startActivityForResult(intent, REQUEST_SUB_ORDER_DETAIL);
            }
        });

        adapter.setOnHeaderItemLinkClickListener(new OrderReverseDetailAdapter.OnHeaderItemLinkClickListener<ItemInfo>() {
            @Override
            public void onLinkClick(View v, ItemInfo data) {
                // Does nothing unless the header info carries a chat link.
                if (data != null && data.otherInfo != null && data.otherInfo.imChatLink != null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Limiting the intent to this app's package sends the link to the app's
                        // own handlers.
                        intent.setPackage(getApplicationInfo().packageName);
                        String url = data.otherInfo.imChatLink;
                        // relative chat links are resolved against the in-app native host
                        if (url.startsWith("/")) {
                            url = "http://native.m.marketplace.example" + url;
                        }
                        intent.setData(Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        TrackUtil.trackClick("Page_return_order_detail", "Page_return_order_chat");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "onHeaderLInkClick, url: " + data.otherInfo.imChatLink);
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
        refreshView.setOnRefreshListener(refreshListener);
    }

    /**
     * The id is resolved on every call: the link's query parameter wins, and the intent extra is
     * used only when there is no link or the parameter is empty.
     */
    public void loadData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            reverseOrderId = uri.getQueryParameter(REVERSE_ORDER_ID_KEY);
        }
        if (TextUtils.isEmpty(reverseOrderId)) {
            reverseOrderId = getIntent().getStringExtra(REVERSE_ORDER_ID_KEY);
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put(REVERSE_ORDER_ID_KEY, reverseOrderId);
        // The API name comes from app config; onCache receives stored data and onResponseSuccess
        // receives fresh data, and both are bound the same way.
        NetUtil.postMtopMaybeCached(AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_RETURN_ORDER_DETAIL"), params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                Log.d(TAG, "loadData error:" + retCode + ", retMsg:" + retMsg);
                onLoadDataError();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                Log.d(TAG, "loadData: " + data);
                bindData(data);
            }

            @Override
            public void onCache(JSONObject cacheData) {
                Log.d(TAG, "onCache: " + cacheData);
                bindData(cacheData);
            }
        });
    }

    /**
     * A null payload or one with no model object is ignored, leaving the screen and the progress
     * indicator as they were. Otherwise the model is parsed with fastjson, groups are set before
     * items, the pull-down spinner stops, and the empty view shows only when the adapter has no
     * rows.
     */
    public void bindData(JSONObject data) {
        if (data != null && data.optJSONObject("model") != null) {
            detailModel = JSON.parseObject(data.optJSONObject("model").toString(), DetailModel.class);
            adapter.setInfoGroups(detailModel.infoGroups);
            adapter.setData(detailModel.items);

            titleBar.setTitle(detailModel.title);
            refreshView.setHeaderRefreshComplete(null);
            showEmptyView(adapter.getItemCount() <= 0);
            hideProgress();
        }
    }

    /**
     * The EmptyView is created lazily on the first request to show it and added at full size to
     * the refresh view's parent; a hide request before then does nothing. After that, the two
     * views are always switched so that only one of them is visible.
     */
    public void showEmptyView(boolean isShow) {
        if (!isShow && emptyView == null) return;
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            emptyView
                    .setCanRefresh(true)
                    .build();
            ((ViewGroup) refreshView.getParent()).addView(emptyView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This local is the empty view's own refresh view and shadows the field; its spinner is
        // stopped so a pull on the empty view ends.
        CoPullToRefreshView refreshView = emptyView.getRefreshView();
        if (refreshView != null) {
            refreshView.setRefreshComplete(null);
        }
        emptyView.setOnRefreshListener(refreshListener);
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.refreshView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Tracking parameters: a launch through a link counts as an outside entry, and any other
     * launch as coming from the order list.
     */
    public Map<String, String> getOutParam() {
        Map<String, String> out = new HashMap<>();
        if (getIntent().getData() != null) {
            out.put("entry_id", "outside");
        } else {
            out.put("entry_id", "order_list");
        }
        return out;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    /**
     * Stops the pull-down spinner, shows the empty view so the user can pull to retry, hides
     * progress and shows a toast using the application context.
     */
    public void onLoadDataError() {
        refreshView.setHeaderRefreshComplete(null);
        showEmptyView(true);
        hideProgress();
        ToastUtils2.showShortResToast(AppContextHolder.getContext(), R.string.opt_failed_try_later);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.pageDisappear(this, PageConstants.RETURN_ORDER_DETAIL, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and the return from the
        // sub-order screen.
        loadData();
        TrackUtil.onPageAppear(this, "Page_return_order_detail");
    }

    /**
     * Static accessor used by the anonymous listeners; returns null before the first successful
     * bind.
     */
    public static DetailModel getDetailModel(OrderReverseDetailActivityV2 self) {
        return self.detailModel;
    }
}

/*
 * Shows a paged, pull-to-refresh list of order widgets whose content comes from the entity's api.
 * fetchData sends the api name and parameters, plus the last page cursor for later pages. On
 * success it replaces the model for page 1 or appends the new widgets for later pages. bindData
 * then rebuilds every child widget from the model's widgets array into the RecyclerView.
 * onCreateView must run before any load, because fetchData, bindData and the refresh callbacks all
 * use the views it finds. The loading flag blocks new pulls until resetRefreshState clears it
 * after an answer or a failure.
 */
package com.sc.lazada.order.widgets.orderlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event2.LocalEventBus;
import order.sort.OrderSortWidget;
import app.order.tabs.TabsWidget;

public class OrderListWidget extends BaseWidget {
    public static final String TAG = OrderListWidget.class.getSimpleName();

    public RecyclerView recyclerView;
    public CoPullToRefreshView refreshView;
    public MultipleStatusView statusView;

    /**
     * Pages count from 1. Page 1 replaces the model and later pages append to it.
     */
    public final int initialPage = 1;
    public int curPage = initialPage;
    /**
     * Cursor returned by the server with each page, sent back only when requesting a page after
     * the first.
     */
    public String attachInfo;
    public boolean loading = false;
    /**
     * Set from each response. While it is true the footer is disabled, so no further pull-up can
     * request a page.
     */
    public boolean pageEnd = false;

    public OrderListWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "OrderList", widgetClickListener);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
        super.bindData();
        String widgetsJson = getWidgetsJson();
        if (!TextUtils.isEmpty(widgetsJson)) {
            // A new manager with empty click and completion callbacks is built on every bind, and
            // the full widgets list is parsed and laid out again. After page 2, all rows of pages
            // 1 and 2 are rebuilt.
            WidgetManager widgetManager = new WidgetManager(context, new WidgetClickListener() {
                @Override
                public void onClick(View view, Object o, int i) {

                }
            }, new IAllNetworkTasksFinishCallback() {
                @Override
                public void onAllNetworkTasksFinished() {

                }
            });
            widgetManager.registerWidget("Orders", OrdersWidget.class);
            widgetManager.registerWidget("tabs", TabsWidget.class);
            widgetManager.registerWidget("sortList", OrderSortWidget.class);
            // OrderList maps to this class, so an order list nested in the payload is built the
            // same way.
            widgetManager.registerWidget("OrderList", OrderListWidget.class);
            widgetManager.registerWidget("OrderListItem", OrderListItemWidget.class);
            List<WidgetEntity> list = JSON.parseArray(widgetsJson, WidgetEntity.class);
            widgetManager.createRootView(list, recyclerView);
        }
        // A missing value and a literal empty array "[]" both show the empty state; any other text
        // shows the content.
        boolean widgetsEmpty = TextUtils.isEmpty(widgetsJson) || TextUtils.equals(widgetsJson, "[]");
        if (widgetsEmpty) {
            statusView.showEmpty();
        } else {
            statusView.showContent();
        }
        // Runs on every bind, so searchFields is posted as event 22 after each page, not only
        // after the first.
        saveSearchFields();
    }

    public final void saveSearchFields() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            JSONObject object = (JSONObject) widgetEntity.data.model;
            String searchFields = object.getString("searchFields");
            // Nothing is posted when the model has no searchFields or they are empty.
            if (!TextUtils.isEmpty(searchFields)) {
                LocalEventBus.getInstance().postEventWithString(22, searchFields);
            }
        }
    }

    /**
     * Same lookup as getWidgetsJson but returned as a parsed array; null when there is no model.
     */
    public final JSONArray getWidgetsArray() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            JSONObject object = (JSONObject) widgetEntity.data.model;
            return object.getJSONArray("widgets");
        }
        return null;
    }
    public final String getWidgetsJson() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            JSONObject object = (JSONObject) widgetEntity.data.model;
            return object.getString("widgets");
        }
        return null;
    }

    @Override
    public boolean loadData(boolean fromCache) {
        fetchData(fromCache, true);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.order_list_widget, null);
        refreshView = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.order_main_list);
        statusView = rootView.findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps the current page and cursor, asks for a cached answer and shows the
                // loading view again.
                fetchData(true, true);
            }
        });

        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Ignored while a request is in flight, so a pull cannot start a second
                // overlapping request.
                if (loading) {
                    return;
                }
                // Pull-down restarts at page 1 and drops the cursor, so the response replaces the
                // model instead of appending to it.
                curPage = initialPage;
                attachInfo = null;
                fetchData(true, false);
            }

            @Override
            public void onPullUp() {
                if (loading) {
                    return;
                }
                // The page advances before the request. With curPage now 2 or more, fetchData
                // sends the stored cursor and asks without cache.
                curPage++;
                fetchData(false, false);
            }
        });

        super.onCreateView(inflater, parent);

        return rootView;
    }

    public final void resetRefreshState() {
        // The footer stays enabled only until a response reports pageEnd; if page 3 reports
        // pageEnd true, no further pull-up is possible.
        refreshView.setEnableFooter(!pageEnd);
        refreshView.setHeaderRefreshComplete(null);
        refreshView.setFooterRefreshComplete(null);
        // Clearing loading last reopens pull-down and pull-up.
        loading = false;
    }

    /**
     * showLoading switches the status view to loading before the call and to content or error with
     * the answer. Pulls pass false, so only the refresh header or footer animates.
     */
    public final void fetchData(boolean useCache, boolean showLoading) {
        try {
            LogHelper.debugWithTag("dynamic_fw", TAG, "loadData(), useCache: " + useCache
                    + ", curPage: " + curPage + ", attachInfo: " + attachInfo);
            if (showLoading) {
                statusView.showLoading();
            }
            loading = true;
            // A null data or api throws here. The outer catch then resets the refresh state, so
            // loading does not stay set.
            WidgetEntity.Data.Api api = widgetEntity.data.api;
            String apiName = api.apiName;
            String apiParams = api.apiParams;
            Map<String, String> params = new HashMap<>();
            // The api's parameter string is sent unchanged under the params key.
            params.put("params", apiParams);
            // The cursor goes only with pages after the first. Pull-down clears it and sets page
            // 1, so page 1 is fetched without it.
            if (curPage > 1 && !TextUtils.isEmpty(attachInfo)) {
                params.put("attachInfo", attachInfo);
            }
            NetUtil.postMtopMaybeCached(apiName, RequestParamsBuilder.buildParams(params), useCache, new AbsMtopCacheResultListener() {
                @Override
                public void onResponseError(String retCode, String retMsg, org.json.JSONObject dataJson) {
                    LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError(), retCode = " + retCode
                            + ", retMsg = " + retMsg);
                    resetRefreshState();
                    // While the pull-to-refresh view is visible, an error only ends the refresh
                    // animation and keeps the current list. The error state appears only when that
                    // view is hidden and the loading view was shown.
                    if (refreshView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (showLoading) {
                        statusView.showError();
                    }
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject dataJson) {
                    try {
                        if (showLoading) {
                            statusView.showContent();
                        }
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode
                                + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null": dataJson.toString()));
                        // The org.json payload's model is read back as a string and parsed with
                        // fastjson, the type the widget model uses.
                        if (dataJson != null && dataJson.getJSONObject("model") != null) {
                            String modelJson = dataJson.getString("model");
                            JSONObject json = JSON.parseObject(modelJson);
                            // For page 1 the whole model is replaced. For later pages only the new
                            // widgets are appended in place, so other model fields keep their
                            // page-1 values. With 10 rows on page 1 and 10 on page 2, the model
                            // holds 20.
                            if (curPage == 1) {
                                widgetEntity.data.model = json;
                            } else {
                                JSONArray newWidgets = json.getJSONArray("widgets");
                                JSONArray oldWidgets = ((JSONObject) widgetEntity.data.model).getJSONArray("widgets");
                                oldWidgets.addAll(newWidgets);
                            }
                            bindData();
                        } else {
                            LogHelper.info(TAG, "no data.model returned from api: " + apiName);
                        }
                        // org.json getString and getBoolean throw when a key is absent. That skips
                        // the rest of this block, so the earlier cursor and pageEnd stay in place.
                        attachInfo = dataJson.getString("attachInfo");
                        pageEnd = dataJson.getBoolean("pageEnd");
                    } catch (Exception e) {
                        LogHelper.error("dynamic_fw", TAG, e);
                    }
                    // This runs after the catch, so the refresh state is always reset, but for a
                    // cached payload, whose network answer is still pending.
                    if (!TextUtils.equals(retCode, "cache")) {
                        resetRefreshState();
                    }
                }

                @Override
                public void onCacheHit() {
                    // The network answer equals the cached payload, and no success follows it.
                    resetRefreshState();
                }

                @Override
                public void onCache(org.json.JSONObject dataJson) {
                    LogHelper.debugWithTag("dynamic_fw", TAG, "onCache()");
                    // The cached payload takes the full success path, including parsing, binding
                    // and showing content; the cache retCode is the marker checked before the
                    // reset.
                    onResponseSuccess("cache", "cache result", dataJson);
                }
            });
        } catch (Exception e) {
            LogHelper.error("dynamic_fw", TAG, e);
            resetRefreshState();
        }
    }

}

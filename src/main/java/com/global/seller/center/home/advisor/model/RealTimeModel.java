/*
 * Sends three real-time dashboard requests through NetUtil.postMtop and hands each outcome to one
 * listener, tagged with the request's biz code so that a single listener can tell the replies
 * apart. The listener field is read when a reply arrives, not when the request goes out, so
 * setting or clearing it afterwards still decides who gets that reply. It also flattens category
 * lists into dashboard rows.
 */
package com.global.seller.center.home.advisor.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.middleware.net.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Real-time data of the business advisor: the home page's top card, the real-time metric list and
 * one metric's chart. Replies go to the listener under the action codes the pages read.
 * The API names follow the advisor's other APIs; nothing in the tree names these three.
 */
public class RealTimeModel {
    private static final String REALTIME_HOMEPAGE_API = "mtop.daraz.business.advisor.realtime.homepage.show";
    private static final String REALTIME_LIST_API = "mtop.daraz.business.advisor.realtime.list.show";
    private static final String REALTIME_GRAPH_API = "mtop.daraz.business.advisor.realtime.graph.show";
    public static final String BIZ_CODE_REALTIME_HOMEPAGE_TOP = "realtime_homepage_top";
    public static final String BIZ_CODE_REALTIME_DATA_LIST = "realtime_data_list";
    public static final String BIZ_CODE_REALTIME_CHART = "real_time_chart";

    /**
     * Null until setDataListener is called; while it is null, both success and error replies are
     * dropped.
     */
    private RequestDataListener listener;

    /**
     * One row per metric of each category, with no title rows: the real-time page shows its
     * metrics as one grid of cards. Categories and metrics that are null are skipped.
     */
    public List<DashboardData> convertToCommonDashboardData(List<DashboardCategoryItem> originalList, TimePeriodEmun currentTimePeriod) {
        // groupIndex keeps each category's position in originalList, skipped entries included:
        // with [A with null items, B with 2 metrics], both rows of B get groupIndex 1.
        List<DashboardData> rows = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i++) {
            DashboardCategoryItem categoryItem = originalList.get(i);
            if (categoryItem == null || categoryItem.items == null) {
                continue;
            }
            for (DashboardCategorySubItem subItemData : categoryItem.items) {
                if (subItemData == null) {
                    continue;
                }
                DashboardData row = new DashboardData();
                row.originalGroupData = categoryItem;
                row.originalSubItemData = subItemData;
                row.groupIndex = i;
                row.currentTimePeriod = currentTimePeriod;
                rows.add(row);
            }
        }
        return rows;
    }

    public void obtainHomepageTopData() {
        // Takes no parameters, so an empty map is sent.
        request(REALTIME_HOMEPAGE_API, new HashMap<>(), BIZ_CODE_REALTIME_HOMEPAGE_TOP);
    }

    /**
     * The period goes as its getValue() string; timeStamp is put into the map as given.
     */
    public void obtainRealtimeDataListData(@NonNull TimePeriodEmun timePeriod, String timeStamp) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        params.put("timeStamp", timeStamp);
        request(REALTIME_LIST_API, params, BIZ_CODE_REALTIME_DATA_LIST);
    }

    /**
     * Same parameters as the list request, plus indexCode naming the metric whose chart is wanted.
     */
    public void obtainChartData(@NonNull TimePeriodEmun timePeriod, String indexCode, String timeStamp) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        params.put("indexCode", indexCode);
        params.put("timeStamp", timeStamp);
        request(REALTIME_GRAPH_API, params, BIZ_CODE_REALTIME_CHART);
    }

    /**
     * Both outcomes use the same listener slots. An error gives false, no data, and the error code
     * and message. A success gives true, the JSON result, the api name and the return message.
     */
    private void request(String api, Map<String, String> params, String bizCode) {
        NetUtil.postMtop(api, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(bizCode, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(bizCode, true, result, apiName, retMessage);
                }
            }
        }));
    }

    public void setDataListener(RequestDataListener listener) {
        this.listener = listener;
    }
}

/*
 * Loads the graph for one dashboard metric and regroups flattened dashboard rows for display.
 * obtainChartData posts asynchronously and delivers its result to the RequestDataListener from
 * setDataListener under BIZ_CODE_DASHBOARD_DETAIL_GRAPH_SHOW. The grouping method reads no field.
 */
package com.global.seller.center.home.advisor.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.middleware.net.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DashboardDetailModel {
    private RequestDataListener listener;
    private static final String DASHBOARD_GRAPH_SHOW_API = "mtop.daraz.business.advisor.dashboard.graph.show";
    public static final String BIZ_CODE_DASHBOARD_DETAIL_GRAPH_SHOW = "dashboard_detail_graph_show";
    public DashboardDetailModel() {
    }

    /**
     * A title row starts a new list keyed by its group label, and later rows join the latest
     * group. Null gives null, rows before the first title are discarded, and a repeated label
     * overwrites the earlier group's list. Example: [title Sales, a, title Orders, b, c] gives
     * {Sales=[a], Orders=[b, c]} in that order.
     */
    public Map<String, List<DashboardData>> convertOriginalListToShowData(List<DashboardData> newOriginalList) {
        if (newOriginalList == null) {
            return null;
        }
        Map<String, List<DashboardData>> newShowList = new LinkedHashMap<>();
        List<DashboardData> groupList = null;
        for (int i = 0; i < newOriginalList.size(); i++) {
            DashboardData data = newOriginalList.get(i);
            if (data.isTitle) {
                groupList = new ArrayList<>();
                newShowList.put(data.originalGroupData.label, groupList);
            } else {
                if (groupList != null) {
                    groupList.add(data);
                }
            }
        }
        return newShowList;
    }

    /**
     * getValue is called on timePeriod, so it must be non-null. indexCode names the metric whose
     * graph is requested.
     */
    public void obtainChartData(TimePeriodEmun timePeriod, String indexCode) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        params.put("indexCode", indexCode);
        NetUtil.postMtop(DASHBOARD_GRAPH_SHOW_API, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                // The listener is read when the reply arrives, so clearing it beforehand drops the
                // result.
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_DASHBOARD_DETAIL_GRAPH_SHOW, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_DASHBOARD_DETAIL_GRAPH_SHOW, true, result, apiName, retMessage);
                }
            }
        }));
    }

    public void setDataListener(RequestDataListener listener) {
        this.listener = listener;
    }
}

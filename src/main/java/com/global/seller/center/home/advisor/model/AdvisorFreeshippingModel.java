/*
 * Fetches free-shipping advisor data (banner, key metrics and a metric graph) with
 * NetUtil.postMtop, and reshapes dashboard category lists into display rows. Each request method
 * returns at once. Its result arrives later through the single RequestDataListener set with
 * setDataListener, tagged with a public BIZ_CODE constant so one listener can tell the three
 * requests apart. convertToCommonDashboardData flattens categories into title and child rows, and
 * convertOriginalListToShowData regroups a list of that shape into a map keyed by label.
 */
package com.global.seller.center.home.advisor.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.middleware.net.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvisorFreeshippingModel {
    /**
     * The callbacks read this field when a response arrives, not when the request is sent. A
     * listener set or cleared after a call therefore decides who gets that call's result, and null
     * drops the result silently.
     */
    private RequestDataListener listener;
    /**
     * Each private API name pairs with the public biz code below it. Only the biz code reaches the
     * listener.
     */
    private static final String FREESHIPPING_BANNER_API = "mtop.daraz.business.advisor.freeshipping.banner.show";
    public static final String BIZ_CODE_FREESHIPPING_BANNER = "freeshipping_banner";
    private static final String FREESHIPPING_KEY_METRICS_API = "mtop.daraz.business.advisor.freedshipping.keyMetric.show";
    public static final String BIZ_CODE_FREESHIPPING_KEY_METRICS = "freeshipping_key_metrics";
    private static final String FREESHIPPING_GRAPH_SHOW_API = "mtop.daraz.business.advisor.freeshipping.graph.show";
    public static final String BIZ_CODE_FREESHIPPING_GRAPH_SHOW = "freeshipping_graph_show";

    /**
     * Each title row opens a new list keyed by its group's label, and the non-title rows after it
     * join that list. Null input gives null. Rows before the first title are dropped because
     * groupList is still null. Example: [title A, x, y, title B, z] gives {A=[x, y], B=[z]} in
     * that order. A repeated label replaces the earlier group's list but keeps the key's first
     * position.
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
     * Each kept category becomes a title row followed by one row per sub item. Categories that are
     * null or have an empty indexCode are skipped. groupIndex is the position in originalList,
     * counting skipped entries, so [null, A with two items] yields title A and two rows with
     * groupIndex 1. Only child rows carry groupIndex and the period. originalList must be
     * non-null.
     */
    public List<DashboardData> convertToCommonDashboardData(List<DashboardCategoryItem> originalList, TimePeriodEmun currentTimePeriod) {
        List<DashboardData> newDashboardData = new ArrayList<DashboardData>();
        for (int i = 0; i < originalList.size(); i++) {
            DashboardCategoryItem categoryItem = originalList.get(i);
            if (categoryItem == null || TextUtils.isEmpty(categoryItem.indexCode)) {
                continue;
            }
            DashboardData titleData = new DashboardData();
            titleData.isTitle = true;
            titleData.originalGroupData = categoryItem;
            newDashboardData.add(titleData);
            // A category whose items list is null still gets its title row, so it shows as an
            // empty group.
            if (categoryItem.items != null) {
                for (int j = 0; j < categoryItem.items.size(); j++) {
                    DashboardData subItem = new DashboardData();
                    subItem.originalGroupData = categoryItem;
                    subItem.originalSubItemData = categoryItem.items.get(j);
                    subItem.groupIndex = i;
                    subItem.currentTimePeriod = currentTimePeriod;
                    newDashboardData.add(subItem);
                }
            }
        }
        return newDashboardData;
    }
    /**
     * Takes no parameters. On failure the last two callback arguments are errorCode and errorMsg;
     * on success they are apiName and retMessage, and the result object is passed along.
     */
    public void obtainBannerData() {
        NetUtil.postMtop(FREESHIPPING_BANNER_API, null, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_FREESHIPPING_BANNER, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_FREESHIPPING_BANNER, true, result, apiName, retMessage);
                }
            }
        }));
    }

    public void obtainTabListData(@NonNull TimePeriodEmun timePeriod) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        NetUtil.postMtop(FREESHIPPING_KEY_METRICS_API, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_FREESHIPPING_KEY_METRICS, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_FREESHIPPING_KEY_METRICS, true, result, apiName, retMessage);
                }
            }
        }));
    }

    /**
     * timePeriod is dereferenced, so it must be non-null even though it carries no annotation.
     * indexCode picks the metric to graph.
     */
    public void obtainChartData(TimePeriodEmun timePeriod, String indexCode) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        params.put("indexCode", indexCode);
        NetUtil.postMtop(FREESHIPPING_GRAPH_SHOW_API, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_FREESHIPPING_GRAPH_SHOW, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_FREESHIPPING_GRAPH_SHOW, true, result, apiName, retMessage);
                }
            }
        }));
    }

    public void setDataListener(RequestDataListener listener) {
        this.listener = listener;
    }
}

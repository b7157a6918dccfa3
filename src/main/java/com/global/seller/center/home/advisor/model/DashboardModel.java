/*
 * Loads the dashboard home page for a time period and flattens dashboard categories into title and
 * child rows. obtainDashboardPageData posts asynchronously and hands the raw JSON result to the
 * RequestDataListener from setDataListener under BIZ_CODE_DASHBOARD_HOME_LIST. This class does not
 * parse that JSON; convertToCommonDashboardData works on an already built DashboardCategoryItem
 * list.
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
import java.util.List;
import java.util.Map;

public class DashboardModel {
    private RequestDataListener listener;
    private static final String DASHBOARD_HOME_API = "mtop.daraz.business.advisor.dashboard.homepage.show";
    public static final String BIZ_CODE_DASHBOARD_HOME_LIST = "dashboard_home_list_query";
    public DashboardModel() {

    }
    /**
     * Each kept category yields a title row followed by one child row per item. Categories that
     * are null or lack an indexCode are skipped. groupIndex is the index in originalList including
     * skipped entries, so for [A with one item, null, B with two items] A's row has groupIndex 0
     * and B's rows have 2. Title rows get no groupIndex or period, and originalList must be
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
            // in case this item has no sub items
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
     * Sends only the period as "timePeriod". On failure the last two callback arguments are
     * errorCode and errorMsg; on success they are apiName and retMessage.
     */
    public void obtainDashboardPageData(@NonNull TimePeriodEmun timePeriod) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        NetUtil.postMtop(DASHBOARD_HOME_API, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_DASHBOARD_HOME_LIST, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    // The listener is read at reply time, so a listener cleared in the meantime
                    // receives nothing.
                    listener.dataCallback(BIZ_CODE_DASHBOARD_HOME_LIST, true, result, apiName, retMessage);
                }
            }
        }));
    }

    public void setDataListener(RequestDataListener listener) {
        this.listener = listener;
    }
}

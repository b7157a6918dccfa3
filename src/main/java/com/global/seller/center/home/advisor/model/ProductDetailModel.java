/*
 * Loads detail metrics and per-metric graphs for one product, scoped by product, category and
 * brand ids, and flattens metric categories into rows. Both requests post asynchronously and
 * report to the RequestDataListener from setDataListener, tagged BIZ_QUERY_PRODUCT_DETAIL_LIST or
 * BIZ_QUERY_PRODUCT_DETAIL_CHART. Both send the same three id parameters, so a caller passes the
 * same product context to each.
 */
package com.global.seller.center.home.advisor.model;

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

public class ProductDetailModel {
    private RequestDataListener listener;
    private static final String API_PRODUCT_DETAIL_LIST_QUERY = "mtop.daraz.business.advisor.product.detail.show";
    private static final String API_PRODUCT_DETAIL_CHART_QUERY = "mtop.daraz.business.advisor.product.detail.graph.show";

    public static final String BIZ_QUERY_PRODUCT_DETAIL_LIST = "product_detail_list";
    public static final String BIZ_QUERY_PRODUCT_DETAIL_CHART = "product_detail_chart";


    /**
     * Emits only child rows, with no title rows. A category is skipped only when it is null or its
     * items list is null; indexCode is not checked. groupIndex is still the category's index in
     * originalList, so [A with two items, B with null items, C with one item] gives three rows
     * with groupIndex 0, 0 and 2. A category with an empty items list adds nothing. originalList
     * must be non-null.
     */
    public List<DashboardData> convertToCommonDashboardData(List<DashboardCategoryItem> originalList, TimePeriodEmun currentTimePeriod) {
        List<DashboardData> newDashboardData = new ArrayList<DashboardData>();
        for (int i = 0; i < originalList.size(); i++) {
            DashboardCategoryItem categoryItem = originalList.get(i);
            if (categoryItem == null || categoryItem.items == null) {
                continue;
            }
            for (int j = 0; j < categoryItem.items.size(); j++) {
                DashboardData subItem = new DashboardData();
                subItem.originalGroupData = categoryItem;
                subItem.originalSubItemData = categoryItem.items.get(j);
                subItem.groupIndex = i;
                subItem.currentTimePeriod = currentTimePeriod;
                newDashboardData.add(subItem);
            }
        }
        return newDashboardData;
    }

    /**
     * timePeriod is read directly. The three ids go into the map as given, null included, with no
     * check here.
     */
    public void obtainProductListData(@NonNull TimePeriodEmun timePeriod, String productId, String categoryId, String brandId) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        params.put("productId", productId);
        params.put("brandId", brandId);
        params.put("categoryId", categoryId);
        NetUtil.postMtop(API_PRODUCT_DETAIL_LIST_QUERY, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(BIZ_QUERY_PRODUCT_DETAIL_LIST, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_QUERY_PRODUCT_DETAIL_LIST, true, result, apiName, retMessage);
                }
            }
        }));
    }

    /**
     * Asks for one metric's graph, named by indexCode, in the same product, category and brand
     * scope. timePeriod is dereferenced, so it must be non-null.
     */
    public void obtainChartData(TimePeriodEmun timePeriod, String indexCode, String productId, String categoryId, String brandId) {
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriod.getValue());
        params.put("indexCode", indexCode);
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        params.put("brandId", brandId);
        NetUtil.postMtop(API_PRODUCT_DETAIL_CHART_QUERY, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                // The listener is looked up when the reply arrives, so one cleared in the meantime
                // gets nothing.
                if (listener != null) {
                    listener.dataCallback(BIZ_QUERY_PRODUCT_DETAIL_CHART, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_QUERY_PRODUCT_DETAIL_CHART, true, result, apiName, retMessage);
                }
            }
        }));
    }

    public void setDataListener(RequestDataListener listener) {
        this.listener = listener;
    }
}

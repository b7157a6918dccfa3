/*
 * Queries the product advisor backend through NetUtil.postMtop for three things: paged product
 * lists, the metric tabs used to order them, and searches by name. Results go asynchronously to
 * the RequestDataListener from setDataListener, tagged with a BIZ_CODE constant. The list and
 * search calls take an isLoadMore flag that sends the reply to loadMoreData instead of
 * dataCallback, so a caller can append a further page rather than replace the current one. The
 * listener is looked up when each reply arrives.
 */
package com.global.seller.center.home.advisor.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.middleware.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvisorProductModel {
    private RequestDataListener listener;
    private static final String API_PRODUCT_LIST = "mtop.daraz.business.advisor.product.list.show";
    private static final String API_PRODUCT_SEARCH = "mtop.daraz.business.advisor.product.list.name.search";
    private static final String API_PRODUCT_SUB_TAB = "mtop.daraz.business.advisor.product.list.indexCode.show";

    public static final String BIZ_CODE_QUERY_LIST = "query_product_list";
    public static final String BIZ_CODE_QUERY_SUB_TAB = "query_product_sub_tab";
    public static final String BIZ_CODE_SEARCH_PRODUCT = "query_product_search";

    public AdvisorProductModel() {
    }

    /**
     * A null period falls back to TIME_1D. subName is sent as "indexCode", and sortable is sent as
     * "orderBy" in the text form "true" or "false". pageNum and pageSize go as decimal strings, so
     * page 2 of 20 becomes "2" and "20". No range check is made here.
     */
    public void obtainProductList(TimePeriodEmun timePeriodEmun, String subName, boolean sortable, int pageNum, int pageSize, boolean isLoadMore) {
        if (timePeriodEmun == null) {
            timePeriodEmun = TimePeriodEmun.TIME_1D;
        }
        Map<String, String> params = new HashMap<>();
        params.put("timePeriod", timePeriodEmun.getValue());
        params.put("indexCode", subName);
        params.put("orderBy", String.valueOf(sortable));
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);

        NetUtil.postMtop(API_PRODUCT_LIST, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    if (isLoadMore) {
                        listener.loadMoreData(BIZ_CODE_QUERY_LIST, false, null, errorCode, errorMsg);
                    } else {
                        listener.dataCallback(BIZ_CODE_QUERY_LIST, false, null, errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    if (isLoadMore) {
                        listener.loadMoreData(BIZ_CODE_QUERY_LIST, true, result, apiName, retMessage);
                    } else {
                        listener.dataCallback(BIZ_CODE_QUERY_LIST, true, result, apiName, retMessage);
                    }
                }
            }
        }));
    }

    /**
     * Takes no parameters, and both outcomes always go to dataCallback under
     * BIZ_CODE_QUERY_SUB_TAB.
     */
    public void obtainProductSortTab() {
        NetUtil.postMtop(API_PRODUCT_SUB_TAB, null, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_QUERY_SUB_TAB, false, null, errorCode, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    listener.dataCallback(BIZ_CODE_QUERY_SUB_TAB, true, result, apiName, retMessage);
                }
            }
        }));
    }

    /**
     * Sends only productName and paging, with no time period or indexCode. Replies use
     * BIZ_CODE_SEARCH_PRODUCT and follow the same isLoadMore routing as obtainProductList.
     */
    public void searchProduct(String inputContent,  int pageNum, int pageSize, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("productName", inputContent);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        NetUtil.postMtop(API_PRODUCT_SEARCH, params, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                if (listener != null) {
                    if (isLoadMore) {
                        listener.loadMoreData(BIZ_CODE_SEARCH_PRODUCT, false, null, errorCode, errorMsg);
                    } else {
                        listener.dataCallback(BIZ_CODE_SEARCH_PRODUCT, false, null, errorCode, errorMsg);
                    }

                }
            }

            @Override
            public void onResponseSuccess(String apiName, String retMessage, @NonNull JSONObject result) {
                if (listener != null) {
                    if (isLoadMore) {
                        listener.loadMoreData(BIZ_CODE_SEARCH_PRODUCT, true, result, apiName, retMessage);
                    } else {
                        listener.dataCallback(BIZ_CODE_SEARCH_PRODUCT, true, result, apiName, retMessage);
                    }
                }
            }
        }));
    }

    public void setDataListener(RequestDataListener listener) {
        this.listener = listener;
    }
}

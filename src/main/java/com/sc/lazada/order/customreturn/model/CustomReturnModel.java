/*
 * Sends three network requests for the custom-return screens (a summary, a paged list of return
 * orders and one order's status history) and reports each result through one shared callback.
 * Every request builds a string map and passes it to NetUtil with an anonymous listener. On
 * success, the listener parses the relevant JSON array into DTOs with fastjson. The callback must
 * be set with setDataCallback before responses arrive, since a null callback drops the result
 * silently. Error responses report isSuccess false with the server message; a missing or empty
 * payload still reports true, with the localized empty-data text as message.
 */
package com.sc.lazada.order.customreturn.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.order.customreturn.dto.HistoryData;
import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;
import com.sc.lazada.order.customreturn.dto.SummaryData;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import vendor.resources.app.module.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomReturnModel {

    public static final String API_QUERY_ORDER_LIST = "mtop.daraz.seller.order.s.list";

    public static final String API_QUERY_HISTORY = "mtop.daraz.seller.order.s.queryOrderHistory";

    public static final String API_QUERY_SUMMARY = "mtop.daraz.seller.order.s.querySummary";

    /**
     * All three listeners read this field when their response arrives, not when the request is
     * sent, so replacing it sends the replies of requests already in flight to the new callback.
     */
    private CustomReturnCallback callback;

    public void setDataCallback(CustomReturnCallback callback) {
        this.callback = callback;
    }

    public void requestHistory(String orderId,String returnId,String orderLineId) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("tradeOrderId", orderId);
        reqMap.put("reverseOrderId", returnId);
        reqMap.put("tradeOrderLineId", orderLineId);
        NetUtil.request(API_QUERY_HISTORY, reqMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.obtainHistoryData(false, null, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // The array is parsed only when the response holds a non-null data object whose
                // statusHistory is present and not JSON null; any other shape falls to the else
                // branch and reports a null list.
                if (data != null && !data.isNull("data") && !data.optJSONObject("data").isNull("statusHistory")) {
                    List<HistoryData> resList = JSON.parseArray(data.optJSONObject("data").optJSONArray("statusHistory").toString(), HistoryData.class);
                    // An empty array still counts as success but carries the empty-data message,
                    // while a non-empty list comes with an empty message, so the receiver can tell
                    // them apart by errorMsg alone.
                    if (resList == null || resList.isEmpty()) {
                        if (callback != null) {
                            callback.obtainHistoryData(true, resList, AppContextHolder.getContext().getString(R.string.custom_return_data_empty));
                        }
                    } else {
                        if (callback != null) {
                            callback.obtainHistoryData(true, resList, "");
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.obtainHistoryData(true, null, AppContextHolder.getContext().getString(R.string.custom_return_data_empty));
                    }
                }
            }
        });
    }

    /**
     * Page numbers are sent as decimal strings. isLoadMore is not sent; it is handed back
     * unchanged to the callback in every branch so the receiver knows which kind of call the
     * result belongs to.
     */
    public void requestOrderList(String tab, int pageCurrent, int pageSize, String dateRange, String orderId, int summaryStatus,boolean isLoadMore) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("tab", tab);
        reqMap.put("pageSize", pageSize + "");
        reqMap.put("page", pageCurrent + "");
        reqMap.put("tradeOrderId", orderId);
        reqMap.put("dateRange", dateRange);
        // A summaryStatus of -1 leaves the status filter out; any other value, e.g. 2, is sent as
        // returnStatus "2".
        if (-1 != summaryStatus) {
            reqMap.put("returnStatus", summaryStatus + "");
        }
        NetUtil.request(API_QUERY_ORDER_LIST, reqMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.obtainReturnOrderData(false, 0,0, null, retMsg,isLoadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if (data != null && !data.isNull("data") && !data.optJSONObject("data").isNull("reverseOrders")) {
                    JSONObject dataJson = data.optJSONObject("data");
                    JSONObject jsonObject = dataJson.optJSONObject("pagination");
                    // These are the defaults when pagination is absent: page 1 and zero total
                    // pages. optInt returns 0 for a missing key, so a pagination object lacking
                    // current yields 0, not 1.
                    int currentPage = 1,totalPages = 0;
                    if (jsonObject != null) {
                        currentPage = jsonObject.optInt("current");
                        totalPages = jsonObject.optInt("total");
                    }
                    List<ReturnOrderItemData> resList = JSON.parseArray(dataJson.optJSONArray("reverseOrders").toString(), ReturnOrderItemData.class);
                    // An empty page reports currentPage 0 but keeps totalPages, e.g. a response
                    // with total 2 and an empty reverseOrders array reports 0 and 2.
                    if (resList == null || resList.isEmpty()) {
                        if (callback != null) {
                            callback.obtainReturnOrderData(true, 0, totalPages,resList, AppContextHolder.getContext().getString(R.string.custom_return_data_empty),isLoadMore);
                        }
                    } else {
                        if (callback != null) {
                            callback.obtainReturnOrderData(true, currentPage, totalPages,resList, "",isLoadMore);
                        }
                    }
                } else {
                    // A response without reverseOrders reports success with both page values zero
                    // and a null list.
                    if (callback != null) {
                        callback.obtainReturnOrderData(true, 0, 0, null, AppContextHolder.getContext().getString(R.string.custom_return_data_empty),isLoadMore);
                    }
                }
            }
        });
    }

    public void requestSummary(String tab) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("tab", tab);
        NetUtil.request(API_QUERY_SUMMARY, reqMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.obtainSummary(false, null, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // Unlike the other two requests, the summary array sits directly under data rather
                // than inside a nested object.
                if (data != null && !data.isNull("data") && data.optJSONArray("data")!=null) {
                    List<SummaryData> resList = JSON.parseArray(data.optJSONArray("data").toString(), SummaryData.class);
                    if (resList == null || resList.isEmpty()) {
                        if (callback != null) {
                            callback.obtainSummary(true, resList, AppContextHolder.getContext().getString(R.string.custom_return_data_empty));
                        }
                    } else {
                        if (callback != null) {
                            callback.obtainSummary(true, resList, "");
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.obtainSummary(true, null, AppContextHolder.getContext().getString(R.string.custom_return_data_empty));
                    }
                }
            }
        });
    }

    /**
     * In each method isSuccess is false only for an error response, with errorMsg holding the
     * server message; on success errorMsg is empty for data or the localized empty text otherwise.
     */
    public interface CustomReturnCallback {
        /**
         * obtain Return Status data
         *
         * @param isSuccess
         * @param summaryData
         * @param errorMsg
         */
        void obtainSummary(boolean isSuccess, List<SummaryData> summaryData, String errorMsg);

        /**
         * obtain Custom Return Order data
         *
         * @param isSuccess
         * @param currentPage
         * @param totalPage
         * @param returnOrderData
         * @param errorMsg
         * @param isLoadMore
         */
        void obtainReturnOrderData(boolean isSuccess, int currentPage,int totalPage, List<ReturnOrderItemData> returnOrderData, String errorMsg,boolean isLoadMore);

        /**
         * obtain Order History status
         *
         * @param isSuccess
         * @param historyData
         * @param errorMsg
         */
        void obtainHistoryData(boolean isSuccess, List<HistoryData> historyData, String errorMsg);
    }
}

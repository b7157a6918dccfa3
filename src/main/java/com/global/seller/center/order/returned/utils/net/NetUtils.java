/*
 * Builds the returned-order requests. Most methods fill a string map of parameters and post it to
 * one mtop API, wrapping the caller's NetCallback in a DefaultAbsMtopListenerImpl so the response
 * is parsed off the calling thread and delivered back through the callback. List, history, tab and
 * search queries go through postCachedDefaultVersion with that cache-aware listener, while
 * validate and submit calls use postDefaultMap. Several methods read the shared static tab fields
 * of ConfirmDialogFactory, so whatever is set there at call time decides the tab and returnTab the
 * server sees.
 */
package com.global.seller.center.order.returned.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.returned.bean.history.HistoryResult;
import com.global.seller.center.order.returned.bean.history.VideoInfo;
import com.global.seller.center.order.returned.bean.list.OrderReturnedResult;
import com.global.seller.center.order.returned.bean.progress.ProgressResult;
import com.global.seller.center.order.returned.bean.reject.ReasonResult;
import com.global.seller.center.order.returned.bean.search.SearchItem;
import com.global.seller.center.order.returned.bean.tab.TabResult;
import com.global.seller.center.order.returned.utils.Sort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfigManager;
import dialog.ConfirmDialogFactory;

public class NetUtils {

    /**
     * Negotiation history is paged ten entries at a time by pageNo; tab falls back to
     * ConfirmDialogFactory.defaultTab when selectedTab is null or empty.
     */
    public static void getNegotiationHistory(int pageNo, String reverseOrderItemId, NetCallback<HistoryResult> callback) {
        String tab = TextUtils.isEmpty(ConfirmDialogFactory.selectedTab) ? ConfirmDialogFactory.defaultTab : ConfirmDialogFactory.selectedTab;
        String returnTab = ConfirmDialogFactory.returnTab;
        Map<String, String> data = new HashMap<>();
        data.put("pageNo", String.valueOf(pageNo));
        data.put("pageSize", "10");
        data.put("tab", tab);
        data.put("returnTab", returnTab);
        data.put("reverseOrderItemId", reverseOrderItemId);

        NetUtil.postCachedDefaultVersion("mtop.global.reverse.order.seller.getlistnegotiationhistory", data, new DefaultAbsMtopListenerImpl<>(callback));
    }

    /**
     * Paging here uses the key page, while the history endpoints use pageNo.
     */
    public static void getOrderList(int page, String returnTab, String tab, Sort sortData, NetCallback<OrderReturnedResult> callback) {
        Map<String, String> data = new HashMap<>();

        data.put("page", String.valueOf(page));
        data.put("pageSize", "10");
        data.put("tab", tab);
        data.put("returnTab", returnTab);
        // A null sort falls back to newest first, so sort and sortOrder are always sent; for
        // example, null becomes GMT_CREATE with DESC.
        if (sortData == null) {
            sortData = Sort.NEWEST_ORDER_CREATE;
        }
        data.put("sort", sortData.getSort());
        data.put("sortOrder", sortData.getSortOrder());

        NetUtil.postCachedDefaultVersion("mtop.global.reverse.order.seller.getdata", data, new DefaultAbsMtopListenerImpl<>(callback));
    }

    /**
     * Uses the same getdata endpoint as getOrderList, but with tab fixed to All and no sort keys.
     * searchItem must be non-null. Its key becomes a parameter name; because that put comes last,
     * a key equal to page, pageSize, tab or returnTab replaces the fixed value.
     */
    public static void searchOrderList(int page, SearchItem searchItem, NetCallback<OrderReturnedResult> callback) {
        String returnTab = ConfirmDialogFactory.returnTab;
        Map<String, String> data = new HashMap<>();
        data.put("page", String.valueOf(page));
        data.put("pageSize", "10");
        data.put("tab", "All");
        data.put("returnTab", returnTab);
        data.put(searchItem.key, searchItem.value);

        NetUtil.postCachedDefaultVersion("mtop.global.reverse.order.seller.getdata", data, new DefaultAbsMtopListenerImpl<>(callback));
    }

    /**
     * Fetches the status history in one request, page 1 with size 1000, so entries past the
     * thousandth are not returned.
     */
    public static void getStatusHistory(String reverseOrderItemId, NetCallback<ProgressResult> callback) {
        String t = TextUtils.isEmpty(ConfirmDialogFactory.selectedTab) ? ConfirmDialogFactory.defaultTab : ConfirmDialogFactory.selectedTab;
        Map<String, String> data = new HashMap<>();
        data.put("pageNo", "1");
        data.put("pageSize", "1000");
        data.put("tab", t);
        data.put("returnTab", ConfirmDialogFactory.returnTab);
        data.put("reverseOrderItemId", reverseOrderItemId);

        NetUtil.postCachedDefaultVersion("mtop.global.reverse.order.seller.getliststatushistory", data, new DefaultAbsMtopListenerImpl<>(callback));
    }

    /**
     * Checks the action against the given items through validateorderprocess, using the uncached
     * post unlike the list queries; the response is parsed into ReasonResult.
     */
    public static void validateOrderProcess(String action, String reverseOrderId, String reverseOrderItemIds, NetCallback<ReasonResult> rejectReasonListNetCallback) {
        String tab = TextUtils.isEmpty(ConfirmDialogFactory.selectedTab) ? ConfirmDialogFactory.defaultTab : ConfirmDialogFactory.selectedTab;
        Map<String, String> data = new HashMap<>();
        data.put("tab", tab);
        data.put("returnTab", ConfirmDialogFactory.returnTab);
        data.put("action", action);
        data.put("reverseOrderId", reverseOrderId);
        data.put("reverseOrderItemIds", reverseOrderItemIds);

        NetUtil.postDefaultMap("mtop.global.reverse.order.seller.validateorderprocess", data, new DefaultAbsMtopListenerImpl<>(rejectReasonListNetCallback));
    }

    /**
     * Loads the tab definitions; returnTab is sent only when it is non-empty.
     */
    public static void initTabs(String returnTab, NetCallback<TabResult> callback) {
        Map<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(returnTab)) {
            data.put("returnTab", returnTab);
        }

        NetUtil.postCachedDefaultVersion("mtop.global.reverse.order.seller.init", data, new DefaultAbsMtopListenerImpl<>(callback));
    }

    /**
     * Counts use a bare AbsMtopListener instead of DefaultAbsMtopListenerImpl. The raw result
     * object reaches the listener on the thread that runs onResponseSuccess, with no typed parsing
     * and no post, and errors are ignored.
     */
    public static void getTabCount(String returnTab, TabCountListener listener) {
        Map<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(returnTab)) {
            data.put("returnTab", returnTab);
        }
        NetUtil.postDefaultMap("mtop.global.reverse.order.seller.count", data, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String responseCode, String responseMsg, JSONObject jsonObject) {
                // The org.json response is serialized and parsed again with fastjson to get its
                // result object; a missing result or a null listener means no callback.
                com.alibaba.fastjson.JSONObject result = JSON.parseObject(jsonObject.toString()).getJSONObject("result");
                if (result != null && listener != null) {
                    listener.success(result);
                }
            }

            @Override
            public void onResponseError(String responseCode, String responseMsg, JSONObject jsonObject) {
                // 获取数量失败时不做处理
            }
        });
    }

    public static void searchOrderListByConfig(int page, SearchItem searchItem, NetCallback<OrderReturnedResult> callback) {
        // Same search as searchOrderList except the tab, which is All_WH when the app config's
        // setting-page check is true and All otherwise.
        String tab = AppConfigManager.getInstance().getAppConfig().isDarazSettingPage() ? "All_WH" : "All";
        String returnTab = ConfirmDialogFactory.returnTab;
        Map<String, String> data = new HashMap<>();
        data.put("page", String.valueOf(page));
        data.put("pageSize", "10");

        data.put("tab", tab);
        data.put("returnTab", returnTab);
        data.put(searchItem.key, searchItem.value);

        NetUtil.postCachedDefaultVersion("mtop.global.reverse.order.seller.getdata", data, new DefaultAbsMtopListenerImpl<>(callback));
    }

    /**
     * Action without reason or evidence: it delegates with null comments and media, so only tab,
     * returnTab, action and the ids are sent.
     */
    public static void submitOrderAction(String reverseOrderAction, String reverseOrderId, String reverseOrderItemIds, NetCallback<String> netCallback) {
        submitOrderActionWithEvidence(reverseOrderAction, reverseOrderId, reverseOrderItemIds, null, null, null, netCallback);
    }

    public static void submitOrderProcess(String reverseOrderAction, String reverseOrderId,
                         String reverseOrderItemIds, String reasonId, String comment,
                         List<String> picsUrl, List<VideoInfo> videoInfoList,
                         NetCallback<String> netCallback) {
        // Shared submit path. reasonId and comment are added only when non-empty, and each media
        // list only when it has entries.
        String tab = TextUtils.isEmpty(ConfirmDialogFactory.selectedTab) ? ConfirmDialogFactory.defaultTab : ConfirmDialogFactory.selectedTab;
        Map<String, String> data = new HashMap<>();
        data.put("tab", tab);
        data.put("returnTab", ConfirmDialogFactory.returnTab);
        data.put("action", reverseOrderAction);
        data.put("reverseOrderId", reverseOrderId);
        data.put("reverseOrderItemIds", reverseOrderItemIds);

        if (!TextUtils.isEmpty(reasonId)) {
            data.put("reasonId", reasonId);
        }
        if (!TextUtils.isEmpty(comment)) {
            data.put("comment", comment);
        }

        // Pictures go under imageInfos as a JSON array string of url objects; for example, urls a
        // and b become [{"url":"a"},{"url":"b"}].
        if (picsUrl != null && !picsUrl.isEmpty()) {
            JSONArray imageInfos = new JSONArray(picsUrl.size());
            for (String url : picsUrl) {
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("url", url);
                imageInfos.add(object);
            }

            data.put("imageInfos", imageInfos.toJSONString());
        }

        // Videos go under videoInfos as an array of coverUrl/videoUrl objects; fastjson leaves out
        // null values by default, so a video without a cover is sent without coverUrl.
        if (videoInfoList != null && !videoInfoList.isEmpty()) {
            JSONArray jsonArray = new JSONArray(videoInfoList.size());
            for (VideoInfo videoInfo : videoInfoList) {
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("coverUrl", videoInfo.getCoverUrl());
                object.put("videoUrl", videoInfo.getVideoUrl());
                jsonArray.add(object);
            }

            data.put("videoInfos", jsonArray.toJSONString());
        }

        // The callback type is String, so fromJson passes the result JSON text through unparsed.
        NetUtil.postDefaultMap("mtop.global.reverse.order.seller.sumbitorderprocess", data, new DefaultAbsMtopListenerImpl<>(netCallback));
    }

    /**
     * Evidence submission carries no reason id; the comment text is sent under the key comment,
     * whereas submitDispute uses comments.
     */
    public static void submitOrderActionWithEvidence(String action, String reverseOrderId, String reverseOrderItemIds, String comments, List<String> picsUrl, List<VideoInfo> videoInfoList, NetCallback<String> netCallback) {
        submitOrderProcess(action, reverseOrderId, reverseOrderItemIds, null, comments, picsUrl, videoInfoList, netCallback);
    }

    /**
     * Disputes use their own endpoint and key names: a single reverseOrderItemId, comments, and
     * media under pics and videos instead of imageInfos and videoInfos. The entry shapes match
     * those in submitOrderProcess.
     */
    public static void submitDispute(String disputeAction, String reverseOrderId,
                         String reverseOrderItemId, String comments,
                         List<String> picsUrl, List<VideoInfo> videoInfos,
                         NetCallback<String> netCallback) {
        String tab = TextUtils.isEmpty(ConfirmDialogFactory.selectedTab) ? ConfirmDialogFactory.defaultTab : ConfirmDialogFactory.selectedTab;

        Map<String, String> data = new HashMap<>();
        data.put("tab", tab);
        data.put("returnTab", ConfirmDialogFactory.returnTab);
        data.put("action", disputeAction);
        data.put("reverseOrderId", reverseOrderId);
        data.put("reverseOrderItemId", reverseOrderItemId);
        if (!TextUtils.isEmpty(comments)) {
            data.put("comments", comments);
        }

        if (picsUrl != null && !picsUrl.isEmpty()) {
            JSONArray jsonArray = new JSONArray(picsUrl.size());
            for (String url : picsUrl) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("url", url);
                jsonArray.add(jsonObject);
            }

            data.put("pics", jsonArray.toJSONString());
        }

        if (videoInfos != null && !videoInfos.isEmpty()) {
            JSONArray jsonArray = new JSONArray(videoInfos.size());
            for (VideoInfo videoInfo : videoInfos) {
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("coverUrl", videoInfo.getCoverUrl());
                object.put("videoUrl", videoInfo.getVideoUrl());
                jsonArray.add(object);
            }

            data.put("videos", jsonArray.toJSONString());
        }

        NetUtil.postDefaultMap("mtop.global.reverse.order.seller.submitdispute", data, new DefaultAbsMtopListenerImpl<>(netCallback));
    }


    /**
     * Receives the raw fastjson result object from getTabCount; it is called only when the
     * response has a non-null result.
     */
    public interface TabCountListener {
        void success(com.alibaba.fastjson.JSONObject jsonObject);
    }
}

/*
 * Keeps the seller's quick-reply texts, taken from a remote API or a key-value cache, and hands
 * them to callers on the main thread. fetchReplies either replays the cached JSON or sends a
 * request. A successful response goes to loadRepliesInBackground, which runs a background task
 * that caches the JSON, parses it with parseReplies and posts the list to the listener.
 * parseReplies also replaces the contents of replyList, the shared list that getReplyList returns,
 * so that list is written from the background task.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplyDataManager {
    public static QuickReplyDataManager instance = null;

    /**
     * Creates the shared manager on first use; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static QuickReplyDataManager getInstance() {
        if (instance == null) {
            synchronized (QuickReplyDataManager.class) {
                if (instance == null) {
                    instance = new QuickReplyDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the parsed replies on the main thread; when reached through loadRepliesInBackground
     * the list is never null, because empty input returns before parsing.
     */
    public interface OnCallBackListner {
        void onDataBack(List<SellerQuickReplyInfo> replyInfos);
    }

    public List<SellerQuickReplyInfo> replyList = new ArrayList<>();

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public List<SellerQuickReplyInfo> getReplyList() {
        return replyList;
    }

    /**
     * Reads the reply array from "model", falling back to "result", and keeps only entries whose
     * "value" is non-empty; for {"model":[{"id":"1","value":"Hi"},{"id":"2","value":""}]} it
     * returns one reply with id "1". Empty input clears replyList and returns null.
     */
    public final List<SellerQuickReplyInfo> parseReplies(String responseValue) {
        if (TextUtils.isEmpty(responseValue)) {
            replyList.clear();
            return null;
        }
        List<SellerQuickReplyInfo> replies = new ArrayList<SellerQuickReplyInfo>();
        try {
            JSONObject backObject = new JSONObject(responseValue);
            JSONArray messageArray = backObject.optJSONArray("model");
            if (messageArray == null) {
                // getJSONArray throws when "result" is also absent or not an array, and invalid
                // JSON throws above, so the catch returns the empty list while replyList keeps its
                // old contents.
                messageArray = backObject.getJSONArray("result");
            }

            if (messageArray != null) {
                SellerQuickReplyInfo quickReply;
                for (int i = 0; i < messageArray.length(); i++) {
                    JSONObject replyObject = messageArray.optJSONObject(i);
                    quickReply = new SellerQuickReplyInfo();
                    quickReply.id =  replyObject.optString("id");;
                    quickReply.value =  replyObject.optString("value");;
                    if (!TextUtils.isEmpty(quickReply.value)) {
                        replies.add(quickReply);
                    }
                }
            }
            replyList.clear();
            replyList.addAll(replies);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return replies;
    }

    /**
     * fetchReplies passes saveValue true only for fresh network data, so replaying the cache does
     * not rewrite it. An empty value clears replyList and returns without calling the listener.
     */
    public final void loadRepliesInBackground(final OnCallBackListner listener, final String value,
            final boolean saveValue) {
        if (TextUtils.isEmpty(value)) {
            replyList.clear();
            return;
        }

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                if (saveValue) {
                    // Stored under the same key fetchReplies reads, so the next cache-only fetch
                    // sees this response.
                    OpenKVStore.addStringKV( "quickreply_item_clicked_value_new", value);
                }
                final List replies = parseReplies(value);
                if (listener != null) {
                    // The callback is posted to the main looper so listeners can update views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataBack(replies);
                        }
                    });
                }
            }
        });
    }

    /**
     * Answers from the cache without a request only when onlyCache is true, a listener is given
     * and the cached value is non-empty; otherwise it calls the remote API, whose name comes from
     * the remote API config with a built-in default.
     */
    public void fetchReplies(final OnCallBackListner listener, boolean onlyCache) {
        String cacheValue = OpenKVStore.getStringKV("quickreply_item_clicked_value_new");
        if (!TextUtils.isEmpty(cacheValue) && listener != null && onlyCache) {
            loadRepliesInBackground(listener, cacheValue, false);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_bottom_quick_reply_api_key");
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.global.im.app.seller.quickreply.get";
        }
        params.put("apiName", apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request asks for group 0 on every call.
            jsonObject.put("groupId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("requestData", jsonObject.toString());
        // On a non-200 code, an empty result or empty responseData, this callback does not reach
        // the listener.
        ConnectionAdapterManager.instance()
                .getConnection(1)
                .asyncRequest(params,
                        new IResultListener() {
                            @Override
                            public void onResult(int code, Map<String, Object> result) {
                                List<SellerQuickReplyInfo> replies = new ArrayList<>();
                                if (200 == code && result != null
                                        && !result.isEmpty()) {
                                    String resultValue = (String) result.get("responseData");
                                    if (!TextUtils.isEmpty(resultValue)) {
                                        try {
                                            // Parsing and re-serialising checks that responseData
                                            // is a JSON object before it is cached; a malformed
                                            // body is only logged.
                                            JSONObject backObject = new JSONObject(resultValue);
                                            loadRepliesInBackground(listener, backObject.toString(), true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
    }
}

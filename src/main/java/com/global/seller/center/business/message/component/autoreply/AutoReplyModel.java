/*
 * Loads and saves the auto-reply settings over mtop. fetchAutoReplies turns the response's model
 * array into a map from event code to its switch state and value, then hands that map to the
 * callback given at construction. saveAutoReplies posts the settings and reports the outcome as a
 * LocalMessage on the LocalEventBus instead of through the callback.
 */
package com.global.seller.center.business.message.component.autoreply;

import android.text.TextUtils;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.context.AppContext2;
import app.event2.LocalEventBus;

/**
 * 业务：
 * 提供请求auto reply
 * 提供保存auto reply设置
 */
public class AutoReplyModel {
    public final String cacheKey;
    public AutoReplyCallback callback;

    /**
     * 构造一个model
     *
     * @param callback，回调加载数据
     */
    public AutoReplyModel(AutoReplyCallback callback) {
        this.callback = callback;
        // The key embeds the logged-in user id, so each account gets its own key.
        cacheKey = "imauto_" + AppContext2.getLoginInterface().getUserId();
    }

    /**
     * 请求 自动回复的数据
     */
    public void fetchAutoReplies() {
        NetUtil.postMtopMaybeCached("mtop.lazada.lsms.im.autoreply.get", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject result) {
                // Cached data goes through the same parsing as a network reply; if both arrive,
                // the callback runs once for each.
                onResponseSuccess("cache", "cache result", result);
            }

            @Override
            public void onResponseSuccess(String mtopName, String version, JSONObject response) {
                if (response == null) {
                    return;
                }
                Map<String, Map<String, String>> config = new HashMap<>();
                // Example: [{"eventCode":"A","switchOn":"true","value":"Hi"}] becomes
                // {A={isSwitchOn=true, value=Hi}}. Missing fields become empty strings through
                // optString, entries without an event code are dropped, and a repeated code keeps
                // its last entry.
                JSONArray array = response.optJSONArray("model");
                if (array != null) {
                    for (int i = 0, length = array.length(); i < length; i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            String code = item.optString("eventCode");
                            if (!TextUtils.isEmpty(code)) {
                                Map<String, String> detail = new HashMap<>();
                                detail.put("isSwitchOn", item.optString("switchOn"));
                                detail.put("value", item.optString("value"));
                                config.put(code, detail);
                            }
                        }
                    }
                    // The callback is skipped when model is absent, but an empty array still
                    // delivers an empty map.
                    if (AutoReplyModel.this.callback != null) {
                        AutoReplyModel.this.callback.onAutoReply(config);
                    }
                }
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                //Do nothing
            }
        });
    }

    /**
     * 保存自动回复设置
     */
    public void saveAutoReplies(HashMap<String, String> data) {
        NetUtil.postDefaultMap("mtop.lazada.lsms.im.autoreply.batchsave", data,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                        // Listeners on the LocalEventBus learn the result from a LocalMessage
                        // built with 5 and "success"; a failure sends "fail" the same way, and
                        // both are dispatched through AppContext2.post.
                        AppContext2.post(new Runnable() {
                            @Override
                            public void run() {
                                LocalMessage localMessage = new LocalMessage(5, "success");
                                LocalEventBus.getInstance().dispatchEvent(localMessage);
                            }
                        });
                    }

                    @Override
                    public void onResponseError(String s, String s1, JSONObject jsonObject) {
                        AppContext2.post(new Runnable() {
                            @Override
                            public void run() {
                                LocalMessage localMessage = new LocalMessage(5, "fail");
                                LocalEventBus.getInstance().dispatchEvent(localMessage);
                            }
                        });
                    }
                });

    }
}

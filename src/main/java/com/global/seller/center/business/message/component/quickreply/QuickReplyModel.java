/*
 * Fetches the seller's quick replies, brings them into a fixed shape and hands them to a
 * QuickReplyCallback, and saves an edited list back to the server. A cached and a live mtop result
 * go through the same parse and then normalizeReplies, which drops blank entries and pads with a
 * placeholder string up to six. Saving posts the list as JSON, writes a local copy keyed per user
 * only after the server accepts it, and reports the outcome as a type 5 local event holding
 * success or fail.
 */
package com.global.seller.center.business.message.component.quickreply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.context.AppContext2;
import app.event2.LocalEventBus;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.utils.StorageUtils;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickReplyModel {

    /**
     * Number of slots the list is padded up to; longer lists are not cut down.
     */
    private static final int MAX_SAVE_NUMBER = 6;
    public QuickReplyCallback callback;
    public final String cacheKey;
    public boolean initialized;

    public QuickReplyModel(QuickReplyCallback callback) {
        this.callback = callback;
        // The user id is read once here, so the key stays the same for the life of this model.
        cacheKey = "im_quick" + AppContext2.getLoginInterface().getUserId();
    }

    public void loadQuickReplies() {
        NetUtil.postMtopMaybeCached(
                "mtop.global.im.app.seller.quickreply.get",
                null,
                true,
                new AbsMtopCacheResultListener() {

                    @Override
                    public void onCache(JSONObject cachedMtopResult) {
                        // A cached payload is parsed exactly like a network one, so each delivery
                        // leads to its own callback.
                        onResponseSuccess("cache", "cache result", cachedMtopResult);
                    }

                    @Override
                    public void onResponseSuccess(String apiKey, String apiVersion, JSONObject mtopResult) {
                        if (mtopResult != null) {
                            JSONArray quickReplies = mtopResult.optJSONArray("model");
                            if (quickReplies != null) {
                                List<String> quickRepliesList = new ArrayList<>();
                                for (int i = 0; i < quickReplies.length(); i++) {
                                    // Each array entry is an object whose value string is kept;
                                    // optString yields an empty string when value is absent, and
                                    // normalizeReplies then drops it.
                                    quickRepliesList.add(quickReplies.optJSONObject(i).optString("value"));
                                }
                                normalizeReplies(quickRepliesList);
                            } else {
                                // A response without a model array is treated as no data, which
                                // becomes six placeholders while initialized is false.
                                normalizeReplies(null);
                            }
                        } else {
                            normalizeReplies(null);
                        }
                    }

                    // Errors are swallowed: the callback is not called, so the view keeps whatever
                    // it showed before.
                    @Override
                    public void onResponseError(String apiKey, String apiVersion, JSONObject mtopResult) {

                    }
                });
    }

    public void saveQuickReplies(final List<String> replyList) {
        HashMap<String, String> params = new HashMap<>();
        // The whole list is sent as one JSON array string under json_str.
        params.put("json_str", JSON.toJSONString(replyList));
        NetUtil.postDefaultMap("mtop.lazada.lsms.im.quickreply.batchsave", params, new AbsMtopListener() {
            @Override
            public void onResponseError(String apiKey, String apiVersion, JSONObject mtopResult) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        // 快捷回复更新失败
                        LocalMessage im5Message = new LocalMessage(
                                5,
                                "fail");
                        LocalEventBus.getInstance().dispatchEvent(im5Message);
                    }
                });
            }

            // On success the list is first written to a file under buildSettingPath with cacheKey
            // as its key, and only then is the success event posted.
            @Override
            public void onResponseSuccess(String apiKey, String apiVersion, JSONObject mtopResult) {
                // 保存到本地
                ObjectUtils.writeObjectToFile(buildSettingPath(), cacheKey, replyList);

                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        // 快捷回复更新成功
                        LocalMessage im5Message = new LocalMessage(
                                5,
                                "success");
                        LocalEventBus.getInstance().dispatchEvent(im5Message);
                    }
                });
            }
        });
    }

    public final String buildSettingPath() {
        return StorageUtils.getCacheDir() + "/setting";
    }

    /**
     * 将快捷回复信息规范化
     */
    public final void normalizeReplies(List<String> list) {
        // 如果没有数据，则显示6个默认的替换短语
        if ((list == null || list.size() == 0) && !initialized) {
            // Only while initialized is false does a null or empty list become six placeholders;
            // otherwise null returns at once and an empty list is padded below.
            list = new ArrayList<>();
            for (int i = 0; i < MAX_SAVE_NUMBER; i++) {
                list.add(AppContext2.getContext().getString(R.string.lazada_me_message));
            }
        }
        //不能为空
        if (list == null) {
            return;
        }
        // Removal goes through the iterator to avoid a ConcurrentModificationException, so the
        // list passed in must be mutable.
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
            String value = iterator.next();
            // Drops null, empty and the literal two-character string made of two double quotes.
            if (TextUtils.isEmpty(value) || "\"\"".equals(value)) {
                iterator.remove();
            }
        }

        // 补足空缺的6个快捷回复
        int fixSize = MAX_SAVE_NUMBER - list.size();
        for (int i = 0; i < fixSize; i++) {
            list.add(AppContext2.getContext().getString(R.string.lazada_me_message));
        }

        if (callback != null) {
            callback.onLoadQuickReplyList(list);
        }
    }

}

/*
 * Answers the getPrefetchValue bridge action with a string looked up in the PrefetchCache
 * singleton. The lookup id comes from the params' prefetch_id key. A non-empty hit is returned as
 * {"prefetch_key": value}.
 */
package com.zalnotra.android.weex.web;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.prefetch.data.cache.PrefetchCache;

public class LazadaPrefetchWVPlugin extends WVApiPlugin {

    private static final String ACION_GET_PREFETCH = "getPrefetchValue";

    private static final String PREFETCH_ID = "prefetch_id";

    private static final String PREFETCH_KEY = "prefetch_key";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        if (ACION_GET_PREFETCH.equals(action)) {

            getPrefetch(params, callback);

            return true;
        }

        return false;
    }

    public void getPrefetch(String params, WVCallBackContext callback) {
        try {
            JSONObject kv = JSON.parseObject(params);
            // Null params make kv null, so this line throws and the catch sends error. A missing
            // id passes null to the cache.
            String prefetchKey = kv.getString(PREFETCH_ID);
            String prefetch = PrefetchCache.getInstance().get(prefetchKey);

            if (!TextUtils.isEmpty(prefetch)) {
                JSONObject data = new JSONObject();
                data.put(PREFETCH_KEY, prefetch);
                callback.success(data.toString());
            } else {
                // An absent or empty cached string is treated the same as a failed lookup.
                callback.error();
            }
        } catch (Throwable e) {
            callback.error();
        }
    }

}

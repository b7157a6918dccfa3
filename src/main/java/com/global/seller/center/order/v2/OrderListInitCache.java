/*
 * Answers whether a named flag is on by reading a list of name/value entries from a login-only
 * remote query and caching the list per action key. A cached non-null list answers at once through
 * Observable.just. Otherwise the query runs on the io scheduler, and its result is cached and
 * checked on the main thread. The request carries no action, so each action key stores a copy of
 * the same response.
 */
package com.global.seller.center.order.v2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class OrderListInitCache {

    /**
     * Plain HashMap. Its writes come from the map step placed after observeOn, so they happen on
     * the main thread.
     */
    public static final Map<String, JSONArray> templateCache = new HashMap<>();

    public static Observable<Boolean> isFlagEnabledAsync(final String action, final String flag) {
        if (templateCache.containsKey(action)) {
            JSONArray jsonArray = templateCache.get(action);
            // A null entry counts as absent and triggers a fresh query.
            if (jsonArray != null) {
                return Observable.just(isFlagEnabled(jsonArray, flag));
            }
        }
        return queryInitList().map(jsonArray -> cacheAndCheckFlag(action, flag, jsonArray));
    }

    public static boolean isFlagEnabled(JSONArray jsonArray, String flag) {
        if (jsonArray != null && !jsonArray.isEmpty()) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                if (TextUtils.equals(name, flag)) {
                    // Only the first entry with a matching name decides: a value of 1 or more
                    // gives true, and 0 or below gives false. A missing flag or an empty list
                    // gives false.
                    return jsonObject.getIntValue("value") > 0;
                }
            }
        }
        return false;
    }

    public static Boolean cacheAndCheckFlag(String action, String flag, JSONArray jsonArray) throws Exception {
        templateCache.put(action, jsonArray);
        return isFlagEnabled(jsonArray, flag);
    }

    public static JSONArray parseQueryData(org.json.JSONObject jsonObject) throws JSONException {
        JSONArray ret;
        try {
            // The org.json object becomes a fastjson object by going through its string form. Any
            // failure yields an empty array instead of an error.
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
            ret = jsonObject1.getJSONArray("data");
        } catch (Exception e) {
            e.printStackTrace();
            ret = new JSONArray();
        }
        return ret;
    }

    public static Observable<JSONArray> queryInitList() {
        HashMap requestBody = new HashMap<>();
        return Observable.create(new RequestBuilder<JSONArray>()
                .setParser(OrderListInitCache::parseQueryData)
                .setApiName("mtop.lazada.seller.order.query.list.init")
                .setParams(requestBody)
                .setNeedLogin(true)
                .setVersion("1.0")
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Lets web pages read and store string values in UserPreferences through the bridge. "get" returns
 * the stored string as {"data": value}, while "set" and "setSync" both store a key/value pair
 * through setSync.
 */
package com.global.seller.center.container.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import prefs.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WVApiStoragePlugin extends WVContainerApiPlugin {

    /**
     * A stored empty string cannot be told apart from a missing key, because both return the ""
     * default and answer with error.
     */
    private void get(String params, WVCallBackContext callback) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject == null) {
            callback.error("params error");
            return;
        }
        String key = jsonObject.getString("key");

        String content = UserPreferences.getInstance().getString(key, "");
        if (TextUtils.isEmpty(content)) {
            callback.error();
        } else {
            try {
                JSONObject data = new JSONObject();
                data.put("data", content);
                WVResult resuult = new WVResult();
                resuult.setData(data);
                callback.success(resuult);
            } catch (JSONException e) {
                callback.error();
            }
        }
    }

    private void setSync(String params, WVCallBackContext callback) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject == null) {
            callback.error("params error");
            return;
        }
        String key = jsonObject.getString("key");
        String value = jsonObject.getString("value");
        jsonObject.getJSONArray("param");
        // An empty key or an empty value is rejected, so storing "" cannot be used to clear an
        // entry.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            callback.error("params error");
        } else {
            UserPreferences.getInstance().putString(key, value);
            callback.success();
        }
    }

    /**
     * "set" is an alias of "setSync"; both reach the same handler.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("get".equals(action)) {
            get(params, callback);
            return true;
        } else if ("setSync".equals(action) || "set".equals(action)) {
            setSync(params, callback);
            return true;
        }
        return false;
    }
}

/*
 * A WindVane JS plugin that lets page scripts read and write values kept in SharedDataStore. The
 * plugin parses each call's params string as a JSON object. A get call passes the "keys" array to
 * the store and returns its answer under "data". A set call hands the "data" object to the store
 * and replies with an empty success.
 */
package com.alibaba.garbero.alibaba.api.shareddata;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.util3.SharedDataStore;

public class WVSharedDataJSBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("getSharedData".equals(action)) {
            // Empty params still return true and send an error callback.
            if (!TextUtils.isEmpty(params)) {
                // There is no try/catch here, so an exception thrown while parsing params
                // propagates out of execute.
                JSONObject paramsJson = JSON.parseObject(params);
                JSONArray array = paramsJson.getJSONArray("keys");
                WVResult result = new WVResult();
                JSONObject jsonResult = SharedDataStore.getSharedData(array);
                result.addData("data", jsonResult);
                callbackContext.success(result);
            } else {
                callbackContext.error(new WVResult());
            }
            return true;
        }

        if ("setSharedData".equals(action)) {
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsJson = JSON.parseObject(params);
                JSONObject array = paramsJson.getJSONObject("data");

                SharedDataStore.setSharedData(array);
                callbackContext.success(new WVResult());
            } else {
                callbackContext.error(new WVResult());
            }
            return true;
        }

        // Returning false tells the caller that this plugin does not handle the action name.
        return false;
    }
}

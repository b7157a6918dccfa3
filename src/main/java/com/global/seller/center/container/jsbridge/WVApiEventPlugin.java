/*
 * Lets a page subscribe to a named event. addEventListener records the eventName as a mark on the
 * activity's current fragment. JsEventListener later checks that mark to decide which fragments
 * receive relayed events.
 */
package com.global.seller.center.container.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class WVApiEventPlugin extends WVContainerApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("addEventListener".equals(action)) {
            addEventListener(params, callback);
            return true;
        }
        return false;
    }

    private void addEventListener(String msg, WVCallBackContext callback) {
        JSONObject params = JSON.parseObject(msg);
        if (params != null) {
            String eventName = params.getString("eventName");
            // Missing JSON and an empty eventName both give the same params error.
            if (TextUtils.isEmpty(eventName)) {
                callback.error("params error");
            } else {
                // The mark goes on whichever fragment is current when the call arrives.
                getActivity().getCurrentFragment().addMark(eventName);
                callback.success();
            }
        } else {
            callback.error("params error");
        }
    }
}

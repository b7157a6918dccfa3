/*
 * Implements a pop action that closes the hosting activity from a web page. With ifNeedClear and a
 * url, it finishes the activity and opens that url through the navigator service. Otherwise it
 * returns the whole request JSON to the opener as the riskInfo extra with RESULT_OK, then
 * finishes.
 */
package com.global.seller.center.container.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

public class LANavigatorPlugin extends WVContainerApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("pop".equals(action)) {
            pop(params, callback);
            return true;
        }
        return false;
    }

    private void pop(String msg, WVCallBackContext callback) {
        JSONObject jsonObject = JSON.parseObject(msg);
        if (jsonObject != null && getActivity() != null && !getActivity().isFinishing()) {

            boolean ifNeedClear = false;
            try {
                // A value fastjson cannot read as a boolean is logged and treated as false, so the
                // request takes the plain result path.
                ifNeedClear = jsonObject.getBooleanValue("ifNeedClear");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ifNeedClear) {
                String clearUrl = jsonObject.getString("url");
                if (TextUtils.isEmpty(clearUrl)) {
                    callback.error(new WVResult("clear url == null"));
                } else {
                    getActivity().finish();
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), clearUrl);
                    callback.success();
                }
                return;
            }

            Intent intent = new Intent();
            // The whole parsed object is serialised again, so the opener receives every field the
            // page sent.
            intent.putExtra("riskInfo", jsonObject.toJSONString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            callback.success();
        } else {
            // Unparseable params, a missing activity or a finishing activity all end in a bare
            // error.
            callback.error();
        }

    }
}

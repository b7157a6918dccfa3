/*
 * Sends a named network request while showing the activity's loading indicator, and records
 * analytics events for its start, success and failure. The callbacks capture the same properties
 * map, so error codes added on failure travel with the fail event. On success the result is
 * converted from org.json to fastjson before it reaches the RequestListener. Errors never reach
 * the listener and are shown to the user as toasts.
 */
package com.global.seller.center.order.v2.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import org.json.JSONObject;

public class OrderUTUtils {

    public static void sendRequest(final Activity activity, String name, final String pageName, final Map<String, String> map, final RequestListener listener) {
        // A null activity or request name returns before any loading indicator, event or request.
        if (activity == null || name == null) {
            return;
        }
        // Only activities that extend AbsBaseLoading get a loading indicator, and every callback
        // branch hides it again under the same check.
        if (activity instanceof AbsBaseLoading) {
            ((AbsBaseLoading) activity).showLazLoading();
        }
        final Map<String, String> utMap = new HashMap<>();
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + pageName, utMap);
        NetUtil.postDefaultMap(name, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                if (activity instanceof AbsBaseLoading) {
                    ((AbsBaseLoading) activity).hideLazLoading();
                }
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + pageName + "_succ", utMap);
                if (listener != null) {
                    // Converts by serializing the data to a string and reparsing it with fastjson.
                    listener.success(JSON.parseObject(data.toString()));
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (activity instanceof AbsBaseLoading) {
                    ((AbsBaseLoading) activity).hideLazLoading();
                }
                // Null error data is treated as a network failure: it shows a generic error toast
                // and sends no fail event.
                if (data == null) {
                    ToastUtils2.showLongPostToastText(activity, activity.getString(R.string.lazada_global_network_error_title));
                } else {
                    Toast.makeText(activity, retMsg, Toast.LENGTH_LONG).show();
                    // retCode and retMsg are added to the shared map only on this branch, just
                    // before the fail event.
                    utMap.put("retCode", retCode);
                    utMap.put("retMsg", retMsg);
                    AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + pageName + "_fail", utMap);
                }
            }
        });
    }

    /**
     * Receives only the success payload; there is no error callback.
     */
    public interface RequestListener {
        void success(com.alibaba.fastjson.JSONObject jsonObject);
    }
}

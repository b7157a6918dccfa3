/*
 * Bridges Flutter method channel calls to network requests made through NetUtil. handle reads the
 * argument map (api, params, version, showLoading, getCache, cache), turns each param value into a
 * string, and then either answers from cache only or sends an asynchronous request. Every outcome,
 * failures included, goes back through result.success as a map built by createResultMap, so a
 * failed request arrives as success=false and not as a channel error. A loading indicator is
 * driven only when the host activity implements FlutterActivityEventCall and showLoading parses as
 * true.
 */
package com.global.seller.center.flutter.plugin.mtop;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.flutter.plugin.FlutterActivityEventCall;
import com.global.seller.center.flutter.plugin.IFlutterHandler;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

import org.json.JSONObject;

public class MtopHandler implements IFlutterHandler {
    /**
     * May be null; getActivity then returns null and no loading indicator is used.
     */
    public ActivityPluginBinding binding;

    public MtopHandler(ActivityPluginBinding binding) {
        this.binding = binding;
    }

    public final Activity getActivity() {
        return binding != null ? binding.getActivity() : null;
    }

    /**
     * A null or empty name gives POST. Otherwise MethodEnum.valueOf needs the exact constant name,
     * such as "GET", and throws IllegalArgumentException for any other text.
     */
    public final MethodEnum parseMethod(String method) {
        if (TextUtils.isEmpty(method)) {
            return MethodEnum.POST;
        }

        return MethodEnum.valueOf(method);
    }

    @Override
    public void handle(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Map call = (Map) methodCall.arguments;

        // Missing or empty arguments get an empty map back, not a createResultMap map, so the
        // caller sees no success key.
        if (call == null || call.isEmpty()) {
            result.success(new HashMap<>());
            return;
        }

        // String.valueOf turns a missing key into the text "null", so api is never a null
        // reference.
        final String api = String.valueOf(call.get("api"));
        final Map<String, String> map = new HashMap<>();

        Map mapTemp = (Map) call.get("params");

        if (mapTemp != null && !mapTemp.isEmpty()) {
            // Values are stringified, so {"page": 1} is sent as "1" and a null value as "null".
            // Keys are cast to String, and a non-string key throws ClassCastException.
            for (Object key : mapTemp.keySet()) {
                map.put((String) key, String.valueOf(mapTemp.get(key)));
            }
        }

        // Boolean.parseBoolean is true only for "true" in any case, so a missing flag ("null")
        // means no loading indicator.
        final String showLoadingValue = String.valueOf(call.get("showLoading"));

        FlutterActivityEventCall activityCall = null;

        Activity activity = this.getActivity();

        if (activity instanceof FlutterActivityEventCall) {
            activityCall = (FlutterActivityEventCall) activity;
        }

        // With getCache true the request is answered from cache alone and returns early. success
        // is true only when the cache produced a JSON object.
        if (Boolean.parseBoolean(String.valueOf(call.get("getCache")))) {
            final FlutterActivityEventCall finalActivityCall = activityCall;
            NetUtil.loadFromCache(api, map, new IMtopCacheResultListener<JSONObject>() {
                @Override
                public void onCache(JSONObject jsonObjectData) {

                    if (jsonObjectData != null) {
                        result.success(MtopHandler.this.createResultMap(true, jsonObjectData.toString(), "", ""));
                    } else {
                        result.success(MtopHandler.this.createResultMap(false, "", "", ""));
                    }

                    if (finalActivityCall != null && Boolean.parseBoolean(showLoadingValue)) {
                        finalActivityCall.hideLoading();
                    }
                }
            }, null);
            return;
        }

        // Shown before the request; each listener callback hides it under the same condition, so
        // the show and hide stay paired.
        if (activityCall != null && Boolean.parseBoolean(showLoadingValue)) {
            activityCall.showLoading();
        }

        final String version = String.valueOf(call.get("version"));
        final String cache = String.valueOf(call.get("cache"));

        final FlutterActivityEventCall finalActivityCall = activityCall;
        AbsMtopListener listener = new AbsMtopListener() {
            @Override
            public void onResponseError(String code, String msg, JSONObject data) {
                if (finalActivityCall != null && Boolean.parseBoolean(showLoadingValue)) {
                    finalActivityCall.hideLoading();
                }
                result.success(MtopHandler.this.createResultMap(false, (data == null ? "" : data.toString()), code, msg));
            }

            @Override
            public void onResponseSuccess(String code, String msg, JSONObject data) {
                if (finalActivityCall != null && Boolean.parseBoolean(showLoadingValue)) {
                    finalActivityCall.hideLoading();
                }
                result.success(MtopHandler.this.createResultMap(true, data.toString(), "", ""));
            }
        };

        // The cache flag picks postCachedMap over postMapAsync. A missing version is passed on as
        // "null".
        if (Boolean.parseBoolean(cache)) {
            NetUtil.postCachedMap(api, version, map, listener);
        } else {
            NetUtil.postMapAsync(api, version, map, listener);
        }
    }

    /**
     * Builds the reply shape used by every path; for example, a cache miss gives {data: "",
     * success: false, errorCode: "", errorMsg: ""}.
     */
    public final Map createResultMap(boolean isSuccess, String data, String errorCode, String msg) {
        Map results = new HashMap();
        results.put("data", data);
        results.put("success", isSuccess);
        results.put("errorCode", errorCode);
        results.put("errorMsg", msg);
        return results;
    }
}

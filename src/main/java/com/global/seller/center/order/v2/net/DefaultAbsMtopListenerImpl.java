/*
 * Adapts an mtop listener to a ResultCallback2. On success, the response's "data" object is
 * converted to the callback's resolved type inside a runnable submitted to TaskExecutor2, and the
 * result is handed to the callback through AppContext2.post. Errors reach onError by the same
 * post. Cached payloads follow the same path as live successes.
 */
package com.global.seller.center.order.v2.net;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;

import app.context.AppContext2;
import app.order.net.ResultCallback2;
import app.task3.TaskExecutor2;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class DefaultAbsMtopListenerImpl<T> extends AbsMtopListener implements IMtopCacheResultListener<JSONObject> {
    private ResultCallback2<T> mCallback;

    public DefaultAbsMtopListenerImpl(ResultCallback2<T> callback) {
        mCallback = callback;
    }


    /**
     * Returns null when either argument is null. For a String target it returns the raw JSON text
     * unparsed; for any other type fastjson parses it.
     */
    private T fromJson(String jsonString, Type type) {
        if (type == null || jsonString == null) {
            return null;
        }
        if (type.equals(String.class)) {
            return (T) jsonString;
        }
        return JSON.parseObject(jsonString, type);
    }


    @Override
    public void onResponseError(String apiName, String errorCode, JSONObject errorResponse) {
        AppContext2.post(() -> {
            if (null != mCallback) {
                mCallback.onError(apiName, errorCode);
            }
        });
    }

    @Override
    public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
        TaskExecutor2.getInstance().submitNamedRunnable(() -> {
            JSONObject dataObject = data.optJSONObject("data");
            if (null != dataObject) {
                T modelData = fromJson(dataObject.toString(), mCallback.resolveTypeArgument());
                AppContext2.post(() -> {
                    if (null != mCallback) {
                        mCallback.onSuccess(apiName, apiVersion, modelData);
                    }
                });
            } else {
                // A success response with no "data" object is passed on to onResponseError along
                // with the whole response.
                onResponseError(apiName, apiVersion, data);
            }
        }, "DefaultAbsMtopListenerImpl", true);

    }

    @Override
    public void onCache(JSONObject object) {
        // A null cache entry is ignored. Otherwise it counts as a success, with an empty API name
        // and version.
        if (object != null) {
            onResponseSuccess("", "", object);
        }
    }
}

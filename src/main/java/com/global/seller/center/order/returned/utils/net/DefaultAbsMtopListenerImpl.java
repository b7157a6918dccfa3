/*
 * Adapts mtop responses to a typed NetCallback. Cached results arrive through onCache and network
 * results through onResponseSuccess, which hands the JSON to a ResponseParseTask on a background
 * task executor; parsing runs there and the callback runs on the thread AppContext2.post targets.
 * The string form of the last cached JSON is kept so that an identical network response is not
 * delivered twice. Once a cache hit has been delivered, errors whose code makes ErrorConstant.l
 * return true are dropped.
 */
package com.global.seller.center.order.returned.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;

import java.lang.reflect.Type;

import app.context.AppContext2;
import app.task3.TaskExecutor2;
import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONObject;

public class DefaultAbsMtopListenerImpl<T> extends AbsMtopListener implements IMtopCacheResultListener<JSONObject> {

    NetCallback<T> mCallback;
    /**
     * String form of the JSON last delivered through onCache; null until a cache hit arrives.
     */
    private String mCachedJSONObject;

    public DefaultAbsMtopListenerImpl(NetCallback<T> callback) {
        this.mCallback = callback;
    }

    /**
     * Returns the raw string unchanged when the target type is String, otherwise lets fastjson
     * bind it to the type; a null type or null data yields null. The cast is unchecked, so a type
     * that does not match T only fails where the caller uses the value.
     */
    final T fromJson(String data, Type clz) {
        if (clz == null || data == null) {
            return null;
        }

        T result = null;
        if (clz.equals(String.class)) {
            result = (T) data;
        } else {
            result = JSON.parseObject(data, clz);
        }
        return result;
    }

    @Override
    public void onResponseError(String code, String message, JSONObject jsonObject) {
        // 已有缓存数据时，忽略此类错误
        if (mCachedJSONObject != null && ErrorConstant.l(code)) {
            return;
        }
        if (jsonObject != null) {
            String msg = jsonObject.optString("errorMsg");
            if (!TextUtils.isEmpty(msg)) {
                message = msg;
            }
        }
        // Copied into a final local because the parameter is reassigned above and so cannot be
        // captured by the anonymous Runnable.
        final String errorMessage = message;

        // Posted so that onError runs on the same thread the success callbacks are posted to.
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onError(code, errorMessage);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(String responseCode, String responseMsg, JSONObject jsonObject) {

        // 避免重复回调
        if (mCachedJSONObject != null && mCachedJSONObject.equals(jsonObject.toString())) {
            return;
        }

        // Parsing moves off the calling thread; the task posts the callback back through
        // AppContext2.
        TaskExecutor2.getInstance().submitNamedRunnable(
                new ResponseParseTask(this, jsonObject, responseCode, responseMsg),
                "DefaultAbsMtopListenerImpl", true);

    }


    @Override
    public void onCache(JSONObject jsonObject) {
        // onResponseSuccess runs before the cache string is stored, so the cached copy itself is
        // delivered, and a later network response with the same JSON text is skipped.
        onResponseSuccess("", "", jsonObject);
        mCachedJSONObject = jsonObject.toString();
    }
}

/*
 * Adapts an mtop response listener to a NetCallback. On success, the raw response is parsed with
 * fastjson, its "model" object is converted to the callback's declared type, and the result is
 * posted through AppContext2. When there is no model, the success path hands off to the error
 * path. Both paths check that the callback is present before calling it.
 */
package com.global.seller.center.account.health.utils;

import com.global.seller.center.order.returned.utils.net.NetCallback;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.lang.reflect.Type;

import org.json.JSONObject;

import app.context.AppContext2;

public class DefaultAbsMtopListenerImpl<T> extends AbsMtopListener {
    private NetCallback<T> mCallback;

    public DefaultAbsMtopListenerImpl(NetCallback<T> mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * If the target type is String, the model's JSON text is returned unparsed; any other type
     * goes through fastjson. A null type or null JSON gives null.
     */
    private T fromJson(String json, Type type) {
        if (type != null && json != null) {
            if (type.equals(String.class)) {
                return (T) json;
            } else {
                return JSON.parseObject(json, type);
            }
        }

        return null;
    }

    @Override
    public void onResponseError(final String code, final String msg, JSONObject data) {
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(final String code, final String msg, JSONObject data) {
        com.alibaba.fastjson.JSONObject respData = JSON.parseObject(data.toString());
        com.alibaba.fastjson.JSONObject model = respData.getJSONObject("model");
        if (model != null) {
            // Conversion happens on the calling thread before the post, so only the callback
            // invocation runs inside the posted Runnable.
            final T result = fromJson(model.toString(), mCallback.getType());

            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSuccess(code, msg, result);
                    }
                }
            });
        } else {
            // A response without "model" is reported through onError with the same code and
            // message.
            onResponseError(code, msg, data);
        }
    }
}

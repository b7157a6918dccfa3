/*
 * Turns the untyped network listener callbacks into calls on a TypedCallbackBase. On success the
 * response's "model" object is parsed into the type the callback reports from getGenericType, and
 * the result is handed to AppContext2.post, which delivers it to handleResult. Errors, and
 * successful responses that lack a "model" object, reach handleError through the same
 * AppContext2.post path.
 */
package com.sc.lazada.me.profile.utils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import app.context.AppContext2;

import java.lang.reflect.Type;

import org.json.JSONObject;

import profile.ui.TypedCallbackBase;

public class DefaultAbsMtopListenerImpl<T> extends AbsMtopListener {
    /**
     * Receives every result and error; the posted runnables check it for null before calling it.
     */
    private TypedCallbackBase<T> mCallback;

    public DefaultAbsMtopListenerImpl(TypedCallbackBase<T> callback) {
        mCallback = callback;
    }

    /**
     * Returns null when either argument is null. A String target gets the raw JSON text back
     * unparsed. Any other type is converted by fastjson, so a model of {"a":1} with a String type
     * yields the literal text {"a":1}.
     */
    private T fromJson(final String json, Type typeOfT) {
        if (typeOfT == null || json == null) return null;
        else if (typeOfT.equals(String.class)) {
            return (T) json;
        } else {
            return JSON.parseObject(json, typeOfT);
        }
    }

    @Override
    public void onResponseError(final String retType, final String retMessage, JSONObject responseInfo) {
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.handleError(retType, retMessage);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(final String retType, final String retMessage, JSONObject responseInfo) {
        // The org.json response is printed to text and parsed again with fastjson, so that
        // fastjson can build the typed model.
        String json = responseInfo.toString();
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);

        com.alibaba.fastjson.JSONObject model = jsonObject.getJSONObject("model");
        // A response without a "model" object is reported through handleError.
        if (model != null) {
            // Parsing runs here, before the post, so only the finished result crosses into the
            // posted runnable.
            final T result = fromJson(model.toString(), mCallback.getGenericType());
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.handleResult(retType, retMessage, result);
                    }
                }
            });
        } else {
            // Reusing onResponseError gives a model-less reply exactly the same delivery as a
            // server error.
            onResponseError(retType, retMessage, responseInfo);
        }
    }
}

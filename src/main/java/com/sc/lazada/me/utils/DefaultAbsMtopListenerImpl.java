/*
 * Adapts a network response listener to a typed wallet callback: the "model" object of a success
 * body is converted to T and passed to onSuccess, while errors go to onFailure. The target type
 * comes from the callback's getTType, and both outcomes are delivered on the UI thread. A success
 * body with no "model" object is routed through the error path.
 */
package com.sc.lazada.me.utils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.business.wallet.finance.utils.WalletMtopCallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class DefaultAbsMtopListenerImpl<T> extends AbsMtopListener {

    private WalletMtopCallback<T> mCallback;

    public DefaultAbsMtopListenerImpl(WalletMtopCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onResponseError(final String code, final String message, JSONObject data) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onFailure(code, message);
            }
        });
    }

    @Override
    public void onResponseSuccess(final String code, final String message, JSONObject data) {
        // Re-parses the org.json data as fastjson so that its typed conversion can be used on the
        // model.
        com.alibaba.fastjson.JSONObject d = JSON.parseObject(data.toString());
        final com.alibaba.fastjson.JSONObject model = d.getJSONObject("model");
        // A success response without a "model" object is reported through onFailure.
        if (model != null) {
            // Conversion runs on the thread that delivered the response; only the callback itself
            // is posted to the UI thread.
            final T responseModel = fromJson(model.toString(), mCallback.getTType());
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onSuccess(code, message, responseModel);
                }
            });
        } else {
            onResponseError(code, message, data);
        }
    }

    /**
     * Returns null for a null type or string; a String target gets the raw JSON text unparsed, so
     * a model {"a":1} yields the text {"a":1} rather than an object.
     */
    private T fromJson(String modelStr, Type typeOfT) {
        if (typeOfT == null || modelStr == null) return null;
        if (typeOfT.equals(String.class)) return (T) modelStr;
        return (T) JSON.parseObject(modelStr, typeOfT);
    }
}

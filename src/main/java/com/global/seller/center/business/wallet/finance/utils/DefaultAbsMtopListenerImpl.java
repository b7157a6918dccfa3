/*
 * Adapts a network response listener to a WalletMtopCallback. A success response is parsed, its
 * model object is decoded to the callback's type, and onSuccess is posted to the UI thread. An
 * error response, or a success with no model, posts onFailure there with the same code and
 * message. The callback may be null, in which case nothing is delivered.
 */
package com.global.seller.center.business.wallet.finance.utils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.lang.reflect.Type;

import org.json.JSONObject;

import com.global.seller.center.middleware.core.context.AppContextHolder;

public class DefaultAbsMtopListenerImpl<T> extends AbsMtopListener {
    private WalletMtopCallback<T> mCallback;

    public DefaultAbsMtopListenerImpl(WalletMtopCallback<T> callback) {
        this.mCallback = callback;
    }

    /**
     * A null type, which is what a missing callback passes, or null text yields null without any
     * parsing.
     */
    private T fromJson(String json, Type type) {
        if (type == null ||json==null) {
            return null;
        }
        // A String target skips decoding and returns the model's raw JSON text; any other type
        // goes to fastjson.
        if (type.equals(String.class)) {
            return (T) json;
        }
        return JSON.parseObject(json, type);

    }


    @Override
    public void onResponseError(String code, String message, JSONObject data) {
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mCallback!=null){
                    mCallback.onFailure(code,message);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(String code, final String message, JSONObject data) {
        // Only the "model" object is decoded, into the callback's type. When it is missing,
        // onFailure runs.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.toString());
        com.alibaba.fastjson.JSONObject model = jsonObject.getJSONObject("model");
        if(model!=null){
            // Decoding runs on the thread that calls this method; only the delivery is posted to
            // the UI thread.
            T result = fromJson(model.toString(), mCallback != null ? mCallback.getTType() : null);
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mCallback!=null){
                        mCallback.onSuccess(code,message,result);
                    }
                }
            });
        }else{
            // Routing through onResponseError keeps this failure on the UI thread with the
            // original code and message.
            onResponseError(code, message, data);
        }


    }
}

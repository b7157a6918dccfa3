/*
 * Adapts network callbacks to a simpler listener. On error only the API name and version are
 * forwarded and the error payload is dropped. On success the org.json response is re-parsed into a
 * fastjson JSONObject and forwarded. Both results reach the listener through AppContext2.post, not
 * directly on the calling thread.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

import app.context.AppContext2;

/**
 * default absMtop listener
 *
 */
public class DefaultAbsMtopListenerImpl extends AbsMtopListener {

    /**
     * Used without a null check inside the posted runnables, so it must be non-null.
     */
    private DefaultAbsMtopListener mListener;

    public DefaultAbsMtopListenerImpl(DefaultAbsMtopListener listener) {
        mListener = listener;
    }


    @Override
    public void onResponseError(String apiName, String apiVersion, JSONObject data) {
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResponseError(apiName,apiVersion);
            }
        });
    }

    @Override
    public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
        // Parsing happens on the calling thread before posting; the runnable only delivers the
        // result. For example, data {"a":1} becomes a fastjson object with key a.
        final com.alibaba.fastjson.JSONObject json= JSON.parseObject(data.toString());
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResponseSuccess(apiName,apiVersion,json);
            }
        });
    }

    public interface DefaultAbsMtopListener {
        void onResponseError(String apiName, String apiVersion);
        void onResponseSuccess(String apiName, String apiVersion, com.alibaba.fastjson.JSONObject jsonObject);
    }
}

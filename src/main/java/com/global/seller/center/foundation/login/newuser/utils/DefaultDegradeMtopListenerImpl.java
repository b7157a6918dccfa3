/*
 * Adapts degrade network callbacks to a simpler listener, posting each result through
 * AppContext2.post. On success the org.json response is re-parsed into a fastjson JSONObject. If
 * parsing yields null, the listener gets an error instead, so onResponseSuccess receives only
 * non-null objects, as its @NonNull annotation promises.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import org.json.JSONObject;

import app.context.AppContext2;

/**
 * default degrade listener
 *
 */
public class DefaultDegradeMtopListenerImpl extends DegradeMtopListener {

    private DefaultDegradeMtopListener mListener;

    public DefaultDegradeMtopListenerImpl(DefaultDegradeMtopListener listener) {
        mListener=listener;
    }

    @Override
    public void onResponseError(String apiName, String errCode, JSONObject errorJson) {
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                // errorJson is dropped; only the API name and error code are passed on.
                mListener.onResponseError(apiName, errCode);
            }
        });
    }

    @Override
    public void onResponseSuccess(String apiName, String apiVersion, JSONObject jsonObject) {
        // Parsed on the calling thread; the null check happens later, inside the posted runnable.
        final com.alibaba.fastjson.JSONObject json= JSON.parseObject(jsonObject.toString());
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if(json==null){
                    // "RESPONSE_NULL" goes in the apiName position and errCode is empty, so
                    // listeners that check only errCode see an empty string.
                    mListener.onResponseError("RESPONSE_NULL","");
                    return;
                }
                mListener.onResponseSuccess(apiName,apiVersion,json);
            }
        });
    }


    public interface DefaultDegradeMtopListener {
        void onResponseError(String apiName, String errCode);
        /**
         * The null check in onResponseSuccess ensures this object is never null.
         */
        void onResponseSuccess(String apiName,String apiVersion,@NonNull com.alibaba.fastjson.JSONObject jsonObject);
    }
}

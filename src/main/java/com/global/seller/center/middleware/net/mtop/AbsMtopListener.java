/*
 * Adapts the three IRemoteBaseListener outcomes to two abstract callbacks that receive only the
 * return code, message and data JSON. Both onError and onSystemError lead to onResponseError and
 * onSuccess leads to onResponseSuccess, so subclasses cannot tell a business error from a system
 * error. Each outcome is logged first with api, code, message and data joined by " | "; a null
 * response is logged as null and then no abstract callback runs.
 */
package com.global.seller.center.middleware.net.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import logging.Logger2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class AbsMtopListener implements IRemoteBaseListener {
    public OnLazadaMtopCallback mLazadaCallback;
    public int mRetStringId;

    public AbsMtopListener() {
    }

    @Override
    public void onError(int reqType, MtopResponse response, Object handler) {
        Logger2.log("mtop- AbsMtopListener", "onError: " + (null == response ? null : response.getApi() + " | " + response.getRetCode() + " | " + response.getRetMsg() + " | " + response.getDataJsonObject()));
        if (null != response) {
            onResponseError(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());

        }
    }

    @Override
    public void onSuccess(int reqType, MtopResponse response, BaseOutDo baseOutDo, Object handler) {
        Logger2.log("mtop- AbsMtopListener", "onSuccess: " + (null == response ? null : response.getApi() + " | " + response.getRetCode() + " | " + response.getRetMsg() + " | " + response.getDataJsonObject()));
        if (null != response) {
            onResponseSuccess(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }
    }

    @Override
    public void onSystemError(int reqType, MtopResponse response, Object handler) {
        Logger2.log("mtop- AbsMtopListener", "onSystemError: " + (null == response ? null : response.getApi() + " | " + response.getRetCode() + " | " + response.getRetMsg() + " | " + response.getDataJsonObject()));
        if (null != response) {
            onResponseError(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }
    }

    public abstract void onResponseError(String retCode, String retMsg, JSONObject dataJsonObject);

    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject dataJsonObject);
}

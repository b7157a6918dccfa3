/*
 * Receives a finished mtop call and splits it into onResponseSuccess or onResponseError. Only a
 * return code equal to "Success", ignoring case, counts as success. Session expiry, the system and
 * network categories and business errors get separate branches, but each calls onResponseError
 * with the same code, message and data. onDestroy drops the held mLazadaCallback reference.
 */
package com.global.seller.center.middleware.net.mtop;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class DegradeMtopListener implements MtopCallback.MtopFinishListener {

    public OnLazadaMtopCallback mLazadaCallback;
    public int mRetStringId;

    public void onDestroy() {
        mLazadaCallback = null;
    }

    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
        // The event must carry a response; it is dereferenced without a null check.
        MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
        String retCode = mtopResponse.getRetCode();
        JSONObject dataJson = mtopResponse.getDataJsonObject();
        // "SUCCESS" or "success" also match; any other code, including a null one, goes to the
        // error branches.
        if ("Success".equalsIgnoreCase(retCode)) {
            onResponseSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
        } else {
            if (mtopResponse.isSessionInvalid()) {
                //session过期导致错误
                onResponseError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
            } else if (mtopResponse.isSystemError()
                    || mtopResponse.isNetworkError()
                    || mtopResponse.isExpiredRequest()
                    || mtopResponse.is41XResult()
                    || mtopResponse.isApiLockedResult()
                    || mtopResponse.isMtopSdkError()) {
                //系统错误
                onResponseError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
            } else {
                //具体业务的错误
                onResponseError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
            }
        }
    }

    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject dataJsonObject);

    public abstract void onResponseError(String retCode, String retMsg, JSONObject dataJsonObject);
}

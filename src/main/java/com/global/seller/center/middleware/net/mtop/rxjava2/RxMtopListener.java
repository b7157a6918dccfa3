/*
 * Implements the finish-listener side of the Rx bridge used for non-remote requests, splitting
 * failures by kind. Session expiry and the system-category failures go through onSystemError,
 * which ends the stream with a RuntimeException holding only the message. Other failures go
 * through onError, which ends it with an MtopResponseErrorException holding code and message. Each
 * instance is tied to the single emitter and parser given at construction.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2;

import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

import app.util.Logger2;

import io.reactivex.ObservableEmitter;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges an mtop finish event to an RxJava emitter. Success emits its parsed item, if any, and
 * completes, a cache result emits without completing, and failures end the stream with an error.
 */
class RxMtopListener<T> implements MtopCallback.MtopFinishListener, IMtopCacheResultListener<JSONObject> {

    private ObservableEmitter<T> emitter;
    private IParser<T> mParser;

    public RxMtopListener(ObservableEmitter<T> emitter, IParser<T> parser) {
        this.emitter = emitter;
        mParser = parser;
    }


    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
        MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
        String retCode = mtopResponse.getRetCode();
        JSONObject dataJson = mtopResponse.getDataJsonObject();
        // Only a return code equal to "Success", ignoring case, counts as success.
        if ("Success".equalsIgnoreCase(retCode)) {
            onResponseSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
        } else {
            if (mtopResponse.isSessionInvalid()) {
                //session过期导致错误
                onSystemError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
            } else if (mtopResponse.isSystemError()
                    || mtopResponse.isNetworkError()
                    || mtopResponse.isExpiredRequest()
                    || mtopResponse.is41XResult()
                    || mtopResponse.isApiLockedResult()
                    || mtopResponse.isMtopSdkError()) {
                //系统错误
                onSystemError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), dataJson);
            } else {
                //具体业务的错误
                onError(mtopResponse);
            }
        }
    }

    public void onError(MtopResponse response) {
        try {
            if (response == null) {
                emitter.onError(new RuntimeException("error, mtop response is null"));
            } else {
                emitter.onError(new MtopResponseErrorException(response.getRetCode(), response.getRetMsg()));
                // Logging comes after emitting, so if emitting throws, the message is not logged.
                Logger2.logMessage(response.getRetMsg());
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A network success always completes the stream after any emission.
     */
    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJsonObject) {
        onResponseSuccess(retCode, retMsg, dataJsonObject, false);
    }

    /**
     * The return code and data are dropped; subscribers see only retMsg as the exception message.
     */
    public void onSystemError(String retCode, String retMsg, JSONObject dataJsonObject) {
        try {
            emitter.onError(new RuntimeException(retMsg));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCache(JSONObject dataJsonObject) {
        // isCache true leaves the stream open, so a later network result can still emit; cache
        // then success gives onNext(cached), onNext(fresh), onComplete.
        onResponseSuccess("cache", "cache result", dataJsonObject, true);
    }

    /**
     * A parse failure ends the stream with the JSONException and emits no item. Without a parser,
     * or when it gives null, no item is emitted.
     */
    private void onResponseSuccess(String retCode, String retMsg, JSONObject dataJsonObject, boolean isCache) {
        T outData = null;
        if (mParser != null) {
            try {
                outData = mParser.parse(dataJsonObject);
            } catch (JSONException e) {
                emitter.onError(e);
                return;
            }
        }
        if (outData != null) {
            emitter.onNext(outData);
        }
        if (!isCache) {
            emitter.onComplete();
        }
    }
}

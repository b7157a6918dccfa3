/*
 * Implements the IRemoteBaseListener side of the Rx bridge used for remote requests, including
 * cache callbacks. Business errors end the stream with an MtopResponseErrorException carrying code
 * and message, and system errors add the raw response body parsed as fastjson JSON. A null
 * response ends the stream with a RuntimeException on the error paths, or just completes it on
 * success. Cached data emits without completing, while onCacheHit completes the stream outright.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.IMtopCacheHitResultListener;
import com.global.seller.center.middleware.net.mtop.IMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.util.Logger2;

import io.reactivex.ObservableEmitter;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

class RxRemoteListener<T> implements IRemoteBaseListener, IMtopCacheResultListener<JSONObject>, IMtopCacheHitResultListener {

    private ObservableEmitter<T> emitter;
    private IParser<T> mParser;


    public RxRemoteListener(ObservableEmitter<T> emitter, IParser<T> parser) {
        this.emitter = emitter;
        this.mParser = parser;
    }

    @Override
    public void onCacheHit() {
        // After a cache hit the stream is finished, so no later network result reaches the
        // subscriber.
        emitter.onComplete();
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        try {
            if (mtopResponse == null) {
                emitter.onError(new RuntimeException("error, mtop response is null"));
            } else {
                emitter.onError(new MtopResponseErrorException(mtopResponse.getRetCode(), mtopResponse.getRetMsg()));
                Logger2.logMessage(mtopResponse.getRetMsg());
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (mtopResponse != null) {
            onSuccess(mtopResponse.getDataJsonObject(), mtopResponse.isApiSuccess(), false);
        } else {
            emitter.onComplete();
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        try {
            if (mtopResponse != null) {
                String errCode = mtopResponse.getRetCode();
                String errMsg = mtopResponse.getRetMsg();
                com.alibaba.fastjson.JSONObject errData = null;
                try {
                    // The body bytes are decoded with the platform default charset; if parsing
                    // fails, errData stays null and the error is still emitted without it.
                    byte[] byteData = mtopResponse.getBytedata();
                    if(byteData != null) {
                        errData = JSON.parseObject(new String(byteData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onError(new MtopResponseErrorException(errCode,errMsg,errData));
            } else {
                emitter.onError(new RuntimeException("\"system error, mtop response is null\""));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCache(JSONObject dataJson) {
        // Cache data is treated as an API success and leaves the stream open for the network
        // result.
        onSuccess(dataJson, true, true);
    }


    private void onSuccess(JSONObject resultJson, boolean isApiSuccess, boolean isCache) {
        T outData = null;
        if (mParser != null) {
            try {
                outData = mParser.parse(resultJson);
            } catch (JSONException e) {
                emitter.onError(e);
                return;
            }
        } else {
            // With no parser, a successful API call emits Boolean true cast to T, so such requests
            // need T to be Boolean or a supertype of it, or subscribers get a ClassCastException.
            if (isApiSuccess) {
                outData = (T) new Boolean(true);
            }
        }
        emitter.onNext(outData);
        if (!isCache) {
            emitter.onComplete();
        }
    }

}

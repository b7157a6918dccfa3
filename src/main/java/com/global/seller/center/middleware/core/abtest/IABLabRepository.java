/*
 * Declares an asynchronous lookup of AB experiment results as an Observable of JSON, plus a
 * generic success/error callback shape.
 */
package com.global.seller.center.middleware.core.abtest;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

public interface IABLabRepository {

    /**
     * 请求AB实验结果
     */
    Observable<JSONObject> requestLab(String key, String bizKey);

    interface Callback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String errorMsg);
    }
}

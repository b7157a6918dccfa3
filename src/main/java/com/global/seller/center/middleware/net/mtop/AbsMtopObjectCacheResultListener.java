/*
 * Turns a successful response into a typed object: the data JSON is serialized to text, handed to
 * convert, and the result goes to onDataSuccess. Cached data arrives separately through onCache,
 * and onCacheHit does nothing unless overridden.
 */
package com.global.seller.center.middleware.net.mtop;

import org.json.JSONObject;

/**
 * Cache Object
 */
public abstract class AbsMtopObjectCacheResultListener<T> extends AbsMtopListener implements IMtopCacheResultListener<T>, IMtopCacheHitResultListener {

    @Override
    public void onCacheHit() {
    }

    /**
     *
     * @param dataJson  说明这是来自缓存的数据，可以根据业务情况继续处理，比如显示缓存，然后等待接口返回之后进行校验等
     */
    @Override
    public abstract void onCache(T dataJson);

    @Override
    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJsonObject) {
        // A success with no data JSON is reported through onResponseError with the original code
        // and message.
        if (null != dataJsonObject) {
            onDataSuccess(convert(dataJsonObject.toString()));
        } else {
            /*
             * 这个需要使用者自己看返回码和返回result中是什么，根据情况处理
             */
            onResponseError(retCode, retMsg, dataJsonObject);
        }
    }

    public abstract T convert(String dataJsonString);

    /**
     *
     * @param data 说明这是一个正确的响应代码
     */
    public abstract void onDataSuccess(T data);

    @Override
    public abstract void onResponseError(String retCode, String retMsg, JSONObject dataJsonObject);
}

/*
 * Base for each mtop API call in this package: a subclass supplies the API name, version,
 * parameters and a parser. sendRequest builds a LazMtopRequest from those hooks and starts a
 * LazMtopClient with this object as its callback. On success parseResponse turns the JSON into T
 * before the listener gets it; on error the listener gets the raw MtopResponse and message.
 * destroy cancels the client in flight.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

import com.zalnotra.android.compat.network.LazMtopClient;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseMtopDataRequest<T> extends LazAbsRemoteListener{

    /**
     * Both callbacks receive the request itself, so one listener can tell which call answered.
     */
    public interface ResponseListener<T> {
        void onResponseSuccess(BaseMtopDataRequest<T> request, T data);
        void onResponseError(BaseMtopDataRequest<T> request, MtopResponse response, String error);
    }

    /**
     * Kept for the life of the object and filled by addApiParams on each send; callers can add
     * keys through getParams before sending.
     */
    private JSONObject mParams = new JSONObject();

    /**
     * Null before sendRequest and after destroy.
     */
    private LazMtopClient mClient;

    private ResponseListener<T> mResponseListener;

    public BaseMtopDataRequest(ResponseListener<T> listener) {
        this.mResponseListener = listener;
    }

    public abstract String getApiName();
    public abstract String getApiVersion();
    public abstract void addApiParams(JSONObject params);

    @Nullable
    public abstract T parseResponse(JSONObject jsonObject);

    /**
     * 请求方式,默认GET
     * @return method
     */
    public MethodEnum method() {
        return MethodEnum.GET;
    }

    /**
     * 是否需要登录会话,默认不需要
     * @return boolean
     */
    public boolean isSessionSensitive() {
        return false;
    }

    public void sendRequest() {
        // Every call builds a fresh request and client and replaces the stored reference.
        mClient = new LazMtopClient(createRequest(), this);
        mClient.startRequest();
    }

    private LazMtopRequest createRequest() {
        LazMtopRequest request = new LazMtopRequest(getApiName(), getApiVersion());
        // Parameters are gathered at send time, so fields a subclass sets before sendRequest are
        // included.
        addApiParams(mParams);
        request.requestParams = mParams;
        request.httpMethod = method();
        request.sessionSensitive = isSessionSensitive();
        return request;
    }

    public void destroy() {
        if (mClient != null) {
            mClient.cancelRequest();
        }
        // Cleared after cancelling, so a second destroy does nothing.
        mClient = null;
    }

    public JSONObject getParams() {
        return mParams;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String msg) {
        if (mResponseListener != null) {
            mResponseListener.onResponseError(BaseMtopDataRequest.this, mtopResponse, msg);
        }
    }

    @Override
    public void onResultSuccess(JSONObject o) {
        // The response is parsed before the listener check, so parseResponse runs even when no
        // listener was given.
        T data = parseResponse(o);
        if (mResponseListener != null) {
            mResponseListener.onResponseSuccess(BaseMtopDataRequest.this, data);
        }
    }
}

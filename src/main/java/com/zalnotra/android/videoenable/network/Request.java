/*
 * Describes one MTOP API call as a mutable fluent object. Setters store name, version, timeouts,
 * retries, parameters, method, listener and response class. startRequest turns these into an
 * MtopRequest, then into a MtopBusiness built from the SDK runtime's Mtop instance, applying only
 * the settings that were given. cancel and isCanceled act on the MtopBusiness kept from the last
 * startRequest, so they only have an effect after it.
 */
package com.zalnotra.android.videoenable.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoenable.utils.Predictions;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class Request implements Serializable {

    private String apiName;
    private String apiVersion;
    /**
     * -1 means unset. Only positive values reach the business object, so 0 also leaves the library
     * default.
     */
    private int connectionTimeoutMills = -1;
    private int socketTimeoutMills = -1;
    /**
     * Zero by default; only a positive count is passed on.
     */
    private int retryTimes;
    private JSONObject requestParams;
    private MethodEnum method = MethodEnum.GET;
    private boolean sessionSensitive;
    private IRemoteBaseListener listener;
    private String requestParamsString;
    private MtopBusiness mtopBusiness;
    private Class<?> responseClazz;

    private Request(String apiName, String apiVersion){
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public static Request create(String apiName, String apiVersion){
        return new Request(apiName, apiVersion);
    }

    public static Request create(String apiName){
        // Version defaults to "1.0" when only the name is given.
        return new Request(apiName, "1.0");
    }

    /**
     * Returns null when the name or version is empty. That makes startRequest skip all setup and
     * leave mtopBusiness unchanged.
     */
    private MtopRequest generateMtopRequest() {
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
            new StringBuilder().append("generateMtopRequest apiName or apiVersion is empty ").append(apiName).append('-').append(apiVersion);
            return null;
        } else {
            MtopRequest request = new MtopRequest();
            request.setApiName(this.apiName);
            request.setVersion(this.apiVersion);
            request.setNeedEcode(this.sessionSensitive);
            // The raw string wins over the JSON object. If both are set, requestParams is ignored;
            // if neither is set, no data is attached.
            if (!TextUtils.isEmpty(this.requestParamsString)) {
                request.setData(this.requestParamsString);
            } else if (this.requestParams != null) {
                String data = JSON.toJSONString(this.requestParams);
                request.setData(data);
            }

            return request;
        }
    }

    /**
     * Does nothing before startRequest has created a business object.
     */
    public void cancel() {
        if (this.mtopBusiness != null) {
            this.mtopBusiness.m0();
        }

    }

    public boolean isCanceled() {
        // Before any business object exists, the request counts as cancelled.
        return this.mtopBusiness == null ? true : this.mtopBusiness.A0();
    }

    public Request setApiName(String apiName){
        this.apiName = apiName;
        return this;
    }

    public Request setApiVersion(String apiVersion){
        this.apiVersion = apiVersion;
        return this;
    }

    public Request setConnectionTimeoutMills(int connectionTimeoutMills){
        this.connectionTimeoutMills = connectionTimeoutMills;
        return this;
    }

    public Request setListener(IRemoteBaseListener listener){
        this.listener = listener;
        return this;
    }

    public Request setMethod(MethodEnum method){
        this.method = method;
        return this;
    }

    public Request setRequestParams(JSONObject requestParams){
        this.requestParams = requestParams;
        return this;
    }

    public Request setRequestParamsString(String requestParams){
        this.requestParamsString = requestParams;
        return this;
    }

    public Request setResponseClass(Class<?> clazz){
        this.responseClazz = clazz;
        return this;
    }

    public Request setRetryTimes (int retryTimes){
        this.retryTimes = retryTimes;
        return this;
    }

    public Request setSessionSensitive(boolean sessionSensitive){
        this.sessionSensitive = sessionSensitive;
        return this;
    }

    public Request setSocketTimeoutMills(int socketTimeoutMills){
        this.socketTimeoutMills = socketTimeoutMills;
        return this;
    }

    /**
     * Only this overload checks responseClazz with Predictions.notNull; it then starts with
     * cancelPrevious false.
     */
    public Request startRequest() {
        Predictions.notNull(responseClazz);
        return startRequest(false);
    }

    public Request startRequest(boolean cancelPrevious) {
        MtopRequest mtopRequest = generateMtopRequest();

        if (mtopRequest != null) {
            // Each call replaces any earlier business object, so later cancel and isCanceled calls
            // see only the latest one.
            this.mtopBusiness = MtopBusiness.k0(LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getMtopInstance(), mtopRequest);
            // X runs only when cancelPrevious is true, before any other setting is applied.
            if (cancelPrevious) {
                this.mtopBusiness.X();
            }

            this.mtopBusiness.reqMethod(this.method);
            // With the default -1 or with 0 this step is skipped; a value of 5000 sets a 5000 ms
            // connection timeout.
            if (this.connectionTimeoutMills > 0) {
                this.mtopBusiness.setConnectionTimeoutMilliSecond(this.connectionTimeoutMills);
            }

            if (this.socketTimeoutMills > 0) {
                this.mtopBusiness.setSocketTimeoutMilliSecond(this.socketTimeoutMills);
            }

            // The retry count is passed to z only when positive.
            if(this.retryTimes > 0){//达到重试能力
                this.mtopBusiness.z(this.retryTimes);
            }

            if (listener != null) {
                this.mtopBusiness.G0(this.listener);
            }

            // n1 is called last with the response class, after method, timeouts, retries and
            // listener have been applied.
            this.mtopBusiness.n1(this.responseClazz);
        }

        // Returns this even when no request was built, so the return value cannot signal failure;
        // isCanceled reports true if nothing was ever started.
        return this;
    }
}

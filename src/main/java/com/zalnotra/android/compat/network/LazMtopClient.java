/*
 * Wraps one MtopBusiness request built from a LazMtopRequest description. The constructor converts
 * the description to an MtopRequest and applies headers, HTTP method, timeouts, retries and the
 * result listener. The remaining methods add query parameters, set headers, start the request, run
 * it synchronously or cancel it. If the description is null or fails checkValid, no request is
 * built, every method does nothing, and syncRequest returns null.
 */
package com.zalnotra.android.compat.network;


import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 包括请求发送、取消等功能
 */
public class LazMtopClient {
    /**
     * Null when the request description was invalid; every method checks it before use.
     */
    private MtopBusiness mtopBusiness;

    private LazAbsRemoteListener listener;

    /**
     * 构造方法
     */
    public LazMtopClient(LazMtopRequest lazMtopRequest, LazAbsRemoteListener lazListener) {

        MtopRequest mtopRequest = generateMtopRequest(lazMtopRequest);
        listener = lazListener;

        if (mtopRequest != null) {
            mtopBusiness = MtopBusiness.k0(LazMtop.getMtopInstance(), mtopRequest);

            // header eagleEye
            if (!TextUtils.isEmpty(lazMtopRequest.isolateTag)) {
                Map<String, String> headerMaps = new HashMap<String, String>();
                headerMaps.put("EagleEye-UserData", lazMtopRequest.isolateTag);
                mtopBusiness.r(headerMaps);
                mtopBusiness.b("tb_eagleeyex_scm_project", lazMtopRequest.isolateTag);
            }

            // handle http method
            mtopBusiness.reqMethod(lazMtopRequest.httpMethod);

            // Timeouts and the retry count are applied only when positive, so zero or negative
            // values leave the library defaults in place.
            if (lazMtopRequest.connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(lazMtopRequest.connectionTimeoutMills);
            }

            if (lazMtopRequest.socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(lazMtopRequest.socketTimeoutMills);
            }

            if (lazMtopRequest.retryTimes > 0) {
                mtopBusiness.z(lazMtopRequest.retryTimes);
            }

            if (lazMtopRequest.useWua) {
                mtopBusiness.X();
            }

            if (listener != null) {
                // Registers the adapter so results reach onResultSuccess or onResultError.
                mtopBusiness.G0((listener));
            }
        }
    }

    /**
     * 构造mtoprequest对象
     */
    private MtopRequest generateMtopRequest(LazMtopRequest lazMtopRequest) {
        if (lazMtopRequest != null && lazMtopRequest.checkValid()) {
            MtopRequest request = new MtopRequest();
            request.setApiName(lazMtopRequest.mtopApiName);
            request.setVersion(lazMtopRequest.mtopApiVersion);
            request.setNeedEcode(lazMtopRequest.sessionSensitive);

            JSONObject jo = lazMtopRequest.requestParams;
            if (jo != null) {
                // Request params are serialized to a JSON string as the request data; with no
                // params, no data is set.
                String joString = JSON.toJSONString(jo);
                request.setData(joString);
            }

            return request;
        }

        return null;
    }

    public void addQueryParam(String name, String value) {
        if (mtopBusiness == null) {
            return;
        }
        // Pairs with an empty name or value are skipped, so addQueryParams also drops such entries
        // silently.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }

        mtopBusiness.b(name, value);
    }

    public void addQueryParams(Map<String,String> queryParams) {
        if (mtopBusiness == null) {
            return;
        }

        if (queryParams == null || queryParams.isEmpty()) {
            return;
        }

        for (Map.Entry<String,String> entry : queryParams.entrySet()) {
            addQueryParam(entry.getKey(), entry.getValue());
        }
    }

    public void cancelRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.m0();
        }

        // Clearing the field drops this client's own reference to the listener after cancelling.
        listener = null;
    }

    public void setHeaders(Map<String, String> headers) {
        if (mtopBusiness != null) {
            mtopBusiness.r(headers);
        }
    }

    public MtopResponse syncRequest() {
        if (mtopBusiness != null) {
            // Returns null instead of running anything when no request was built.
            return mtopBusiness.syncRequest();
        }
        return null;
    }

    public void startRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.l1();
        }
    }

    public void startRequest(Class<?> clazz) {
        if (mtopBusiness != null) {
            mtopBusiness.n1(clazz);
        }
    }

}

/*
 * Wraps one Mtop call. The constructor validates a LazMtopRequest and turns it into an MtopRequest
 * whose data is the params serialized to JSON. It then configures an MtopBusiness on the shared
 * LazMtop instance with the request's method, timeouts, retries and listener. Callers run the call
 * asynchronously with startRequest or blocking with syncRequest, and can stop it with
 * cancelRequest. A null or invalid request leaves mtopBusiness null, so all three later calls do
 * nothing and syncRequest returns null.
 */
package com.zalnotra.android.share.network;


import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class LazMtopClient {
    private MtopBusiness mtopBusiness;
    private LazAbsRemoteListener listener;

    public LazMtopClient(LazMtopRequest mtopRequest, LazAbsRemoteListener listener) {
        MtopRequest mtopApiRequest = generateMtopRequest(mtopRequest);
        this.listener =listener;
        if (mtopApiRequest != null) {
            mtopBusiness = MtopBusiness.k0(LazMtop.getMtopInstance(), mtopApiRequest);
            if(!TextUtils.isEmpty(mtopRequest.isolateTag)){
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("EagleEye-UserData", mtopRequest.isolateTag);
                mtopBusiness.r(headers);
                mtopBusiness.b("tb_eagleeyex_scm_project", mtopRequest.isolateTag);
            }

            mtopBusiness.reqMethod(mtopRequest.httpMethod);
            // Timeouts and retries are applied only when positive, so a zero or negative field
            // leaves the business object's own setting untouched.
            if (mtopRequest.connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(mtopRequest.connectionTimeoutMills);
            }
            if (mtopRequest.socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(mtopRequest.socketTimeoutMills);
            }
            if (mtopRequest.retryTimes > 0) {
                mtopBusiness.z(mtopRequest.retryTimes);
            }
            if (mtopRequest.useWua) {
                mtopBusiness.X();
            }
            if (listener!= null) {
                mtopBusiness.G0(listener);
            }
        }
    }



    /**
     * 生成Mtop的请求参数
     *
     * @param mtopRequest
     * @return MtopRequest参数封装对象
     */
    private MtopRequest generateMtopRequest(LazMtopRequest mtopRequest) {
        // checkValid decides what counts as a usable request; failing it, or a null request,
        // yields null so that no MtopBusiness is built.
        if (mtopRequest == null || !mtopRequest.checkValid()) {
            return null;
        }
        MtopRequest mtopApiRequest = new MtopRequest();
        mtopApiRequest.setApiName(mtopRequest.mtopApiName);
        mtopApiRequest.setVersion(mtopRequest.mtopApiVersion);
        // The sessionSensitive field maps onto the request's needEcode flag.
        mtopApiRequest.setNeedEcode(mtopRequest.sessionSensitive);
        if (mtopRequest.requestParams != null) {
            mtopApiRequest.setData(JSON.toJSONString(mtopRequest.requestParams));
        }
        return mtopApiRequest;
    }

    /**
     * 取消当前 Mtop 请求
     */
    public void cancelRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.m0();
        }
        // The listener reference is cleared after the business call is cancelled, even when no
        // business was ever built.
        listener = null;
    }

    /**
     * 启动请求
     */
    public void startRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.l1();
        }
    }

    /**
     * 同步请求方式
     *
     * @return MtopResponse
     */
    public MtopResponse syncRequest() {
        if (mtopBusiness != null) {
            return mtopBusiness.syncRequest();
        }
        return null;

    }


}

/*
 * Wraps one request: the constructor converts a LazMtopRequest into an MtopRequest, creates a
 * business object on the runtime provider's Mtop instance, and applies the request's options and
 * listener to it. When the request is null or fails checkValid, no business object is made. Then
 * startRequest does nothing, syncRequest returns null and cancelRequest only clears the listener.
 */
package com.zalnotra.android.feedgenerator.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.base.FeedGeneratorSDKRuntime;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class LazMtopClient {

    /**
     * Stays null for an invalid request; each public method checks it before use.
     */
    private MtopBusiness mtopBusiness;
    private LazAbsRemoteListener listener;

    /**
     * 当前类的构造器
     *
     * @param mtopRequest - 请求体数据
     */
    public LazMtopClient(LazMtopRequest mtopRequest, LazAbsRemoteListener listener) {
        // Built first so that an invalid request skips all of the setup below.
        MtopRequest mtopReq = generateMtopRequest(mtopRequest);
        this.listener = listener;
        if (mtopReq != null) {

            // 对MtopBusiness进行初始化
            mtopBusiness = MtopBusiness.k0(
                    FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getMtopInstance(),
                    mtopReq
            );

            // A null or empty tag is not forwarded; a set tag is passed both in a header map and
            // under a fixed key.
            if(!TextUtils.isEmpty(mtopRequest.isolateTag)) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("EagleEye-UserData", mtopRequest.isolateTag);
                mtopBusiness.r(headers);
                mtopBusiness.b("tb_eagleeyex_scm_project", mtopRequest.isolateTag);
            }
            mtopBusiness.reqMethod(mtopRequest.httpMethod);
            // Zero or negative values, like the default -1, skip the setter and keep the business
            // object's own timeout.
            if (mtopRequest.connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(mtopRequest.connectionTimeoutMills);
            }
            if (mtopRequest.socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(mtopRequest.socketTimeoutMills);
            }
            // The default of 0 retries skips this call.
            if (mtopRequest.retryTimes > 0) {
                mtopBusiness.z(mtopRequest.retryTimes);
            }
            if (mtopRequest.useWua) {
                mtopBusiness.X();
            }

            if(listener != null) {
                mtopBusiness.G0(this.listener);
            }
        }
    }

    /**
     * 生成Mtop请求的MtopRequest对象
     *
     * @param mtopRequest - 请求体数据
     * @return MtopRequest对象
     */
    private MtopRequest generateMtopRequest(LazMtopRequest mtopRequest) {
        // Returns null for a null or invalid request, which the constructor takes as the signal to
        // skip setup.
        if (mtopRequest != null && mtopRequest.checkValid()) {
            MtopRequest request = new MtopRequest();
            request.setApiName(mtopRequest.mtopApiName);
            request.setVersion(mtopRequest.mtopApiVersion);
            request.setNeedEcode(mtopRequest.sessionSensitive);

            // Without params no data string is set; with them, the params are set as their JSON
            // text, e.g. {"id":5}.
            if (mtopRequest.requestParams != null) {
                String jsonString = JSON.toJSONString(mtopRequest.requestParams);
                request.setData(jsonString);
            }

            return request;
        }

        return null;
    }

    public void startRequest() {
        if(mtopBusiness != null) {
            mtopBusiness.l1();
        }
    }

    public MtopResponse syncRequest() {
        if(mtopBusiness != null) {
            return mtopBusiness.syncRequest();
        }
        return null;
    }

    public void cancelRequest() {
        if(mtopBusiness != null) {
            mtopBusiness.m0();
        }
        listener = null;
    }
}

/*
 * Implements the pop layer API with two remote requests that are built through the Request builder
 * and started at once, each wrapping an IRemoteBaseListener that maps the network result onto the
 * caller's Callback. The exposure report passes a prebuilt JSON string and only signals success or
 * failure. The config fetch sends a parameter map, decodes the response body as UTF-8 JSON and
 * adds a map of timing figures. In both requests, system errors take the same path as ordinary
 * errors.
 */
package com.zalnotra.android.provider.poplayer;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LazPopLayerDataSource implements ILazPopLayerAPI {

    @Override
    public void callbackOnExposure(@NonNull String paramJsonString, @NonNull Callback callback) {
        Request.newBuilder()
                .setApiName("mtop.com.lazada.stars.prod.generic.service.strategyTouchCallback")
                .setVersion("1.0")
                .setParamJsonString(paramJsonString)
                .setListener(new IRemoteBaseListener() {
                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // With a null response no callback runs at all, so the caller gets no
                        // failure signal.
                        if (mtopResponse != null) {
                            callback.onFailure(mtopResponse, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                        }
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // The response body is not read; success only means the request completed.
                        callback.onSuccess(null, null);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        onError(i, mtopResponse, o);
                    }
                }).build().startRequest();
    }

    /**
     * PopLayer: 获取广告页配置信息
     */
    @Override
    public void getPopLayerConfigInfo(Map<String, String> params, Callback callback) {
        // Taken before the request is built so every duration below is measured from the moment
        // the call was made.
        final long startTime = System.currentTimeMillis();

        LazPopLayerUtils.loge("getPopLayerConfigInfo params:"+params);
        Request.newBuilder()
                .setApiName("mtop.lazada.usergrowth.multiorder.getPoplayerConfigAndVoucher")
                .setVersion("1.0")
                .setParams(params)
                .setListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        long mtopResultTime = System.currentTimeMillis();
                        long mtopReqTime = System.currentTimeMillis() - startTime;
                        LazPopLayerUtils.loge("getPopLayerConfigInfo mtopReqTime："+mtopReqTime);
                        try {
                            String traceId = LazPopLayerUtils.getTraceIdByResponse(mtopResponse);
                            // Covers only the trace id lookup above, since the body is decoded and
                            // parsed after this point; mtopTotalTime likewise ends before parsing.
                            long mtopParseTime = System.currentTimeMillis() - mtopResultTime;
                            long mtopTotalTime = System.currentTimeMillis() - startTime;

                            // Times are milliseconds stored as strings; for a start at 1000 and a
                            // result at about 1250, mtopReqTime is roughly "250".
                            Map<String, String> timeMap = new HashMap<>();
                            timeMap.put("traceId", traceId);
                            timeMap.put("mtopReqTime", String.valueOf(mtopReqTime));
                            timeMap.put("mtopParseTime", String.valueOf(mtopParseTime));
                            timeMap.put("mtopTotalTime", String.valueOf(mtopTotalTime));

                            String dataStr = new String(mtopResponse.getBytedata(), "utf-8");
                            JSONObject dataJsonObject = JSON.parseObject(dataStr);
                            // Called inside the try, so an exception thrown by the callback itself
                            // is also reported as a parse failure through onFailure.
                            callback.onSuccess(dataJsonObject, timeMap);
                        }catch (Throwable throwable){
                            callback.onFailure(mtopResponse, "JSON_PARSE_EXCEPTION", "json parse error");
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // The error is logged with the trace id, then passed on with the
                        // response's own return code and message.
                        String traceId = LazPopLayerUtils.getTraceIdByResponse(mtopResponse);
                        LazPopLayerUtils.loge("getPopLayerConfigInfo mtop error, errorCode:" + mtopResponse.getRetCode() + ", errorMessage:" + mtopResponse.getRetMsg() + ", traceId:" +traceId);
                        callback.onFailure(mtopResponse, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        onError(i, mtopResponse, o);
                    }
                }).build().startRequest();
    }
}

/*
 * Sends MTOP requests for the messaging kit through MtopBusiness, pushing the current login
 * session into the "INNER" Mtop instance before each send. asyncRequest and syncRequest take a
 * ready MtopRequest, while onAsyncRequest builds one from a map of string keys and answers an
 * IResultListener with a status code and a result map. Successes report 200 and commit a success
 * count and a timing stat; errors, system errors and responses that are not API successes share
 * one onError path that reports 2000 and commits a failure.
 */
package com.global.seller.center.business.message.connection;

import android.text.TextUtils;

import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import app.mtop.MtopRequestBuilder;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;
import service.ServiceLocator;

public class MtopConnectionImpl extends MtopConnectionAdapter {

    public static String LOG_TAG = "MtopConnectionImpl";

    @Override
    public void asyncRequest(MtopRequest mtopRequest, final Class clazz, final IRemoteListener listener) {
        // The session is pushed after the business object is built but before startRequest, so the
        // update is in place when the request goes out.
        MtopBusiness mtopBusiness = MtopRequestBuilder.newMtopBusiness(mtopRequest);
        fixAeSession();
        mtopBusiness.registerListener(listener).startRequest(clazz);
    }

    /**
     * Reads the session id and user id from the ISessionService found through ServiceLocator and
     * passes both to z on the Mtop instance named "INNER". With no session service it only logs,
     * and the caller's request still goes ahead.
     */
    public final void fixAeSession() {
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);

        if (sessionService != null) {
            LogHelper.debug(LOG_TAG, "fixAeSession, sid: " + sessionService.getSessionId());
            Mtop.instance("INNER", AppContext2.getContext()).z(sessionService.getSessionId(), sessionService.getUserId());
        } else {
            LogHelper.info(LOG_TAG, "fixAeSession, sessionService is null");
        }
    }


    @Override
    public Result syncRequest(MtopRequest mtopRequest, Class clazz, JsonObjectConvert jsonObjectConvert, boolean b) {
        fixAeSession();
        return super.syncRequest(mtopRequest, clazz, jsonObjectConvert, b);
    }

    @Override
    public Map<String, Object> onSyncRequest(Map<String, Object> map) {
        return null;
    }

    @Override
    public void onAsyncRequest(Map<String, Object> map, final IResultListener innerResultListener) {
        // Taken before the request is built, so timeCostNew covers building, sending and waiting,
        // in whatever unit MsgKitTimeUtil returns.
        final long beginTime = MsgKitTimeUtil.getCurrentTimeStamp();
        final MtopRequest mtopReq = new MtopRequest();
        // apiName, apiVersion and requestData are cast straight to String, so a value of another
        // type throws ClassCastException, and a missing key leaves the field null.
        mtopReq.setApiName((String) map.get("apiName"));
        mtopReq.setVersion((String) map.get("apiVersion"));
        // needEcode and needSession are applied only when the map holds a Boolean; a missing key
        // or another type keeps the MtopRequest default.
        Object needEcodeObj = map.get("needEcode");
        if(needEcodeObj instanceof Boolean) {
            mtopReq.setNeedEcode((Boolean) needEcodeObj);
        }
        Object needSessionObj = map.get("needSession");
        if(needSessionObj instanceof Boolean) {
            mtopReq.setNeedSession((Boolean) needSessionObj);
        }
        mtopReq.setData((String) map.get("requestData"));

        MtopBusiness mtopBusiness = MtopRequestBuilder.newMtopBusiness(mtopReq);
        fixAeSession();
        // Only the exact lowercase "post" selects POST, so "POST", a missing key or any other
        // value sends GET. requestContext comes back in every callback and is copied into the
        // result map.
        mtopBusiness.reqMethod("post".equals(map.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET)
                .reqContext(map.get("requestContext")).registerListener(new IRemoteBaseListener() {
            @Override
            public void onError(int i, final MtopResponse mtopResponse, final Object requestContext) {

                // responseData is added only when the response has a JSON data object, so
                // listeners must allow it to be absent; the other four keys are always put,
                // possibly with null values.
                innerResultListener.onResult(2000, new HashMap<String, Object>() {{
                    if (mtopResponse.getDataJsonObject() != null) {
                        put("responseData", mtopResponse.getDataJsonObject().toString());
                    }
                    put("retCode", mtopResponse.getRetCode());
                    put("retMsg", mtopResponse.getRetMsg());
                    put("responseCode", mtopResponse.getResponseCode());
                    put("requestContext", requestContext);
                }});

                if (isNonEmptyValue(mtopReq.getApiName())) {
                    String retCode = mtopResponse.getRetCode();
                    // When ErrorConstant.k accepts the return code while NetworkUtil still reports
                    // an available network, the failure is committed under a separate code; the
                    // listener above already received the unchanged retCode.
                    if (ErrorConstant.k(retCode) && NetworkUtil.isNetworkAvailable(Env.getApplication())) {
                        retCode = "NETWORK_AVALIABLE_BUT_MTOP_RETURN_NETWORK_ERROR";
                    }
                    MsgMonitor.commitFail("im",
                            "mtop_request_rate",
                            mtopReq.getApiName(),
                            retCode,
                            mtopResponse.getRetMsg());
                }

                LogHelper.info(LOG_TAG, "api: " + mtopReq.getApiName()
                        + ", retCode:" + mtopResponse.getRetCode() + ", msg:" + mtopResponse.getRetMsg());
            }

            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object requestContext) {
                // A response whose isApiSuccess is false goes to onError, so the listener sees
                // 2000 and a failure is committed. The 200 map carries no retMsg.
                if (mtopResponse.isApiSuccess()) {
                    innerResultListener.onResult(200, new HashMap<String, Object>() {{
                        put("retCode", mtopResponse.getRetCode());
                        put("responseCode", mtopResponse.getResponseCode());
                        if (mtopResponse.getDataJsonObject() != null) {
                            put("responseData", mtopResponse.getDataJsonObject().toString());
                        }
                        put("requestContext", requestContext);
                    }});
                    if (isNonEmptyValue(mtopReq.getApiName())) {
                        MsgMonitor.commitSuccess("im", "mtop_request_rate", mtopReq.getApiName());
                        // The cost stat is keyed by api name and version, e.g. a call that ends
                        // 350 units after beginTime commits timeCostNew = 350.0.
                        Map<String, String> dimensionValues = new HashMap<>();
                        dimensionValues.put("apiName", mtopReq.getApiName());
                        dimensionValues.put("apiVersion", mtopReq.getVersion());

                        Map<String, Double> measureValues = new HashMap<>();
                        measureValues.put("timeCostNew",
                                (double) (MsgKitTimeUtil.getCurrentTimeStamp() - beginTime));

                        MsgMonitor.commitStat("im", "mtop_request_cost_new",
                                dimensionValues, measureValues);
                    }
                } else {
                    onError(i, mtopResponse, requestContext);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object requestContext) {
                onError(i, mtopResponse, requestContext);
            }
        }).startRequest();


    }

    /**
     * Stores the response from whichever callback fires and wakes every thread waiting in lock.
     * mMtopResponse is written under sync, so read it after lock returns.
     */
    public static class MyRemoteBaseListener implements IRemoteBaseListener {

        public final Object sync = new Object();

        public MtopResponse mMtopResponse = null;

        private MyRemoteBaseListener() {
        }

        /**
         * Returns on the first notifyAll, after 60000 ms, or on interruption; in the last two
         * cases mMtopResponse stays null unless a callback already ran. The interrupt is only
         * printed, so the thread's interrupted flag stays cleared.
         */
        public void lock() {
            try {
                synchronized (sync) {
                    sync.wait(60000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            synchronized (sync) {
                this.mMtopResponse = mtopResponse;
                sync.notifyAll();
            }
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            synchronized (sync) {
                this.mMtopResponse = mtopResponse;
                sync.notifyAll();
            }
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            synchronized (sync) {
                this.mMtopResponse = mtopResponse;
                sync.notifyAll();

            }
        }

    }

    /**
     * 判断str是不是null、empty或"null"
     * @param str 待检测的字符串
     * @return true，有效；false，无效
     */
    public final boolean isNonEmptyValue(String str) {
        // Example: null and "" fail the first test, "null" fails the second, and "abc" returns
        // true.
        if (TextUtils.isEmpty(str)) {
            return false;
        } else if (TextUtils.equals("null", str)) {
            return false;
        } else {
            return true;
        }
    }

}

/*
 * Sends an MTOP network request described by the ability request's fields and reports the outcome
 * asynchronously through the ability callback. onExecuteWithData reads api, version, flags,
 * apiParams, httpMethod, timeouts and headers, builds an MtopRequest and an MtopBuilder from them,
 * and attaches a finish listener. The listener sends "success" with the response data copied into
 * a fastjson object, or "failure" with code and msg. The synchronous return value comes from
 * evaluating a DataExpression against the runtime context. Any throwable during setup is logged
 * and null is returned.
 */
package com.global.seller.center.chameleon.ability;

import abilityruntime.BackendUploader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.log.LLog;
import com.global.seller.center.chameleon.utils.CMLMtopUtil;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import ability.AbilityRequest;
import ability.AbilityResult;
import ability.AbilityRuntimeContext;
import abilitybase.AuthTracker;
import abilitybase.GlFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

import app.mtop.MtopRequestBuilder;

public class LazMtopAbility extends AuthTracker {


    @Override
    public AbilityResult onExecuteWithData(AbilityRequest abilityRequest, AbilityRuntimeContext abilityContext, AKIAbilityCallback akiAbilityCallback) {
        try{
            String api = abilityRequest.getString("api");
            String version = abilityRequest.getString("version");

            final MtopRequest request = new MtopRequest();
            request.setApiName(api);
            request.setVersion(version);

            // A missing needEcode key makes getBoolean return null, which is mapped to false
            // rather than unboxed, since unboxing null would throw NullPointerException;
            // needSession and useWua follow the same pattern.
            boolean needEcode = abilityRequest.getBoolean("needEcode") != null?abilityRequest.getBoolean("needEcode"):false;
            request.setNeedEcode(needEcode);
            boolean needSession = abilityRequest.getBoolean("needSession") != null?abilityRequest.getBoolean("needSession"):false;
            request.setNeedSession(needSession);


            // apiParams is copied entry by entry into a HashMap; an absent or empty object leaves
            // the map empty, so setData is skipped below and the request carries no data string.
            JSONObject paramsObj =  abilityRequest.getJSONObject("apiParams");
            HashMap<String,Object> params = new HashMap<>();
            if (paramsObj != null) {
                Set<String> keys = paramsObj.keySet();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        params.put(key, paramsObj.get(key));
                    }

                }
            }


            if (!params.isEmpty()) {
                request.setData(CMLMtopUtil.convertMapToDataStr(params,true));
            }

            MtopBuilder clientBuilder;

            // needEcode picks which MtopRequestBuilder factory creates the client; the same
            // request object is passed to both.
            if (needEcode) {
                clientBuilder = MtopRequestBuilder.newMtopBuilder(request);
            }else{
                clientBuilder = MtopRequestBuilder.buildMtopBuilder(request);
            }


            // GET is the default; httpMethod must match a MethodEnum constant name exactly, e.g.
            // "POST", while text such as "post" makes valueOf throw IllegalArgumentException,
            // which is swallowed so GET remains.
            MethodEnum method = MethodEnum.GET;
            String httpMethod= abilityRequest.getString("httpMethod");
            if (!TextUtils.isEmpty(httpMethod)) {
                try{
                    method = MethodEnum.valueOf(httpMethod);
                }catch (Exception e) {
                    //DO NOTHING
                }
            }

            clientBuilder.reqMethod(method);

            // Only positive timeouts are applied; zero or negative values leave the builder's own
            // settings untouched.
            int connectionTimeoutMills = abilityRequest.getInt("connectionTimeoutMills");
            if (connectionTimeoutMills > 0) {
                clientBuilder.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
            }


            int socketTimeoutMills = abilityRequest.getInt("socketTimeoutMills");
            if (socketTimeoutMills > 0) {
                clientBuilder.setSocketTimeoutMilliSecond(socketTimeoutMills);
            }


            boolean useWua = abilityRequest.getBoolean("useWua") != null?abilityRequest.getBoolean("useWua"):false;
            if (useWua) {
               clientBuilder.X();
            }


            // Header values are read with getString, so non-string values such as numbers are
            // passed on as their string form.
            JSONObject headers = abilityRequest.getJSONObject("headers");
            HashMap<String,String> stringHeaders = new HashMap<>();
            if (headers != null) {
                Set<String> keys = headers.keySet();
                if (keys != null && keys.size() > 0) {
                    for (String key : keys) {
                        String v = headers.getString(key);
                        stringHeaders.put(key,v);
                    }

                }
            }

            if (!stringHeaders.isEmpty()) {
                clientBuilder.r(stringHeaders);
            }


            clientBuilder.E(JsonTypeEnum.JSON);

            clientBuilder.c(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    // code and msg stay empty when the event or response is null, or when a
                    // successful API returns no data object, so those cases still report "failure"
                    // with empty code and msg.
                    String code = "";
                    String msg = "";
                    try{
                        if (mtopFinishEvent !=null && mtopFinishEvent.mtopResponse != null) {
                            MtopResponse response = mtopFinishEvent.mtopResponse;
                            if (!response.isApiSuccess()) {
                                code = response.getRetCode();
                                msg = response.getRetMsg();
                            }else{
                                // The response data is an org.json object; its keys are copied one
                                // by one into a fastjson JSONObject so the callback receives the
                                // fastjson type.
                                org.json.JSONObject dataJsonObj = response.getDataJsonObject();
                                if (dataJsonObj != null) {
                                    Iterator<String> iterator = dataJsonObj.keys();
                                    JSONObject dataJSONObject = new JSONObject();
                                    while(iterator.hasNext()){
                                        String key = iterator.next();
                                        dataJSONObject.put(key,dataJsonObj.opt(key));
                                    }
                                    akiAbilityCallback.callback("success",new GlFilter(dataJSONObject));
                                    // Returning here means the failure report below runs only when
                                    // no success was sent.
                                    return;
                                }
                            }
                        }

                        JSONObject errorJSONObject = new JSONObject();
                        errorJSONObject.put("code",code);
                        errorJSONObject.put("msg",msg);
                        akiAbilityCallback.callback("failure",new GlFilter(errorJSONObject));
                    }catch (Throwable e) {
                        LLog.e("LazMtopAbility","process mtop exception",e);
                    }
                }
            });

            clientBuilder.f();


            // The DataExpression is evaluated with null arguments; abilityContext must be a
            // BackendUploader and the result a JSONObject, otherwise the cast throws and the outer
            // catch turns it into a null return.
            expression.DataExpression script = new expression.DataExpression();

            Object r = script.evalWithArgs(null,((BackendUploader)abilityContext).getRuntimeHolder().getDXRuntimeContext());


            JSONObject sycResult = (JSONObject)r;
            return new GlFilter(sycResult);

        }catch(Throwable e) {
            LLog.e("LazMtopAbility","execute exception",e);
        }

        return null;
    }

    /**
     * Creates a fresh ability for every build call and ignores the data argument.
     */
    public static class Builder implements AKIBuilderAbility {

        @Override
        public LazMtopAbility build(Object data) {
            return new LazMtopAbility();
        }
    }

}

/*
 * Sends one prefetch request over Mtop and turns the outcome into either a PrefetchData or a
 * failure code and message for an OnGetPrefetchDataListener. fetchPrefetchData builds a POST
 * request from the model's api, v and data fields. It applies timeout and retry values that
 * PrefetchSwitches supplies as strings, and registers a listener whose three callbacks each end in
 * either onSuccess or dispatchFailure. reportFailure takes the code from the response, or falls
 * back to code1 with an unknown-error message.
 */
package com.global.seller.center.container.h5.prefetch.net;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.container.h5.prefetch.model.PrefetchData;
import com.global.seller.center.container.h5.prefetch.model.PrefetchRequestModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import app.context.AppContext2;
import app.prefetch.PrefetchConstants;
import app.prefetch.PrefetchSwitches;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class DataPrefetchNetUtils {

    public interface OnGetPrefetchDataListener {
        void onFail(String code, String message);

        void onSuccess(PrefetchData data);
    }

    /**
     * Used by all three failure paths of the network listener, and forwards its arguments
     * unchanged to reportFailure.
     */
    public static void dispatchFailure(int errType, MtopResponse response, Object requestContext, OnGetPrefetchDataListener listener) {
        reportFailure(errType, response, requestContext, listener);
    }

    /**
     * pre-fetch error handle, reports the response's code and message to the listener
     */
    public static void reportFailure(int errType, MtopResponse response, Object requestContext, OnGetPrefetchDataListener listener) {
        String errMsg;
        String errCode;

        // Defaults used when there is no response at all.
        errMsg = PrefetchConstants.unknownErrorMessage;
        errCode = PrefetchConstants.code1;

        try {
            if (response != null) {
                errMsg = response.getRetMsg();
                // A non-zero response code wins, so 500 is sent as "500". With a zero code, the
                // response's mappingCode is sent instead.
                if (response.getResponseCode() != 0) {
                    errCode = String.valueOf(response.getResponseCode());
                } else {
                    errCode = response.mappingCode;
                }
            }

            // The listener is called inside the try. If it throws, the catch below calls it a
            // second time with code1.
            listener.onFail(errCode, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail(PrefetchConstants.code1, PrefetchConstants.nativeExceptionMessage + e.getMessage());
        }

    }


    public static void fetchPrefetchData(PrefetchRequestModel model, @NonNull OnGetPrefetchDataListener onGetPrefetchDataListener) {
        // A null model returns silently, so the listener is never called.
        if (model == null) {
            return;
        }
        String apiName = model.api;
        String apiVersion = model.v;
        JSON dataParams = model.data;

        Mtop mtopInstance = Mtop.instance(AppContext2.getContext());
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.setNeedEcode(false);
        // Without data, the request carries no body parameters.
        if (dataParams != null) {
            request.setData(dataParams.toJSONString());
        }
        // mtopBusiness
        MtopBusiness business = MtopBusiness.build(mtopInstance, request);
        business.reqMethod(MethodEnum.POST);
        // These switch values are parsed as integers. A non-numeric value throws
        // NumberFormatException here, before any request is sent.
        business.setConnectionTimeoutMilliSecond(Integer.parseInt(PrefetchSwitches.getPrefetchConnTimeout()));
        business.setSocketTimeoutMilliSecond(Integer.parseInt(PrefetchSwitches.getPrefetchSocketTimeout()));
        business.z(Integer.parseInt(PrefetchSwitches.getPrefetchRetryTime()));
        business.G0(new IRemoteBaseListener() {

            @Override
            public void onError(int errType, MtopResponse response, Object requestContext) {
                dispatchFailure(errType, response, requestContext, onGetPrefetchDataListener);
                LogHelper.debug("DataPrefetchNetUtils", "mtop onError->" + response);
            }

            @Override
            public void onSuccess(int errType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
                LogHelper.debug("DataPrefetchNetUtils", "mtop onSuccess->" + response);
                // A success with no body bytes is still reported as a failure, through the same
                // path as onError.
                if (response != null && response.getBytedata() != null) {
                    byte[] data = response.getBytedata();
                    // The bytes are decoded with the platform's default charset.
                    onGetPrefetchDataListener.onSuccess(new PrefetchData(new String(data)));
                } else {
                    dispatchFailure(errType, response, requestContext, onGetPrefetchDataListener);
                }
            }

            @Override
            public void onSystemError(int errType, MtopResponse response, Object requestContext) {
                dispatchFailure(errType, response, requestContext, onGetPrefetchDataListener);
                LogHelper.info("DataPrefetchNetUtils", "mtop onSystemError->" + response);
            }
        });
        business.X();
        business.n1(null);

    }

}

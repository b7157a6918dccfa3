/*
 * Sends one feed-creation request over MTOP and turns the outcome into an ISendCommentListener
 * call plus an AppMonitor success or failure alarm. createFeed builds a POST request whose
 * parameters are the serialized feed and apiVersion 11, stores the listener and client in fields,
 * and starts the request. destory cancels the client and drops the listener. The response
 * callbacks read the listener field rather than the argument, so nothing is delivered after
 * destory.
 */
package com.zalnotra.android.feedgenerator.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.feedgenerator.base.network.LazAbsRemoteListener;
import com.zalnotra.android.feedgenerator.base.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateFeedService {
    /**
     * Used as the monitor point; alarm dimensions join the country code and API_VERSION with a
     * semicolon, ending in ;1.0 here.
     */
    public String API_NAME = "mtop.lazada.store.feed.create";
    public String API_VERSION = "1.0";
    public ISendCommentListener listener;
    public LazMtopClient client;

    /**
     * 发布Feed
     */
    public void createFeed(final String postFeedParam, final ISendCommentListener listener) {
        final LazMtopRequest request = new LazMtopRequest(API_NAME, API_VERSION);
        JSONObject params = new JSONObject();
        params.put("postFeedParam", postFeedParam);
        params.put("apiVersion", 11);
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        // A second createFeed on the same instance overwrites this listener and the client field.
        this.listener = listener;
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject dataObject) {
                // A success response without a data object is still treated as a failure, reported
                // with null code and description.
                if (dataObject == null) {
                    AppMonitor.Alarm.commitFail("lazandroid_feed_generator", API_NAME,
                            String.format("%s;%s", CommonUtils.getCountryCode(), API_VERSION), null, null);
                    if (CreateFeedService.this.listener != null) {
                        CreateFeedService.this.listener.onSentFailed(null, null);
                    }
                } else {
                    AppMonitor.Alarm.commitSuccess("lazandroid_feed_generator", request.mtopApiName,
                            String.format("%s;%s", CommonUtils.getCountryCode(), request.mtopApiVersion));
                    if (CreateFeedService.this.listener != null) {
                        CreateFeedService.this.listener.onSendSuccess(dataObject);
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String responseData) {
                String errorCode = null;
                String errorDescription = null;
                if (mtopResponse != null) {
                    org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    String code = null, message = null;
                    try {
                        // If the data object or its error member is missing, this throws and is
                        // caught, leaving code and message null so that the ret code and message
                        // are used instead.
                        org.json.JSONObject errorObject = jsonObject.getJSONObject("error");
                        code = errorObject.optString("code");
                        message = errorObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Server-supplied error fields win; only when both are empty do the MTOP ret
                    // code and message become the reported error.
                    if (TextUtils.isEmpty(code) && TextUtils.isEmpty(message)) {
                        errorCode = mtopResponse.getRetCode();
                        errorDescription = mtopResponse.getRetMsg();
                    } else {
                        errorCode = code;
                        errorDescription = message;
                    }
                    // The alarm always records the ret code and message, even when the listener
                    // receives the server's own error fields.
                    AppMonitor.Alarm.commitFail("lazandroid_feed_generator", request.mtopApiName,
                            String.format("%s;%s", CommonUtils.getCountryCode(), request.mtopApiVersion), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                }
                if (CreateFeedService.this.listener != null) {
                    CreateFeedService.this.listener.onSentFailed(errorCode, errorDescription);
                }
            }

        });
        client.startRequest();
    }

    /**
     * A second call does nothing more, since both fields are already null.
     */
    public void destory() {
        if (client != null) {
            client.cancelRequest();
            client = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public interface ISendCommentListener {
        /**
         * 发送成功
         */
        void onSendSuccess(JSONObject result);

        /**
         * 发送失败
         */
        void onSentFailed(String errorCode, String errorDescription);
    }

}

/*
 * Sends one feed-deletion request over MTOP for a feed id and reports only pass or fail to an
 * ISendCommentListener, with no details. The request parameters are the feedId and apiVersion 11.
 * The listener and client are kept in fields, and destory cancels the request and drops the
 * listener, so later responses are ignored. A transport success counts as a deletion only when the
 * data's result field is non-zero. Everything else is a failure, and each outcome is also recorded
 * as an AppMonitor alarm.
 */
package com.zalnotra.android.feedgenerator.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.feedgenerator.base.network.LazAbsRemoteListener;
import com.zalnotra.android.feedgenerator.base.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;

import mtopsdk.mtop.domain.MtopResponse;

public class DeleteFeedService {
    public String API_NAME = "mtop.lazada.store.feed.delete";
    public String API_VERSION = "1.0";
    /**
     * The response callbacks read this at call time, so clearing it in destory silences them.
     */
    public ISendCommentListener listener;
    public LazMtopClient client;

    /**
     * 删除Feed
     */
    public void deleteFeed(String feedId, final ISendCommentListener listener) {
        final LazMtopRequest request = new LazMtopRequest(API_NAME, API_VERSION);
        JSONObject params = new JSONObject();
        params.put("feedId", feedId);
        params.put("apiVersion", 11);
        request.setRequestParams(params);
        this.listener = listener;
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject dataObject) {
                // A missing data object fails, with null code and message in the alarm.
                if (dataObject == null) {
                    AppMonitor.Alarm.commitFail("lazandroid_feed_generator", API_NAME,
                            String.format("%s;%s", CommonUtils.getCountryCode(), API_VERSION), null, null);
                    if (DeleteFeedService.this.listener != null) {
                        DeleteFeedService.this.listener.onSentFailed();
                    }
                } else {
                    // getIntValue yields 0 when result is absent, so such a response fails just
                    // like an explicit 0; a result of 1, for example, reaches onSendSuccess.
                    int ret = dataObject.getIntValue("result");
                    if (ret == 0) {
                        // Placeholders that reach the alarm when the error object or its fields
                        // are absent; a missing error object makes getString throw, which is
                        // caught, leaving both as NULL.
                        String code = "NULL";
                        String msg = "NULL";
                        try {
                            JSONObject object = dataObject.getJSONObject("error");
                            code = object.getString("code");
                            msg = object.getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppMonitor.Alarm.commitFail("lazandroid_feed_generator", API_NAME,
                                String.format("%s;%s", CommonUtils.getCountryCode(), API_VERSION), code, msg);
                        if (DeleteFeedService.this.listener != null) {
                            // The listener receives no code or message, so callers only learn that
                            // the deletion failed.
                            DeleteFeedService.this.listener.onSentFailed();
                        }
                    } else {
                        AppMonitor.Alarm.commitSuccess("lazandroid_feed_generator", request.mtopApiName,
                                String.format("%s;%s", CommonUtils.getCountryCode(), request.mtopApiVersion));
                        if (DeleteFeedService.this.listener != null) {
                            DeleteFeedService.this.listener.onSendSuccess();
                        }
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String responseData) {
                // With a null response nothing is recorded in the monitor, but the listener is
                // still told the deletion failed.
                if (mtopResponse != null) {
                    org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    String code = null, message = null;
                    try {
                        org.json.JSONObject errorObject = jsonObject.getJSONObject("error");
                        code = errorObject.optString("code");
                        message = errorObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(code) && TextUtils.isEmpty(message)) {
                        mtopResponse.getRetCode();
                        mtopResponse.getRetMsg();
                    }
                    // Whatever the data's error fields hold, the alarm records the MTOP ret code
                    // and message.
                    AppMonitor.Alarm.commitFail("lazandroid_feed_generator", request.mtopApiName,
                            String.format("%s;%s", CommonUtils.getCountryCode(), request.mtopApiVersion), mtopResponse.getRetCode(), mtopResponse.getRetMsg());

                }
                if (DeleteFeedService.this.listener != null) {
                    DeleteFeedService.this.listener.onSentFailed();
                }
            }

        });
        client.startRequest();

    }

    /**
     * Cancels an in-flight request and clears both fields; a later deleteFeed sets them up again.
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
        void onSendSuccess();

        /**
         * 发送失败
         */
        void onSentFailed();
    }
}

/*
 * Fetches a live stream's details with a single MTOP request and passes the parsed result, or the
 * failure code, to a listener supplied by the caller; getChatRoomUsers only logs its arguments.
 * getVideoInfo keeps the listener and the client in fields. This lets destroy clear the listener
 * and cancel the request in flight. Callbacks read the field rather than the parameter, so each
 * new call changes where any pending response is delivered.
 */
package com.taobao.taolive.sdk.core.impl;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.common.LiveDetail;

import external.modules.live.sdk.core.LiveSdkManager;
import external.modules.live.sdk.util.LiveLogger;

import mtopsdk.mtop.domain.MtopResponse;

public class TBLiveDataProvider implements ILiveDataProvider {
    private static final String logTag = TBLiveDataProvider.class.getSimpleName();
    private String apiName = "mtop.lazada.live.query.latest";

    private String apiVersion = "1.0";
    private IGetVideoInfoListener videoInfoListener;
    private LazMtopClient mtopClient;

    @Override
    public void getVideoInfo(final String liveId, final String userId, String params, final IGetVideoInfoListener listener) {
        LiveLogger.log(logTag, "getVideoInfo --- feedId = " + liveId + " userId = " + userId + " jsonStr = " + params);

        // Stored so that destroy() can null it. Both callbacks check this field before reporting.
        videoInfoListener = listener;

        LazMtopRequest mtopRequest = new LazMtopRequest(apiName,apiVersion);

        JSONObject requestParams = new JSONObject();
        // The request body carries only bizCode and creatorId (the userId argument). liveId and
        // params are only logged.
        requestParams.put("bizCode", LiveSdkManager.getInstance().getBizCode());
        requestParams.put("creatorId", userId);
        mtopRequest.requestParams = requestParams;
        mtopRequest.sessionSensitive = true;
        mtopClient = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                if (videoInfoListener != null) {
                        // fastjson maps the response's "data" object onto LiveDetail. If that key
                        // is missing, null is passed on as a success.
                        LiveDetail response = data.getObject("data", LiveDetail.class);
                        videoInfoListener.onGetVideoInfoSuccess(response);
                }
            }

            @Override
            public void onResultError(MtopResponse response, String msg) {
                if (videoInfoListener != null) {
                    // Only the MtopResponse's ret code reaches the listener; msg is dropped.
                    videoInfoListener.onGetVideoInfoFail(response.getRetCode());
                }
            }
        });

        mtopClient.startRequest();

    }

    @Override
    public void getChatRoomUsers(String roomId, int startIndex, int size, IGetChatRoomUsersListener listener) {
        LiveLogger.log(logTag, "getChatRoomUserList --- roomId = " + roomId + " startIndex = " + startIndex + " size = " + size);
    }

    @Override
    public void destroy() {
        // The listener is cleared before cancelling, so a callback that still arrives after
        // destroy is ignored.
        videoInfoListener = null;
        if (mtopClient != null) {
            mtopClient.cancelRequest();
        }
    }
}

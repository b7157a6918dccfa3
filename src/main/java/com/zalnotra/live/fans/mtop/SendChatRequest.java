/*
 * Posts a chat message to a live room with a login session, sending the sender's nickname and the
 * host's user id with it.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class SendChatRequest extends BaseMtopDataRequest<String>{

    private String liveUuid;
    private long hostUserId;
    private String msg;
    private String nickName;
    public static final String TAG = "GetChatDataRequest";

    /**
     * The arguments are the live id, the message text, the sender's nickname, the host user id and
     * the listener, in that order.
     */
    public SendChatRequest(String liveUuidEntity, String message, String nn, long userid, ResponseListener responseListener) {
        super(responseListener);
        this.liveUuid = liveUuidEntity;
        msg = message;
        nickName = nn;
        hostUserId = userid;
    }

    /**
     * Request type is left at the base default of GET.
     */
    @Override
    public void addApiParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        params.put("msgBody", msg);
        params.put("userNickname", nickName);
        params.put("hostUserId", hostUserId);
    }

    @Nullable
    @Override
    public String parseResponse(JSONObject jsonObject) {
        // The "data" field is read as a string and handed to the listener; it is null when the
        // field is absent.
        return jsonObject.getObject("data", String.class);
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.interactive.chatmsg.send";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public boolean isSessionSensitive() {
        return true;
    }

}

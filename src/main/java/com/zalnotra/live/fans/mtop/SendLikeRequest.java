/*
 * Sends a count of likes for a live room together with the sender's nickname, using a logged-in
 * call.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class SendLikeRequest extends BaseMtopDataRequest<String>{
    private String liveUuid;
    private long digCount;
    private String nickName;
    /**
     * Public key name for the live id parameter that addApiParams writes.
     */
    public static final String PARAM_LIVE_UUID = "liveUuid";
    public static final String TAG = "GetChatDataRequest";

    public SendLikeRequest(String liveUuidEntity, long dc, String nn, ResponseListener responseListener) {
        super(responseListener);
        this.liveUuid = liveUuidEntity;
        // The dc argument is the number of likes sent as digCount in this call.
        digCount = dc;
        nickName = nn;
    }

    @Override
    public void addApiParams(JSONObject params) {
        params.put(PARAM_LIVE_UUID, liveUuid);
        params.put("digCount", digCount);
        params.put("userNickname", nickName);
    }

    @Nullable
    @Override
    public String parseResponse(JSONObject jsonObject) {
        // Reads the "data" field as a string for the listener; it is null when the field is
        // absent.
        return jsonObject.getObject("data", String.class);
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.interactive.digmsg.send";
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

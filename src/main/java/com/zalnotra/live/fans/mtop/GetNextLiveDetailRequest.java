/*
 * Queries a live room's details by liveUuid and an int action with version 1.1 of the API, and
 * keeps the raw data object alongside the parsed LiveDetail.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.model.common.LiveDetail;

public class GetNextLiveDetailRequest extends BaseMtopDataRequest<LiveDetail> {

    private String liveUuid;
    private int action;
    public GetNextLiveDetailRequest(String liveUuid, int action, ResponseListener<LiveDetail> listener) {
        super(listener);
        this.liveUuid = liveUuid;
        this.action = action;
    }

    @Override
    public void addApiParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        params.put("action",action);
    }

    /**
     * Holds the raw "data" object of the latest parsed response; null until one has been parsed.
     */
    private JSONObject mJSONObject;
    public JSONObject getJSONObject(){
        return  mJSONObject;
    }
    @Nullable
    @Override
    public LiveDetail parseResponse(JSONObject jsonObject) {
        // Stored before conversion, so callers can later read fields that LiveDetail does not map.
        mJSONObject = jsonObject.getJSONObject("data");
        String dataAsString = mJSONObject.toJSONString();
        // Parsing goes through a string copy of the data into LiveDetail.
        return JSON.parseObject(dataAsString, LiveDetail.class);
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.query";
    }

    @Override
    public String getApiVersion() {
        return "1.1";
    }

    @Override
    public boolean isSessionSensitive() {
        return false;
    }


}

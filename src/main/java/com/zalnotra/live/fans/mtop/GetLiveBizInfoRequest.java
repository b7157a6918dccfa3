/*
 * Fetches business information for a live room by its liveUuid without needing a login session.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.fans.model.LiveBizInfoModel;

public class GetLiveBizInfoRequest extends BaseMtopDataRequest<LiveBizInfoModel>{

    private String liveUuid;

    public GetLiveBizInfoRequest(String liveUuid, ResponseListener<LiveBizInfoModel> listener) {
        super(listener);
        this.liveUuid = liveUuid;
    }

    @Override
    public void addApiParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
    }

    @Nullable
    @Override
    public LiveBizInfoModel parseResponse(JSONObject jsonObject) {
        // The "data" object is written back to a string and parsed again, turning it into a
        // LiveBizInfoModel.
        JSONObject data = jsonObject.getJSONObject("data");
        String dataAsString = data.toJSONString();
        return JSON.parseObject(dataAsString, LiveBizInfoModel.class);
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.query.post";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public boolean isSessionSensitive() {
        // Stated explicitly, although it matches the base default of no session.
        return false;
    }
}

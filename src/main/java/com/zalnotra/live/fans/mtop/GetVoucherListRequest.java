/*
 * Sends a logged-in voucher query with fixed parameters and does not read the answer.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class GetVoucherListRequest extends BaseMtopDataRequest {
    public GetVoucherListRequest(ResponseListener responseListener) {
        super(responseListener);
    }

    @Override
    public void addApiParams(JSONObject params) {
        // liveUuid, pageSize 10 and currentPage 1 are constants here; nothing comes from the
        // constructor.
        params.put("liveUuid", "0d0c4673-79ad-4a54-8352-e841b7301327");
        params.put("pageSize", 10);
        params.put("currentPage", 1);
    }

    @Nullable
    @Override
    public Object parseResponse(JSONObject jsonObject) {
        // Success reaches the listener with null data.
        return null;
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.interactive.voucher.query";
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

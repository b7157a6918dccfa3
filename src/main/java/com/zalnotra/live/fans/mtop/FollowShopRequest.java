/*
 * Follows a shop by its id with a logged-in call.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class FollowShopRequest extends BaseMtopDataRequest {
    private long shopId;

    public FollowShopRequest(long shopId, ResponseListener listener) {
        super(listener);
        this.shopId = shopId;
    }

    @Override
    public void addApiParams(JSONObject params) {
        params.put("shopId", shopId);
    }

    @Nullable
    @Override
    public Object parseResponse(JSONObject jsonObject) {
        // The response is not read, so a successful follow reaches the listener with null data.
        return null;
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.shop.follow.byshopid.follow";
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

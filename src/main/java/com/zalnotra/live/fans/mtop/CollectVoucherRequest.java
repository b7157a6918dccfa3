/*
 * Claims a voucher from a seller's promotion with a logged-in POST call, and reports the display
 * message the server returns as the result.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MethodEnum;

public class CollectVoucherRequest extends BaseMtopDataRequest<String>{
    private String spreadId;
    private long mSellerId;
    public static final String TAG = "GetChatDataRequest";

    public CollectVoucherRequest(long shopId, String sId, ResponseListener listener) {
        super(listener);
        this.mSellerId = shopId;
        this.spreadId = sId;
    }

    @Override
    public void addApiParams(JSONObject params) {
        // The shopId constructor argument is sent as sellerId, and the sId argument as spreadId.
        params.put("sellerId", mSellerId);
        params.put("spreadId", spreadId);
        // applyValue is always sent as 1.
        params.put("applyValue", 1);
    }

    @Override
    public MethodEnum method() {
        return MethodEnum.POST;
    }

    @Nullable
    @Override
    public String parseResponse(JSONObject jsonObject) {
        // Expects the response to contain an errorCode object; its displayMessage string becomes
        // the data given to the listener.
        return jsonObject.getJSONObject("errorCode").getString("displayMessage");
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.promotion.voucher.spread";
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

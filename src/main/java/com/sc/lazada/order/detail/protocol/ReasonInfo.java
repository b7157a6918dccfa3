package com.sc.lazada.order.detail.protocol;

import org.json.JSONObject;

/**
 * A reason the seller can give for rejecting a return.
 */
public class ReasonInfo implements JsonPacelable {

    public String reasonId;
    public String reasonName;

    @Override
    public void fillData(JSONObject json) {
        reasonId = json.optString("reasonId");
        reasonName = json.optString("reasonName");
    }
}

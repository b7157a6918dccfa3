package com.sc.lazada.order.detail.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A return order's history: one row per step, each with its status and time.
 */
public class OrderHistoryInfo implements JsonPacelable {

    public List<OrderHistoryItemInfo> historyList = new ArrayList<>();

    /** Reads the steps from "historyList", in the response's "model" when it has one. */
    @Override
    public void fillData(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject model = json.optJSONObject("model");
        JSONArray list = (model != null ? model : json).optJSONArray("historyList");
        historyList.addAll(Utils.fillDataList(list, OrderHistoryItemInfo.class));
    }

    public static class OrderHistoryItemInfo extends ItemInfo implements JsonPacelable {

        public String status;
        public String time;

        @Override
        public void fillData(JSONObject json) {
            status = json.optString("status");
            time = json.optString("time");
            name = json.optString("name", null);
            value = json.optString("value", null);
        }
    }
}

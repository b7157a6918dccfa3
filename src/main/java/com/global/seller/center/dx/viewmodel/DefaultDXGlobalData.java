package com.global.seller.center.dx.viewmodel;

import com.alibaba.fastjson.JSONObject;

/** Reads the values from the global section named by the view model's root name; none before the first response. */
public class DefaultDXGlobalData implements IDXGlobalData {

    public JSONObject root = new JSONObject();

    @Override
    public void initRoot(JSONObject global, String rootName) {
        JSONObject section = global == null ? null : global.getJSONObject(rootName);
        root = section == null ? new JSONObject() : section;
    }

    @Override
    public JSONObject getJsonObject(String key) {
        return root.getJSONObject(key);
    }

    @Override
    public String getString(String key) {
        return root.getString(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return root.getBooleanValue(key);
    }
}

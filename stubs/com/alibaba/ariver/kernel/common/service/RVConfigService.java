package com.alibaba.ariver.kernel.common.service;

import com.alibaba.fastjson.JSONArray;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVConfigService, with what the app calls. */
public class RVConfigService {
    public String getConfig(String string, String string2) {
        return null;
    }
    public boolean getConfigBoolean(String string, boolean flag) {
        return false;
    }
    public JSONArray getConfigJSONArray(String string) {
        return null;
    }
    public String getConfigWithProcessCache(String string, Object arg) {
        return null;
    }
}

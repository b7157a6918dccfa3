package com.taobao.pha.core.utils;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the progressive hybrid app container (pha) SDK: CommonUtils, with what the app calls. */
public class CommonUtils {
    public static String getEventScriptString(String string, JSONObject jSONObject, String string2) {
        return null;
    }
}

package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: JSONUtils, with what the app calls. */
public class JSONUtils {
    public static boolean contains(JSONObject jSONObject, String string) {
        return false;
    }
    public static boolean getBoolean(JSONObject jSONObject, String string, boolean flag) {
        return false;
    }
    public static int getInt(JSONObject jSONObject, String string) {
        return 0;
    }
    public static int getInt(JSONObject jSONObject, String string, int value) {
        return 0;
    }
    public static JSONObject getJSONObject(JSONObject jSONObject, String string, Object arg) {
        return null;
    }
    public static String getString(JSONObject jSONObject, String string) {
        return null;
    }
    public static String getString(JSONObject jSONObject, String string, String string2) {
        return null;
    }
    public static Map jsonToMap(JSONObject jSONObject, Map map) {
        return null;
    }
    public static JSONObject parseObject(String string) {
        return null;
    }
    public static Bundle toBundle(JSONObject jSONObject) {
        return null;
    }
    public static Object toStringArray(JSONArray jSONArray) {
        return null;
    }
}

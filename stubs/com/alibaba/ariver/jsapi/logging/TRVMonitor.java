package com.alibaba.ariver.jsapi.logging;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: TRVMonitor, with what the app calls. */
public class TRVMonitor {
    public void trackAlarm(boolean flag, String string, String string2, String string3, String string4, String string5) {
    }
    public void trackCounter(String string, String string2, int value, String string3) {
    }
    public void trackStat(String string, String string2, JSONObject jSONObject, JSONObject jSONObject2) {
    }
}

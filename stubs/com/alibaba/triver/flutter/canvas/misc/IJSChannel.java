package com.alibaba.triver.flutter.canvas.misc;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: IJSChannel, with what the app calls. */
public interface IJSChannel {
    void sendEventToJs(String string, JSONObject jSONObject);
    void sendResultToJs(JSONObject jSONObject, Object arg);
}

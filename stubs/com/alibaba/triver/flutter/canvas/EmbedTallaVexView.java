package com.alibaba.triver.flutter.canvas;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: EmbedTallaVexView, with what the app calls. */
public class EmbedTallaVexView {
    public void sendEvent(String string, JSONObject jSONObject, Object arg) {
    }
}

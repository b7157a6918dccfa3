package com.taobao.themis.solution.solution.widget.platformview;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container (themis) SDK: JSEventDelegate, with what the app calls. */
public class JSEventDelegate {
    public void sendEvent(String string, JSONObject jSONObject) {
    }
}

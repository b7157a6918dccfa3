package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: IEmbedCallback, with what the app calls. */
public interface IEmbedCallback {
    void onResponse(JSONObject jSONObject);
}

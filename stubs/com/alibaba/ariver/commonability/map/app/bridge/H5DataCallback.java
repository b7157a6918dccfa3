package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: H5DataCallback, with what the app calls. */
public interface H5DataCallback<T> {
    void callback(T t);
    void callback(JSONObject jSONObject);
}

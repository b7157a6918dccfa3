package com.alibaba.triver.preload;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: IDynamicPluginParam, with what the app calls. */
public interface IDynamicPluginParam {
    default JSONObject addParam() {
        return null;
    }
}

package com.alibaba.triver.kernel;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: ISupportShareAppMessage, with what the app calls. */
public interface ISupportShareAppMessage extends Render {
    JSONObject getShareInfo(String string);
}

package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.common.WidgetError;

/** Stand-in for the mini-app container kernel (ariver) SDK: RenderCallContext, with what the app calls. */
public class RenderCallContext {
    public String getAction() {
        return null;
    }
    public String getEventId() {
        return null;
    }
    public JSONObject getParam() {
        return null;
    }
    public Render getTarget() {
        return null;
    }
    public static WidgetError newBuilder(Object arg) {
        return null;
    }
}

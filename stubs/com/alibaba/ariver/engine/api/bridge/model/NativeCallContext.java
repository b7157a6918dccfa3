package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Parcel;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: NativeCallContext, with what the app calls. */
public class NativeCallContext {
    public NativeCallContext() {
    }
    public NativeCallContext(Object arg) {
    }
    public static Object generateUniqueId() {
        return null;
    }
    public Object getContextId() {
        return null;
    }
    public String getId() {
        return null;
    }
    public String getName() {
        return null;
    }
    public Node getNode() {
        return null;
    }
    public JSONObject getParams() {
        return null;
    }
    public String getPluginId() {
        return null;
    }
    public Render getRender() {
        return null;
    }
    public Object getSource() {
        return null;
    }
    public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.StatData getStatData() {
        return null;
    }
    public void writeToParcel(Parcel parcel, int value) {
    }

    public static class Builder<T> {
        public Object build() {
            return null;
        }
    }

    public static class StatData {
        public long triggerTimeStamp;
    }
}

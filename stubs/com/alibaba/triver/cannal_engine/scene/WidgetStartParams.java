package com.alibaba.triver.cannal_engine.scene;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetStartParams, with what the app calls. */
public class WidgetStartParams {
    public void build() {
    }
    public Object getDebugUrl() {
        return null;
    }
    public Object getMetaInfo() {
        return null;
    }
    public Object getSceneParams() {
        return null;
    }
    public Object getVersion() {
        return null;
    }
    public Object getWidgetId() {
        return null;
    }
}

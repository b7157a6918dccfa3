package com.alibaba.triver.cannal_engine.widgetInfo;

/** Stand-in for the mini-app container kit (triver) SDK: TRWidgetInfo, with what the app calls. */
public class TRWidgetInfo {
    public String getMetaInfo() {
        return null;
    }
}

package com.alibaba.triver.cannal_engine.common;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetError, with what the app calls. */
public class WidgetError {
    public String action;
    public String errorCode;
    public String errorMsg;

    public WidgetError() {
    }
    public WidgetError(String string, String string2) {
    }
}

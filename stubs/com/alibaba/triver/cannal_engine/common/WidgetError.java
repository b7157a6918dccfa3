package com.alibaba.triver.cannal_engine.common;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetError, with what the app calls. */
public class WidgetError {
    public Object action;
    public Object errorCode;
    public Object errorMsg;
}

package com.alibaba.triver.kit.error;

/** Stand-in for the mini-app container kit (triver) SDK: ErrorGuideRspData, with what the app calls. */
public class ErrorGuideRspData {
    public Object actionType;
    public Object buttonName;
    public Object buttonUrl;
    public Object errorInfo;
    public Object subErrorInfo;
}

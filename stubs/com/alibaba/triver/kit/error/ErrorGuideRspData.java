package com.alibaba.triver.kit.error;

/** Stand-in for the mini-app container kit (triver) SDK: ErrorGuideRspData, with what the app calls. */
public class ErrorGuideRspData {
    public String actionType;
    public String buttonName;
    public String buttonUrl;
    public String errorInfo;
    public String subErrorInfo;
}

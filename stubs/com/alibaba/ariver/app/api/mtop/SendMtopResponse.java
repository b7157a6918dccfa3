package com.alibaba.ariver.app.api.mtop;

/** Stand-in for the mini-app container kernel (ariver) SDK: SendMtopResponse, with what the app calls. */
public class SendMtopResponse {
    public byte[] data;
    public String errorCode;
    public String errorMsg;
    public boolean success;
}

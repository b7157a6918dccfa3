package com.alibaba.garbero.kit.api.model;

/** The answer of one gateway request: whether it succeeded, its body, and the error it gave. */
public class ResponseDO {
    public boolean success;
    public byte[] data;
    public String errorCode;
    public String errorMsg;
}

package com.alibaba.ability.result;

/** Stand-in for the container ability SDK SDK: ErrorResult, with what the app calls. */
public class ErrorResult extends ExecuteResult {
    public String code;
    public String msg;
    public Object data;

    public ErrorResult() {
    }

    public ErrorResult(String code) {
        this(code, null, null);
    }

    public ErrorResult(String code, String msg) {
        this(code, msg, null);
    }

    public ErrorResult(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}

package com.alibaba.ability.result;

/** Stand-in for the container ability SDK SDK: ErrorResult, with what the app calls. */
public class ErrorResult {
    public ErrorResult() {
    }
    public ErrorResult(String string, String string2, Object arg) {
    }
}

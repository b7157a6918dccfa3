package com.alibaba.ability.result;

/** Stand-in for the container ability SDK SDK: FinishResult, with what the app calls. */
public class FinishResult {
    public FinishResult() {
    }
    public FinishResult(Object arg, String string) {
    }
    public FinishResult(Object data) {
    }
}

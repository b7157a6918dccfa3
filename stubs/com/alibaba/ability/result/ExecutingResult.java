package com.alibaba.ability.result;

/** Stand-in for the container ability SDK SDK: ExecutingResult, with what the app calls. */
public class ExecutingResult extends ExecuteResult {
    public Object data;

    public ExecutingResult() {
    }

    public ExecutingResult(Object data) {
        this.data = data;
    }
}

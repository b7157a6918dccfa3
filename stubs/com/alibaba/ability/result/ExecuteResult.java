package com.alibaba.ability.result;

import java.util.Map;

/** Stand-in for the container ability SDK SDK: ExecuteResult, with what the app calls. */
public class ExecuteResult {
    protected int statusCode;
    protected Map<String, Object> data;

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, Object> getData() {
        return data;
    }
}

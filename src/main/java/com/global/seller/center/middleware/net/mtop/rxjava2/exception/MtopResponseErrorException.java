package com.global.seller.center.middleware.net.mtop.rxjava2.exception;

import com.alibaba.fastjson.JSONObject;

/**
 * A gateway answer that reports failure: its return code, message and, when there is one, the
 * error body.
 */
public class MtopResponseErrorException extends Exception {

    private final String code;
    private final JSONObject responseData;

    public MtopResponseErrorException(String code, String message) {
        this(code, message, null);
    }

    public MtopResponseErrorException(String code, String message, JSONObject responseData) {
        super(message);
        this.code = code;
        this.responseData = responseData;
    }

    public String getCode() {
        return code;
    }

    public JSONObject getResponseData() {
        return responseData;
    }
}

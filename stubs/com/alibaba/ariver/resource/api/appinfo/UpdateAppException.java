package com.alibaba.ariver.resource.api.appinfo;

import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdateAppException, with what the app calls. */
public class UpdateAppException extends RuntimeException {
    public UpdateAppException() {
    }
    public UpdateAppException(String string, String string2, Map<String, String> map) {
    }
    public UpdateAppException(String string, String string2) {
    }
    public String getCode() {
        return null;
    }
}

// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the engine's error codes (the
// ones callers compare against).
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_KEY_EXCEPTION_SDK_INIT("-2001", "sdk init failed"),
    WX_ERR_JS_EXECUTE("-2013", "js execute failed"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed"),
    WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("-1003", "bundle content length check failed");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

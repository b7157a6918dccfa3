// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXErrorCode, with only what the app calls.
package com.taobao.weex.common;

public class WXErrorCode {
    public static final Object WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED = null;
    public static final Object WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED = null;
    public static final Object WX_ERR_JS_EXECUTE = null;
    public static final WXErrorCode WX_KEY_EXCEPTION_SDK_INIT = null;
    public Object getErrorCode() { return null; }
    public Object getErrorMsg() { return null; }
}

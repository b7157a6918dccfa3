// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): an error to show in a
// TBErrorView.
package com.taobao.uikit.extend.component.error;

import java.util.Map;

public class Error {
    public String errorCode;
    public String errorMsg;
    public String url;
    public Map<String, String> extras;

    public static class Factory {
        public static Error newError(String errorCode, String errorMsg) {
            Error error = new Error();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }
    }
}

/*
 * Lists error kinds, each pairing a fixed code string with a string resource id. toJson turns one
 * into an object holding the code and the message text looked up from that id.
 */
package com.alibaba.garbero.kit.api.common;

import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

import app.util3.ResourceStrings;

public enum GarberoError {

    EMPTY_REQUEST_APP("AI_EMPTY_REQUEST_APP", R.string.garbero_appinfo_empty_request_app),
    SYSTEM_ERROR("AC_SYSTEM_ERROR", R.string.garbero_system_error),
    INVALID_APP_URL("AC_INVALID_APP_URL", R.string.garbero_appinfo_invalid_app_url),
    BAD_APP_CONFIG("AC_BAD_APP_CONFIG", R.string.garbero_appinfo_bad_app_config),
    PARAM_ERROR("AC_PARAM_ERROR", R.string.garbero_appinfo_param_error),
    INVALID_OPERATION("INVALID_OPERATION", R.string.garbero_appinfo_invalid_operation),
    JSC_INIT_TIMEOUT("RT_JSC_INIT_TIMEOUT", R.string.garbero_appinfo_jsc_init_timeout),
    LAUNCHER_COMMON_ERROR("AC_LAUNCHER_COMMON_ERROR", R.string.garbero_appinfo_launcher_common_error);

    /**
     * Code prefixes differ between constants, so callers should match whole codes.
     */
    public String errorCode;
    public int errorMsgResId;


    GarberoError(String errorCode, int errorMsgResId) {
        this.errorCode = errorCode;
        this.errorMsgResId = errorMsgResId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("errorCode", errorCode);
        // The message is resolved from the resource id on every call, not stored in the constant.
        json.put("errorMsg", ResourceStrings.getString(errorMsgResId));
        return json;
    }
}

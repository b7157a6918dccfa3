/*
 * Translates the raw error codes reported by each launch step into ErrorInfo2 values that carry a
 * public code, a display message and a show flag. Each enum constant pairs a code string with a
 * string resource id, and several constants share the package-error message. mapError branches
 * first on the step type name (UPDATE, OFFLINE, OFFLINE plus "Plugin", START, or anything else
 * including null) and then on the code. A code that no branch claims passes through unchanged.
 * isMtopErrorCodeMatch and isUpdateErrorCode test codes that mapError may have prefixed with
 * "AI_CODE_".
 */
package com.alibaba.garbero.kit.api.error;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

import app.util3.ResourceStrings;

/**
 * The errorCode of each constant equals its constant name, so one string serves as both the
 * identity and the code sent out.
 */
public enum GarberoErrors {

    AI_EMPTY_REQUEST_APP("AI_EMPTY_REQUEST_APP", R.string.garbero_appinfo_empty_request_app),
    AI_SYSTEM_ERROR("AI_SYSTEM_ERROR", R.string.garbero_system_error),
    AI_NO_APP_INFO("AI_NO_APP_INFO", R.string.garbero_ai_no_app_info),
    AI_RPC_EXCEPTION("AI_RPC_EXCEPTION", R.string.garbero_ai_rpc_error),
    AI_TIMEOUT("AI_TIMEOUT", R.string.garbero_ai_timeout),
    PKG_REQ_TIMEOUT("PKG_REQ_TIMEOUT", R.string.garbero_pkg_error),
    PKG_REQ_UNZIP_EXCEPTION("PKG_REQ_UNZIP_EXCEPTION", R.string.garbero_pkg_error),
    PKG_REQ_DOWNLOAD_ERROR("PKG_REQ_DOWNLOAD_ERROR", R.string.garbero_pkg_error),
    PKG_REQ_PLUGIN_UNZIP_EXCEPTION("PKG_REQ_PLUGIN_UNZIP_EXCEPTION", R.string.garbero_pkg_error),
    PKG_REQ_PLUGIN_DOWNLOAD_ERROR("PKG_REQ_PLUGIN_DOWNLOAD_ERROR", R.string.garbero_pkg_error),
    APPX_CHECK_FAILED("APPX_CHECK_FAILED", R.string.garbero_appx_check_fail),
    CTN_LAUNCH_NO_URL("CTN_LAUNCH_NO_URL", R.string.garbero_ctn_launch_no_url),
    CTN_ENGINE_INIT_FAIL("CTN_ENGINE_INIT_FAIL", R.string.garbero_ctn_engine_init_fail),
    CTN_REMO_UC_CANCELED("CTN_REMO_UC_CANCELED", R.string.garbero_pkg_error),
    CTN_REMO_UC_FAILED("CTN_REMO_UC_FAILED", R.string.garbero_pkg_error);

    GarberoErrors(String errorCode, int errorMsgResId) {
        this.errorCode = errorCode;
        this.errorMsgResId = errorMsgResId;
    }

    public String errorCode;
    public int errorMsgResId;

    /**
     * The message is resolved from the resource id on each call rather than stored in the
     * constant.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("errorCode", errorCode);
        json.put("errorMsg", ResourceStrings.getString(errorMsgResId));
        return json;
    }

    /**
     * Both tests are prefix checks. For example, errorCode "AI_CODE_2111" with mtopErrorCode
     * "2111" fails the first test and passes the second. Because only prefixes are compared,
     * "21110" also matches "2111".
     */
    public static boolean isMtopErrorCodeMatch(String errorCode, String mtopErrorCode) {
        if (errorCode == null) {
            return false;
        }

        boolean matches = false;
        if (errorCode.startsWith(mtopErrorCode)) {
            matches = true;
        } else if (errorCode.startsWith("AI_CODE_" + mtopErrorCode)) {
            matches = true;
        }
        return matches;
    }

    /**
     * Matches both the bare code and the prefixed form that mapError builds for unknown UPDATE
     * codes; TextUtils.equals turns a null code into false.
     */
    public static boolean isUpdateErrorCode(String errorCode) {
        return TextUtils.equals("AI_CODE_2111", errorCode) || TextUtils.equals("2111", errorCode);
    }

    /**
     * A null stepType falls into the final catch-all branch. UPDATE and OFFLINE answer every code.
     * The plugin, START and catch-all branches return early only for specific codes, and anything
     * else reaches the pass-through at the end.
     */
    public static ErrorInfo2 mapError(@Nullable String stepType, String errorCode, String errorMessage) {
        if (TextUtils.equals(stepType, StepType.UPDATE.name())) {
            if (TextUtils.equals(errorCode, AI_SYSTEM_ERROR.errorCode)) {
                return ErrorInfo2.fromError(AI_SYSTEM_ERROR);
            } else if (TextUtils.equals(errorCode, AI_EMPTY_REQUEST_APP.errorCode)) {
                return ErrorInfo2.fromError(AI_EMPTY_REQUEST_APP);
            } else if ("1".equals(errorCode)) {
                return ErrorInfo2.fromError(AI_NO_APP_INFO);
            } else if ("2".equals(errorCode)) {
                return ErrorInfo2.fromError(AI_RPC_EXCEPTION);
            } else if ("3".equals(errorCode)) {
                return ErrorInfo2.fromError(AI_TIMEOUT);
            } else {
                // Unknown update codes get a prefix, so "2111" becomes "AI_CODE_2111"; the result
                // keeps the caller's message and is marked to be shown.
                ErrorInfo2 result = ErrorInfo2.create("AI_CODE_" + errorCode, errorMessage);
                result.setShouldShow(true);
                return result;
            }
        } else if (TextUtils.equals(stepType, StepType.OFFLINE.name())) {
            // Code "4" and any unlisted code both give PKG_REQ_DOWNLOAD_ERROR, and every offline
            // result is marked to be shown.
            ErrorInfo2 errorInfo2 = null;
            if ("3".equals(errorCode)) {
                errorInfo2 = ErrorInfo2.fromError(PKG_REQ_TIMEOUT);
            } else if ("5".equals(errorCode)) {
                errorInfo2 = ErrorInfo2.fromError(PKG_REQ_UNZIP_EXCEPTION);
            } else if ("4".equals(errorCode)) {
                errorInfo2 = ErrorInfo2.fromError(PKG_REQ_DOWNLOAD_ERROR);
            } else {
                errorInfo2 = ErrorInfo2.fromError(PKG_REQ_DOWNLOAD_ERROR);
            }
            errorInfo2.shouldShow = true;
            return errorInfo2;
        } else if (TextUtils.equals(stepType, StepType.OFFLINE.name() + "Plugin")) {
            if ("5".equals(errorCode)) {
                return ErrorInfo2.fromError(PKG_REQ_PLUGIN_UNZIP_EXCEPTION);
            } else if ("4".equals(errorCode)) {
                try {
                    // The plugin code is the text before the first "|". A message with no "|"
                    // makes indexOf return -1, so substring throws, and a null message throws too.
                    // The catch then falls back to PKG_REQ_PLUGIN_DOWNLOAD_ERROR with the original
                    // message, and shouldShow stays false.
                    String errorCodeMsg = errorMessage.substring(0, errorMessage.indexOf("|"));
                    return ErrorInfo2.create("PKG_REQ_PLUGIN_ERROR_" + errorCodeMsg, errorMessage).setShouldShow(true);
                } catch (Exception e) {
                    RVLogger.e("GarberoErrors", "plugin: " + e);
                    return ErrorInfo2.create(PKG_REQ_PLUGIN_DOWNLOAD_ERROR.errorCode, errorMessage);
                }
            }
        } else if (TextUtils.equals(stepType, StepType.START.name())) {
            if ("6".equals(errorCode)) {
                return ErrorInfo2.create(CTN_LAUNCH_NO_URL.errorCode, errorMessage);
            }
        } else {
            if ("7".equals(errorCode)) {
                return ErrorInfo2.create(APPX_CHECK_FAILED.errorCode, errorMessage);
            } else if ("0".equals(errorCode)) {
                ErrorInfo2 result = ErrorInfo2.fromError(CTN_ENGINE_INIT_FAIL);
                result.shouldShow = true;
                return result;
            } else if ("10".equals(errorCode)) {
                // Only a message exactly equal to "CTN_REMO_UC_CANCELED" selects the canceled
                // constant; any other message, null included, selects the failed one.
                GarberoErrors errors;
                if (CTN_REMO_UC_CANCELED.errorCode.equals(errorMessage)) {
                    errors = CTN_REMO_UC_CANCELED;
                } else {
                    errors = CTN_REMO_UC_FAILED;
                }
                ErrorInfo2 errorInfo2 = ErrorInfo2.fromError(errors);
                errorInfo2.shouldShow = true;
                return errorInfo2;
            }
        }

        // The code and message are kept as given, and shouldShow stays false.
        return ErrorInfo2.create(errorCode, errorMessage);
    }

    public static class ErrorInfo2 {
        public boolean shouldShow = false;
        public String errorCode;
        public String errorMsg;

        /**
         * A null constant yields null rather than an empty holder.
         */
        public static ErrorInfo2 fromError(GarberoErrors error) {
            if (error != null) {
                ErrorInfo2 errorInfo2 = new ErrorInfo2();
                errorInfo2.errorCode = error.errorCode;
                errorInfo2.errorMsg = ResourceStrings.getString(error.errorMsgResId);
                return errorInfo2;
            } else {
                return null;
            }
        }

        public static ErrorInfo2 create(String code, String msg) {
            ErrorInfo2 errorInfo2 = new ErrorInfo2();
            errorInfo2.errorCode = code;
            errorInfo2.errorMsg = msg;
            return errorInfo2;
        }

        public ErrorInfo2 setShouldShow(boolean shouldShow) {
            this.shouldShow = shouldShow;
            return this;
        }
    }
}

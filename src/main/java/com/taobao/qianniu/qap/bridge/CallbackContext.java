/*
 * Abstract receiver for a bridge call's outcome, where subclasses implement success, fail and
 * notify with an ApiResult; the base also holds where the call came from (from, FROM_UNKNOWN by
 * default, limited to the CallerFrom values) plus keepAlive and recoverMode flags, the latter set
 * by ApiPluginManager before a plugin's onActivityResult runs.
 */
package com.taobao.qianniu.qap.bridge;

import androidx.annotation.IntDef;

import qap.sdk.core.api.bridge.ApiResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CallbackContext {
    /**
     * 标记是否是qap的native执行
     */
    public static final int FROM_QAP_NATIVE = 1;

    public static final int FROM_QAP_WEB_VIEW = 2;

    public static final int FROM_UNKNOWN = 3;

    public int from = FROM_UNKNOWN;

    public boolean keepAlive;

    public boolean recoverMode;

    public abstract void success(ApiResult result);

    public abstract void fail(ApiResult result);

    public abstract void notify(ApiResult result);


    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean getRecoverMode() {
        return recoverMode;
    }

    public void setRecoverMode(boolean recoverMode) {
        this.recoverMode = recoverMode;
    }

    public void setKeepAlive(boolean keepAlive){
        this.keepAlive = keepAlive;
    }

    @IntDef({FROM_QAP_NATIVE, FROM_QAP_WEB_VIEW, FROM_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallerFrom {
    }
}

/*
 * Checks that CacheInfoManager holds both an app key and a context, and reports either SUCCESS or
 * FAIL_INIT with a message showing the key and whether the context is set.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

import app.telvotec.CacheInfoManager;

public class TelvotecInitDetector implements Detector {
    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            String appKey = CacheInfoManager.getInstance().getAppKey();
            Context cacheContext = CacheInfoManager.getInstance().getContext();
            // The check passes whenever the process is not the main process, whatever the cache
            // state. Example: in the main process with an empty key and a context set, this yields
            // FAIL_INIT and the message "zcache初始化异常，appkey: context:true". A null key is appended
            // as "null".
            if ((!TextUtils.isEmpty(appKey) && cacheContext != null) || !ProcessUtils.isMainProcess()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = new StringBuilder()
                        .append("zcache初始化异常，appkey:").append(appKey)
                        .append(" context:").append(cacheContext != null)
                        .toString();
            }
        } catch (Throwable t) {
            // Any Throwable from CacheInfoManager, such as its class failing to load, is reported
            // as "Exception".
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "telvotec";
        result.type = Type.COREENV;
        return result;
    }
}

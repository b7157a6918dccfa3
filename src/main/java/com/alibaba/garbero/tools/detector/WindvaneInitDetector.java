/*
 * Checks WindVane in two steps: first that the SDK reports itself initialized, then that
 * WVUCWebView reports UC SDK support. Each step has its own failure code.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.uc.WVUCWebView;

public class WindvaneInitDetector implements Detector {
    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            boolean windvaneInit = WindVaneSDK.isInitialized();
            if (windvaneInit) {
                // The UC check runs only after initialization passes, so an uninitialized SDK
                // always reports FAIL_UNINIT, never FAIL_UNSUPPORT.
                boolean ucWebviewLoaded = WVUCWebView.getUCSDKSupport();
                if (ucWebviewLoaded) {
                    result.code = "SUCCESS";
                } else {
                    result.code = "FAIL_UNSUPPORT";
                    result.message = "UC内核未加载完成，建议内置";
                }
            } else {
                result.code = "FAIL_UNINIT";
                result.message = "windvane未正常初始化";
            }
        } catch (Throwable t) {
            // Any Throwable, including a WindVane class failing to load, becomes "Exception" with
            // its message, which may be null.
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}

/*
 * Loads the base Weex SDK class and then the AliWeex class. The first missing one ends detect with
 * FAIL_EMPTY naming it, and SUCCESS needs both.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

public class WeexDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        // Order matters for the message: with both absent, only "weex未依赖" is reported.
        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }
        try {
            Class.forName("com.alibaba.aliweex.AliWeex");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "aliweex未依赖";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "weex同层渲染能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}

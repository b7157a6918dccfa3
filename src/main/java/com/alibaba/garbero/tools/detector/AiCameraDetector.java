/*
 * Reports whether the AI camera module is on the classpath and whether a version comparison
 * passes, storing the code and message in a Result that getResult labels as an optional SDK.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

import version.VersionCompare;

public class AiCameraDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        // Any Throwable from loading the init-point class counts as the module being absent and
        // ends detect early.
        try {
            Class.forName("com.alibaba.garbero.embed.aicamera.AICameraInitPoint");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "garbero_aicamera未依赖";
            return;
        }
        try {
            // Both arguments are constants, so the same branch is taken on every run; FAIL_OLD
            // only when compare returns a positive value, and a Throwable from compare gives
            // FAIL_EMPTY.
            if (VersionCompare.compare("2.0.2.16-android","2.0.2.23-android") > 0) {
                result.code = "FAIL_OLD";
                result.message = "请升级alinn版本，当前版本: 2.0.2.23-android";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "alinn未接入";
        }
    }

    @Override
    public Result getResult() {
        // Tag and type are set on every call whether or not detect has run.
        result.tag = "ar-camera组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}

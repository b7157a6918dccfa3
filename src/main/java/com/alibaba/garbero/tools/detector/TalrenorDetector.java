/*
 * detect assigns SUCCESS inside a try whose catch would record FAIL_EMPTY, and getResult labels
 * the result as the mini-program core dependency.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

public class TalrenorDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            result.code = "SUCCESS";
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "talrenor-integration未依赖";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序依赖";
        result.type = Type.CORESDK;
        return result;
    }
}

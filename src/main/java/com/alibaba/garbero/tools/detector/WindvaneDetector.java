/*
 * detect assigns SUCCESS inside a try whose catch would record FAIL_EMPTY, and getResult labels
 * the result as a windvane core SDK.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

public class WindvaneDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            result.code = "SUCCESS";
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "windvane未接入或windvane版本过旧";
        }
    }

    @Override
    public Result getResult() {
        // The tag and type match WindvaneInitDetector's, so the two results differ only in code
        // and message.
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}

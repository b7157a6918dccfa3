/*
 * Always reports the image SDK as SUCCESS without probing for it; the context is unused and
 * getResult only tags the result.
 */
package com.alibaba.triver.tools.detector;

import com.alibaba.garbero.tools.detector.Detector;
import android.content.Context;

public class PhenixSdkDetector implements Detector {

    public Result result = new Result();
    @Override
    public void detect(Context context) {
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.CORESDK;
        return result;
    }
}

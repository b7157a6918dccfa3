/*
 * Reads the log SDK's init state directly from TLogInitializer and records SUCCESS only when it
 * equals 2; any other state gives FAIL_INIT with that state appended to the message.
 */
package com.alibaba.triver.tools.detector;

import com.alibaba.garbero.tools.detector.Detector;
import android.content.Context;

import com.taobao.tao.log.TLogInitializer;

public class TlogSdkDetector implements Detector {

    public Result result = new Result();
    @Override
    public void detect(Context context) {
        try {
            int initState = TLogInitializer.getInstance().getInitState();
            if (initState == 2) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "tlog为正常初始化，当前状态:" + initState;
            }
        } catch (Throwable e) {
            // Failures, including a missing TLogInitializer class, get the code Exception and the
            // throwable's message, which may be null.
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.COREENV;
        return result;
    }
}

/*
 * Reports the security SDK as present if either of two SecurityGuardManager class names loads; it
 * checks only that the class exists, not that it is initialized.
 */
package com.alibaba.triver.tools.detector;

import com.alibaba.garbero.tools.detector.Detector;
import android.content.Context;

public class SecurityGuardDetector implements Detector {

    public Result result = new Result();
    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
            result.code = "SUCCESS";
        } catch (Throwable e) {
            // The second name is tried only after the first fails, and FAIL_EMPTY is recorded only
            // when both are missing.
            try {
                Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
                result.code = "SUCCESS";
            } catch (Throwable e1) {
                result.code = "FAIL_EMPTY";
                result.message = "无线保镖未接入";
            }
        }
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.CORESDK;
        return result;
    }
}

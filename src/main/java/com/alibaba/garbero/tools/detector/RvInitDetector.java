/*
 * Reads the initialization hints collected by RVProxy's printer. Hints are read only when the
 * installed printer is an InitializerPrinter. A null or empty list counts as SUCCESS, and any
 * hints fail the check with FAIL_RV_INIT.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.logger.InitializerPrinter;

import java.util.List;

public class RvInitDetector implements Detector {
    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            List<String> tipList = null;
            RVProxy.Printer printer = RVProxy.getPrinter();
            // With any other printer type, tipList stays null and the result is SUCCESS.
            if (printer instanceof InitializerPrinter) {
                tipList = ((InitializerPrinter) printer).getHint();
            }
            if (tipList == null || tipList.isEmpty()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_RV_INIT";
                // Hints are joined with "|"; for example ["a", "b"] gives the message "a|b".
                result.message = TextUtils.join("|", tipList);
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序初始化";
        result.type = Type.COREENV;
        return result;
    }
}

/*
 * Reads the private flag mInit of com.ut.mini.UTAnalytics by reflection and reports SUCCESS when
 * it is true and FAIL_INIT when it is false. Any reflection error becomes "Exception".
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

import java.lang.reflect.Field;

public class UtInitDetector implements Detector {
    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class UTAnalyticsClass = Class.forName("com.ut.mini.UTAnalytics");
            // getDeclaredField searches only fields declared on UTAnalytics itself, not inherited
            // ones; if the field is absent, NoSuchFieldException reports "Exception".
            Field mInitField = UTAnalyticsClass.getDeclaredField("mInit");
            mInitField.setAccessible(true);
            // The Class object is passed as the target, which is ignored for a static field; if
            // mInit were an instance field, getBoolean would throw IllegalArgumentException.
            boolean init = mInitField.getBoolean(UTAnalyticsClass);
            if (init) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "UT未正常初始化";
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analytics";
        result.type = Type.COREENV;
        return result;
    }
}

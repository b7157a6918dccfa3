/*
 * Checks by reflection whether anet.channel.SessionCenter exists and whether its mInit flag is
 * true. It records SUCCESS, FAIL_INIT or FAIL_EMPTY in one Result object, which detect fills and
 * getResult tags before returning.
 */
package com.alibaba.triver.tools.detector;

import com.alibaba.garbero.tools.detector.Detector;
import android.content.Context;

import java.lang.reflect.Field;

public class NetworkSdkDetector implements Detector {

    public Result result = new Result();
    @Override
    public void detect(Context context) {
        // A missing class or field, or any error while reading the field, lands in the catch and
        // is reported as FAIL_EMPTY.
        try {
            Class sessionCenterClass = Class.forName("anet.channel.SessionCenter");
            Field field = sessionCenterClass.getDeclaredField("mInit");
            field.setAccessible(true);
            if (field.getBoolean(sessionCenterClass)) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "networksdk未正常初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
        }
    }

    @Override
    public Result getResult() {
        result.type = Type.COREENV;
        result.tag = "networkSDK";
        return result;
    }
}

/*
 * Checks by reflection whether the Orange config SDK is linked and initialized, treating a
 * non-null mContext on its singleton as initialized. detect writes the code and message into the
 * Result, and getResult adds the tag and type.
 */
package com.alibaba.triver.tools.detector;

import com.alibaba.garbero.tools.detector.Detector;
import android.content.Context;

import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;

public class OrangeSdkDetector implements Detector {

    public Result result = new Result();
    @Override
    public void detect(Context context) {
        // Catching Throwable also covers NoClassDefFoundError when OrangeConfig itself is absent,
        // and that case becomes FAIL_EMPTY.
        try {
            Class zalvoVexClass = Class.forName("com.taobao.orange.ZalvoVexImpl");
            Field field = zalvoVexClass.getDeclaredField("mContext");
            field.setAccessible(true);
            // The field is declared on ZalvoVexImpl but read from OrangeConfig.getInstance().
            // A null context means not initialized.
            if ((Context) field.get(OrangeConfig.getInstance()) != null) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "orange未初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.COREENV;
        return result;
    }
}

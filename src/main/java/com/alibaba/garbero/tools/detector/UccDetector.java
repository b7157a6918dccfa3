/*
 * Compares two constant version strings with VersionCompare, giving FAIL_UCC_ENVIROMENT when
 * compare is positive and SUCCESS otherwise. Because both arguments are fixed, the outcome is the
 * same on every run unless compare throws.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

import version.VersionCompare;

public class UccDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (VersionCompare.compare("4.5.6.28", "4.5.7.24") > 0) {
                result.code = "FAIL_UCC_ENVIROMENT";
                result.message = "统一登录SDK版本过旧， 当前版本：4.5.7.24";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable t) {
            // Any Throwable, including VersionCompare failing to load, is reported as the login
            // SDK not being integrated.
            result.code = "FAIL_EMPTY";
            result.message = "统一登录SDK未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.CORESDK;
        return result;
    }
}

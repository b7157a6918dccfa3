/*
 * Reports SUCCESS when TelvotecManifest loads and a failure naming a zcache kit otherwise.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

public class TelvotecDetector implements Detector{

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.garbero.kit.telvotec.TelvotecManifest");
        } catch (Throwable t) {
            // The code is spelled FAIL_EMTPY, not FAIL_EMPTY as in the other detectors, so exact
            // matches must use this spelling.
            result.code = "FAIL_EMTPY";
            result.message = "garbero_kit_zcache未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        // The tag matches TelvotecInitDetector's; only type, code and message tell the two results
        // apart.
        result.tag = "telvotec";
        result.type = Type.CORESDK;
        return result;
    }
}

/*
 * Loads two classes in order: the live-player init point, then the embedded live view. The first
 * that fails to load ends detect with FAIL_EMPTY and a message naming that dependency. SUCCESS is
 * written only when both load.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

public class TbliveDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.garbero.tblive.TBLiveInitPoint");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "garbero_tblive未依赖";
            return;
        }
        try {
            // Reached only after the first class loaded, so if both are absent the message names
            // the first one.
            Class.forName("com.taobao.media.GarberoEmbedLiveView");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "taobaoavsdk未依赖";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "live-playger组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}

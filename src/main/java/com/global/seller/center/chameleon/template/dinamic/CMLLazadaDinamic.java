/*
 * Performs one-time setup of the dynamic template runtime by initialising MtopConfigImpl with the
 * context and debug flag, then registering click and exposure event handlers under the names
 * laClick and laExposure, with completion recorded in a static flag that isInited exposes.
 */
package com.global.seller.center.chameleon.template.dinamic;

import android.content.Context;

import com.global.seller.center.chameleon.log.LLog;
import com.global.seller.center.chameleon.template.dinamic.event.LAClickEventHandler;
import com.global.seller.center.chameleon.template.dinamic.event.LAUserTrackEventHandler;

import dinamic.AliyunOssTokenManager;
import dinamic.MtopConfigImpl;

public class CMLLazadaDinamic {
    /**
     * Set only at the end of initDinamic, so an exception thrown by MtopConfigImpl.init leaves it
     * false and a later call tries again.
     */
    private static boolean inited = false;

    public static boolean isInited() {
        return inited;
    }

    public static void initDinamic(Context context, boolean isDebug) {
        new StringBuilder()
                .append("initDinamic() called with: ")
                .append("context = [").append(context).append("], ")
                .append("isDebug = [").append(isDebug).append("]");
        // Once initialisation has finished, repeated calls return here without doing anything.
        if (inited) {
            return;
        }

        MtopConfigImpl.init(context, isDebug);

        // Each registration is caught on its own, so a failure of one neither stops the other nor
        // keeps inited from being set; a failed handler is only logged and is not retried on later
        // calls.
        try {
            AliyunOssTokenManager.getInstance().registerEventHandler("laClick", new LAClickEventHandler());
        } catch (Exception e) {
            LLog.e("CMLLazadaDinamic", "initDinamic: register laClick failed : " + e);
        }

        try {
            AliyunOssTokenManager.getInstance().registerEventHandler("laExposure", new LAUserTrackEventHandler());
        } catch (Exception e) {
            LLog.e("CMLLazadaDinamic", "initDinamic: register laExposure failed : " + e);
        }

        inited = true;
    }

}

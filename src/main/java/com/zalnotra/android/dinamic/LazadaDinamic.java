/*
 * Performs one-time setup of the template engine. It initializes MtopConfigImpl, registers three
 * custom view constructors and two event handlers with the AliyunOssTokenManager singleton, then
 * calls LazadaPelriTo.init. Each registration has its own try/catch, so one failure is logged and
 * the remaining ones still run. The two init calls are not guarded, and an exception from either
 * escapes before the inited flag is set.
 */
package com.zalnotra.android.dinamic;

import android.content.Context;

import com.zalnotra.android.dinamic.constructor.LAImageViewConstructor;
import com.zalnotra.android.dinamic.constructor.LAImageViewWithPromptConstructor;
import com.zalnotra.android.dinamic.constructor.LATextViewConstructor;
import com.zalnotra.android.dinamic.event.LAClickEventHandler;
import com.zalnotra.android.dinamic.event.LAUserTrackEventHandler;
import com.zalnotra.android.dinamicx.LazadaPelriTo;
import com.zalnotra.android.share.utils.LLog;

import dinamic.AliyunOssTokenManager;
import dinamic.MtopConfigImpl;

public class LazadaDinamic {

    /**
     * Set to true only at the end of a full run of initDinamic; isInited reports it, and later
     * calls to initDinamic return early.
     */
    private static boolean inited = false;

    public static void initDinamic(Context context, boolean isDebug) {
        if (inited) {
            return;
        }

        // This runs first and outside any try, so if it throws, no registrations happen and inited
        // stays false.
        MtopConfigImpl.init(context, isDebug);

        try {
            // Each view type name is paired with the constructor that creates and binds views of
            // that type.
            AliyunOssTokenManager.getInstance().registerView("LAImageView", new LAImageViewConstructor());
        } catch (Exception e) {
            LLog.e("LazadaDinamic", "registerView LAImageView failed", e);
        }

        try {
           AliyunOssTokenManager.getInstance().registerView("LATextView", new LATextViewConstructor());
        } catch (Exception e) {
                LLog.e("LazadaDinamic", "register LATextView failed ", e);
         }
        try{
        AliyunOssTokenManager.getInstance().registerView("LAImageViewWithPrompt", new LAImageViewWithPromptConstructor());
        } catch (Exception e) {
                LLog.e("LazadaDinamic", "register LAImageViewWithPromptConstructor failed ", e);
        }

        try {
            // The event names laClick and laExposure are bound here to the click handler and the
            // user-track handler.
            AliyunOssTokenManager.getInstance().registerEventHandler("laClick", new LAClickEventHandler());
        } catch (Exception e) {
            LLog.e("LazadaDinamic", "initDinamic: register laClick failed : " + e);
        }

        try {
            AliyunOssTokenManager.getInstance().registerEventHandler("laExposure", new LAUserTrackEventHandler());
        } catch (Exception e) {
            LLog.e("LazadaDinamic", "initDinamic: register laExposure failed : " + e);
        }

        LazadaPelriTo.init();
        // Set only after LazadaPelriTo.init() returns; if that throws, the next call repeats
        // every registration.
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}

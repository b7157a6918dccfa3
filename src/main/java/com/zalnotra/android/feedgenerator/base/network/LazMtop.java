/*
 * Keeps one process-wide Mtop instance, built lazily under double-checked locking, and the sTTID
 * string made from a fixed prefix plus sVersionName. getMtopInstance lets a registered
 * LazMtopInitListener try to build a missing instance. It still returns null when no listener is
 * registered or the listener builds nothing.
 */
package com.zalnotra.android.feedgenerator.base.network;

import android.content.Context;

import com.zalnotra.android.feedgenerator.base.FeedGeneratorSDKRuntime;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class LazMtop {
    public static String sVersionName = "";
    public static String sTTID = "600000@lazada_android_" + sVersionName;
    /**
     * volatile so the unlocked reads in both methods see a fully built instance.
     */
    private static volatile Mtop mtopInstance;
    private static LazMtopInitListener mLazMtopInitListener;

    public static Mtop getMtopInstance() {
        if (null == mtopInstance && mLazMtopInitListener != null) {
            mLazMtopInitListener.forceInitMtop();
        }
        return mtopInstance;
    }

    public static void initMtop(EnvModeEnum envMode){
        if (null == mtopInstance) {
            synchronized (LazMtopClient.class) {
                if (null == mtopInstance) {
                    Context context = FeedGeneratorSDKRuntime.getInstance().getContext();
                    // Rebuilt here because the field initializer ran with the value sVersionName
                    // had when the class loaded.
                    sTTID = "600000@lazada_android_" + sVersionName;
                    Mtop instance = Mtop.instance("INNER", context,
                            sTTID);
                    instance.K(envMode);
                    mtopInstance = instance;
                }
            }
        }
    }

    public static void registerMtopInitListener(LazMtopInitListener listener) {
        mLazMtopInitListener = listener;
    }
}

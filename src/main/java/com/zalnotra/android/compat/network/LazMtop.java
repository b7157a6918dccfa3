/*
 * Keeps one shared Mtop instance for the process, created once by initMtop with the app's TTID and
 * an environment mode. getMtopInstance returns that field; while it is still null, it first asks a
 * registered init listener to force initialization, and it can still return null afterwards.
 */
package com.zalnotra.android.compat.network;

import com.zalnotra.android.ConfigEnv;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.network.LazMtopInitListener;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class LazMtop {
    private static volatile Mtop mtopInstance;

    private static LazMtopInitListener mLazMtopInitListener;

    public static Mtop getMtopInstance() {
        new StringBuilder().append("getMtopInstance--").append(mtopInstance);
        if (mtopInstance == null && mLazMtopInitListener != null) {
            mLazMtopInitListener.forceInitMtop();
        }

        return mtopInstance;
    }

    public static void initMtop(EnvModeEnum envModeEnum) {
        new StringBuilder().append("initMtop--").append(mtopInstance);
        // Double-checked locking on the volatile field means only the first call creates the
        // instance; later calls, even with another env mode, change nothing.
        if (mtopInstance == null) {
            //mtop instance一次有效
            synchronized ((LazMtopClient.class)) {
                if (mtopInstance == null) {
                    Mtop instance = Mtop.instance("INNER", LazGlobal.sApplication, ConfigEnv.TTID);
                    instance.B(ConfigEnv.TTID);
                    instance.K(envModeEnum);
                    mtopInstance = instance;
                }
            }
        }
    }

    public static void registerMtopInitListener(LazMtopInitListener
                                                                 listener) {
        mLazMtopInitListener = listener;
    }
    
}

/*
 * Holds a single Mtop instance that initMtop creates on demand with the given environment mode.
 * getMtopInstance returns that instance; while it is still null, it first asks a registered init
 * listener to force creation. That fallback only runs if the listener was registered before the
 * lookup, and the result can still be null if no listener is set or the listener does not call
 * initMtop.
 */
package com.zalnotra.android.share.network;

import com.zalnotra.android.share.api.ShareInitializer;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class LazMtop {
    private static volatile Mtop mtopInstance;
    private static LazMtopInitListener mLazMtopInitListener;

    public static Mtop getMtopInstance() {
        new StringBuilder().append("getMtopInstance--").append(mtopInstance);
        if (mtopInstance == null) {
            if(mLazMtopInitListener!=null){
                mLazMtopInitListener.forceInitMtop();
            }
        }
        return mtopInstance;
    }

    public static void initMtop(EnvModeEnum envModeEnum) {
        new StringBuilder().append("initMtop--").append(mtopInstance);

        if (mtopInstance == null) {
            synchronized (LazMtopClient.class) {
                if (mtopInstance == null) {
                    Mtop instance = Mtop.instance("INNER", ShareInitializer.getInstance().getApplication(), ShareInitializer.getInstance().getTtid());
                    instance.K(envModeEnum);
                    mtopInstance = instance;
                }
            }
        }
    }
    public static void registerMtopInitListener(LazMtopInitListener lazMtopInitListener){
        mLazMtopInitListener = lazMtopInitListener;
    }
}

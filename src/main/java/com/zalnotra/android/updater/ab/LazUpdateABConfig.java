/*
 * Lazily created singleton that answers two feature switches from the speed provider; the fourth
 * launcher switch is forced on in test-entry or debug builds.
 */
package com.zalnotra.android.updater.ab;

import com.zalnotra.android.common.LazAliSpeedProvider;
import com.zalnotra.core.Config;

public class LazUpdateABConfig {

    public static LazUpdateABConfig getInstance() {
        return SINGLE_HOLDER.INSTANCE;
    }

    public static final class SINGLE_HOLDER {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        private static final LazUpdateABConfig INSTANCE = new LazUpdateABConfig();

        private SINGLE_HOLDER() {
        }
    }

    /**
     * 第四入口
     */
    public boolean isFourthLauncher() {
        if (Config.TEST_ENTRY || Config.DEBUG) {
            return true;
        }
        return LazAliSpeedProvider.getInstance().isSpeed("fourthLauncher");
    }

    /**
     * not_fix_cm_anr
     */
    public boolean notFixCookieManagerANR(){
        return LazAliSpeedProvider.getInstance().isSpeed("not_fix_cm_anr");
    }

}

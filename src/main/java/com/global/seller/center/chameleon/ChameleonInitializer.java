/*
 * Performs one-time global setup: the template configuration manager, the switch configuration
 * manager and the global DinamicX initializer, in that order. start is synchronized and guarded by
 * a volatile flag, so concurrent or repeated callers run the steps at most once after a success.
 * The flag is set only after all three steps finish. If any step throws, the error is reported
 * with an empty domain and the next call retries every step, including those already done.
 */
package com.global.seller.center.chameleon;

import com.global.seller.center.chameleon.log.LLog;
import com.global.seller.center.chameleon.monitor.CMLMonitor;
import com.global.seller.center.chameleon.orange.CMLSwitchOrangeManager;
import com.global.seller.center.chameleon.orange.CMLTemplateOrangeManager;
import com.global.seller.center.chameleon.template.CMLDXGlobalInitializer;

public class ChameleonInitializer {
    private static volatile boolean initFinished = false;

    public static synchronized void start() {
        try {
            String TAG = "ChameleonInitializer";
            LLog.d(TAG, "try to init chameleon, initFinished = " + initFinished);
            if (!initFinished) {
                LLog.d(TAG, "start to init chameleon");
                long current = System.currentTimeMillis();
                //begin init----------------------
                CMLTemplateOrangeManager.INSTANCE.init();
                CMLSwitchOrangeManager.INSTANCE.init();
                LLog.d(TAG, "start to chameleon global dx init");
                CMLDXGlobalInitializer.INSTANCE.init();
                //end init----------------------
                long cost = System.currentTimeMillis() - current;
                LLog.d(TAG, "init chameleon end, cost(ms): " + cost);
                // Set last so a failure in any earlier step leaves initialization open to retry.
                initFinished = true;
            }
        } catch (Throwable e) {
            // An empty domain is used because this setup belongs to no single business domain.
            CMLMonitor.reportInvokeException("", e.toString());
        }
    }
}

// Stand-in for the business error reporting SDK (no registry serves it): reports are written to the log.
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

public class BizErrorReporter {
    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public void send(Context context, BizErrorModule module) {
        if (module != null) {
            Log.w("BizErrorReporter", module.businessType + " " + module.aggregationType + " " + module.exceptionCode
                    + " " + module.exceptionId + " " + module.exceptionDetail, module.throwable);
        }
    }
}

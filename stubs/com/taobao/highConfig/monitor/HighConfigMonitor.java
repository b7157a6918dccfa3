// Stand-in for the high-priority config SDK (no registry serves it): its error reports, written to the log.
package com.taobao.highConfig.monitor;

import android.util.Log;

public class HighConfigMonitor {

    /** Reports an error. */
    public static void a(String point, String message) {
        Log.w("HighConfig", point + " " + message);
    }
}

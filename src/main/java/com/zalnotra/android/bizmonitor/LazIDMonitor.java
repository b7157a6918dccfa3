package com.zalnotra.android.bizmonitor;

import com.zalnotra.android.share.utils.LLog;

/**
 * Logs how fetching a device id went: the id's type and its status (0 started, 1 got it, -1
 * failed, with the reason when known).
 */
public class LazIDMonitor {

    private static final String TAG = "LazIDMonitor";

    public static void report(int type, int status) {
        report(type, status, null);
    }

    public static void report(int type, int status, String message) {
        LLog.i(TAG, "id type " + type + " status " + status + (message == null ? "" : " " + message));
    }
}

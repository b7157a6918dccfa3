/*
 * Reports exceptions that were caught, rather than crashes, as a "caughtCrash"/"caughtCrashPoint"
 * event through the default report executor. The event carries a case name and a message.
 */
package com.zalnotra.android;

import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParams;

public class LazCaughtCrashMonitor {
    public static void report(String caseName, String msg) {
        ReportParams reportParams = ReportParams.create();
        reportParams.set("crash_case_name", caseName);
        reportParams.set("crash_msg", msg);
        LazReportSys.getDefaultExecutor().report("caughtCrash", "caughtCrashPoint", reportParams);
    }

    /**
     * Sends the same event id as the two-argument form and adds only the two extra keys. Both
     * forms therefore arrive in one event stream.
     */
    public static void report(String caseName, String msg, String crash_extra,String crash_extra_2) {
        ReportParams reportParams = ReportParams.create();
        reportParams.set("crash_case_name", caseName);
        reportParams.set("crash_msg", msg);
        reportParams.set("crash_extra", crash_extra);
        reportParams.set("crash_extra_2", crash_extra_2);
        LazReportSys.getDefaultExecutor().report("caughtCrash", "caughtCrashPoint", reportParams);
    }

}

/*
 * Static list of report executors, looked up by position. The static block puts an
 * AppMonitorExecutor at index 0, and that entry is the default executor.
 */
package com.zalnotra.android.report.core;

import java.util.ArrayList;

public class LazReportSys {
    private static ArrayList<IReportExecutor> sReportExecutors = new ArrayList<>();
    private static volatile boolean sInited = false;

    static {
        sReportExecutors.add(new AppMonitorExecutor());//添加各种上报方式
    }


    public static IReportExecutor getDefaultExecutor() {
        return sReportExecutors.get(0);
    }

    public static IReportExecutor getReportExcutor(int type) {
        // An index past the end returns null instead of throwing. With the single registered
        // executor, any type of 1 or more returns null.
        if (type >= sReportExecutors.size()) {
            return null;
        }

        return sReportExecutors.get(type);
    }

}

package com.zalnotra.android.report.core;

import java.util.List;

/**
 * A way of sending report points.
 */
public interface IReportExecutor {
    void init();

    void report(String module, String point, List<ReportParam> params);

    void report(String module, String point, ReportParams params);
}

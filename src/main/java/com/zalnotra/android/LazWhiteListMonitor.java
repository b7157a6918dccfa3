/*
 * Reports a URL as a "DomainWhiteList"/"LeakageDomain" event carrying its scheme, host, full text,
 * an H5 flag and a source label. Empty URLs and any parsing or reporting error are dropped
 * silently.
 */
package com.zalnotra.android;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParams;

public class LazWhiteListMonitor {
    public static void report(String url, boolean isH5) {
        // A call with no source is reported with the literal label "null".
        report(url, isH5, "null");
    }

    public static void report(String url, boolean isH5, String from) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            ReportParams reportParams = ReportParams.create();
            // The mapping is inverted: "0" means isH5 is true and "1" means false. Consumers of
            // ish5 rely on this.
            String h5 = isH5 ? "0" : "1";
            reportParams.set("scheme", uri.getScheme());
            reportParams.set("domain", uri.getHost());
            reportParams.set("url", url);
            reportParams.set("ish5", h5);
            reportParams.set("from", TextUtils.isEmpty(from) ? "null" : from);
            LazReportSys.getDefaultExecutor().report("DomainWhiteList", "LeakageDomain", reportParams);
        } catch (Throwable e) {
        }

    }
}

/*
 * Turns a finished detection request into a report. It gathers the page URL, screen status and
 * stay time with the logged-in user's id, email and phone number. It sends them as a UT custom hit
 * with event container_white_screen and id 65202, then passes the same map to a second report
 * executor under page Page_container_webview. Non-normal statuses also carry errorCode and
 * describe and are logged at info level, normal ones at debug. Exceptions are printed and
 * swallowed.
 */
package com.global.seller.center.container.h5.monitor;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.log.LogHelper;
import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 白屏检测上报
 */
public class WhiteScreenReporter {
    public static final String TAG = "b";
    public static void report(WhiteScreenDetector.DetectRequest request) {
        if (request == null) {
            return;
        }
        try {
            Map<String, String> kvs = new HashMap<>();
            kvs.put("original_url", request.originalUrl);
            kvs.put("screen_status", request.screenStatus);
            kvs.put("stay_time", request.stayTime);
            kvs.put("userid", LoginModule.getInstance().getUserId());
            kvs.put("email", LoginModule.getInstance().getLoginEmail());
            kvs.put("phone_number", LoginModule.getInstance().getPhone());
            // screenStatus must already be set, as handleResult does; a null one throws here, is
            // caught below, and nothing is sent.
            if (!request.screenStatus.equals("0")) {
                kvs.put("errorCode", request.errorCode);
                kvs.put("describe", request.describe);
            }
            Map<String, String> params = new UTOriginalCustomHitBuilder("container_white_screen", 65202, null, "", "", kvs).build();
            UTAnalytics.getInstance().getDefaultTracker().send(params);
            reportToLazada(kvs);
            if (!request.screenStatus.equals("0")){
                LogHelper.info(TAG,params.toString());
            }else {
                LogHelper.debug(TAG,params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportToLazada(Map<String, String> kvs){
        ReportParams reportParams = new ReportParams();
        Set<String> keySets = kvs.keySet();
        // Copies every entry, null values included, into ReportParams.
        for (String key : keySets) {
            String value = kvs.get(key);
            reportParams.set(key, value);
        }
        LazReportSys.getDefaultExecutor().report("Page_container_webview", "container_white_screen", reportParams);
    }

    public static class ReportStub {
    }
}

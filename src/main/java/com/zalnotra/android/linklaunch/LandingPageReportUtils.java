/*
 * Builds analytics hits for landing pages and sends them through the UT default tracker.
 * statLandingPageShow sends an "lp_show" custom hit describing the shown and original URLs. The
 * sendUCPerformanceForFirstScreen overloads all funnel into the five-argument version, either
 * passing a LinkInfo directly or looking one up in LinkManager by lpUid. That version merges the
 * caller's extra fields, the link details and the time elapsed since LinkLauncherManager's start
 * time into one map. It sends nothing when no link id is known or the elapsed time exceeds 30
 * seconds.
 */
package com.zalnotra.android.linklaunch;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class LandingPageReportUtils {

    public static class StatusUCEMAS {

    }

    public static void sendUCPerformanceForFirstScreen(int statisticsType, String originalUrl, LinkInfo linkInfo,
                                                       Map<String, String> trackExt) {
        // The second argument is containerType, so passing null here means no container_type field
        // is sent.
        sendUCPerformanceForFirstScreen(statisticsType, null, originalUrl, linkInfo, trackExt);
    }

    public static void statLandingPageShow(String newUrl, String originUrl, int reqStatus, boolean isNative, String ntvType,String nlp_eventId,String lpBucket){
        new StringBuilder("statLandingPageShow\uff0c newUrl=").append(newUrl).append(", oldUrl=").append(originUrl);

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("lp_show");
        builder.setProperty("ori_url", originUrl);
        builder.setProperty("new_url", newUrl);
        // Status goes out as its decimal string, for example 1 becomes "1".
        builder.setProperty("req_suc", reqStatus+"");
        builder.setProperty("lp_bucket", lpBucket);
        builder.setProperty("native",isNative?"1":"0");
        if(ntvType != null){
            builder.setProperty("ntvType", ntvType);
        }
        builder.setProperty("nlp_eventId", nlp_eventId);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendUCPerformanceForFirstScreen(int statisticsType, String lpUid,
                                                       Map<String, String> trackExt) {
        // A null or empty id returns without reporting; a non-empty id whose LinkInfo has already
        // expired resolves to null, which the five-argument version also drops.
        if (TextUtils.isEmpty(lpUid)) {
            return;
        }
        sendUCPerformanceForFirstScreen(statisticsType, null, null,
                LinkManager.getInstance().getLinkInfo(lpUid), trackExt);
    }

    public static void sendUCPerformanceForFirstScreen(int statisticsType, String lpUid, String originalUrl,
                                                       Map<String, String> trackExt) {
        if (TextUtils.isEmpty(lpUid)) {
            return;
        }
        sendUCPerformanceForFirstScreen(statisticsType, null, originalUrl, LinkManager.getInstance().getLinkInfo(lpUid), trackExt);
    }

    public static void sendUCPerformanceForFirstScreen(int statisticsType,
                                                       String containerType,
                                                       String originalUrl,
                                                       LinkInfo linkInfo,
                                                       Map<String, String> trackExt) {
        try {
            // A LinkInfo without an id gives no value for nlp_eventId, so nothing is sent.
            if (linkInfo == null || linkInfo.getLpUid() == null) {
                return;
            }
            Map<String, String> arg = new HashMap<>();

            if (trackExt != null) {
                // Caller fields go in first, so the fixed keys put afterwards override same-named
                // entries; for example a "path" from LandingPageMonitorUtils survives only when
                // originalUrl is empty.
                arg.putAll(trackExt);
            }

            if (!TextUtils.isEmpty(containerType)) {
                arg.put("container_type", containerType);
            }
            String eventTime = String.valueOf(System.currentTimeMillis());
            arg.put("event_time", eventTime);

            if (!TextUtils.isEmpty(originalUrl)) {
                arg.put("originalUrl", originalUrl);
                Uri url = Uri.parse(originalUrl);
                // A URL with host h and path /p gives "h/p", with scheme and query left out; a
                // missing host is concatenated as the text "null".
                arg.put("path", url.getHost() + url.getPath());
            }
            arg.put("landingPageType", String.valueOf(linkInfo.getLandingPageType()));
            arg.put("bizType", String.valueOf(linkInfo.getBizType()));
            arg.put("statisticsType", String.valueOf(statisticsType));
            arg.put("nlp_eventId", linkInfo.getLpUid());
            arg.put("launch_type", TrafficTracker.instance().getLaunchType());
            // Example: a start time 4,500 ms before now gives costTime "4500", while 31,000 ms
            // exceeds the 30,000 ms limit and the method returns before sending.
            long costTime = (System.currentTimeMillis() - LinkLauncherManager.Companion.getINSTANCE().getStartTime());
            if (costTime > 30 * 1000L) {//超过30s 不上报
                LLog.e("LandingPageReportUtils", "Invalid LandingPage costTime value:" + costTime + " . Ignore and not report to server.");
                return;
            }
            arg.put("costTime", String.valueOf(costTime));

            // Turns the collected fields into the hit map that is sent to the default tracker.
            Map<String, String> args = new UTOriginalCustomHitBuilder("container_perfomance_whitepage_andriod", 19999
                    , "","","", arg).build();
            UTAnalytics.getInstance().getDefaultTracker().send(args);
            new StringBuilder("report LandingPage FirstScreen event. statisticsType:").append(statisticsType)
                    .append(" landingPageType:").append(arg.get("landingPageType"))
                    .append(" launch_type:").append(TrafficTracker.instance().getLaunchType())
                    .append(" costTime:").append(costTime)
                    .append(" path:").append(arg.get("path"))
                    .append(" url:").append(originalUrl)
                    .append(" linkInfo:").append(linkInfo);
        }catch (Exception e){
        }
    }
}

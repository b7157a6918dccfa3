/*
 * Reports the first screen of native landing pages that were opened from a link.
 * registerNativeMonitor subscribes a page listener keyed by class path, and when that listener
 * receives event id 2 it reports with stats type 10. The report looks up the LinkInfo from the
 * activity intent's "nlp_eventId" extra through LinkManager and hands it to LandingPageReportUtils
 * along with the page's simple class name. unregisterNativeMonitor drops the listener by the same
 * key.
 */
package com.zalnotra.android.linklaunch;

import android.app.Activity;

import com.zalnotra.android.apm.LazAPMEventSys;
import com.zalnotra.android.apm.PageEventListener;

import java.util.HashMap;

public class LandingPageMonitorUtils {


    public static void registerNativeMonitor(final Activity activity, final String clsPath) {

        LazAPMEventSys.getInstance().registerPageListener(clsPath, new PageEventListener() {
            @Override
            public void onPageEvent(int eventId, long time) {
                // Only event id 2 leads to a report; every other event id is ignored.
                if (eventId == 2) {
                    reportNativeFirstScreenEvent(activity, clsPath);
                }
            }
        });
    }

    public static void unregisterNativeMonitor(String clsPath) {
        LazAPMEventSys.getInstance().unregisterPageListener(clsPath);
    }

    public static void reportNativeFirstScreenEvent(Activity activity, String clsPath) {
        reportNativeFirstScreenEvent(activity, 10, clsPath);
    }

    public static void reportNativeFirstScreenEvent(Activity activity, int statsType, String clsPath) {

        if (activity == null) {
            return;
        }
        // No report is sent when the intent lacks the extra or its LinkInfo is no longer in
        // LinkManager, which drops each entry 30 seconds after it is added.
        LinkInfo linkInfo = LinkManager.getInstance().getLinkInfoByIntent(activity.getIntent());
        if (linkInfo != null) {
            HashMap<String, String> trackMap = new HashMap<>();
            trackMap.put("path", getSimpleName(clsPath));
            // Overwrites the landing page type on the stored LinkInfo itself, so this report and
            // any later reader of that object see -1.
            linkInfo.setLandingPageType(-1);
            LandingPageReportUtils.sendUCPerformanceForFirstScreen(statsType, null, linkInfo, trackMap);
            new StringBuilder().append("Native LandingPage first screen showed. statsType:").append(statsType)
            .append(" pageName:").append(getSimpleName(clsPath)).append(" linkInfoId:").append(linkInfo.getLpUid());
        }

    }

    private static String getSimpleName(String clsPath) {
        // Example: "com.a.HomeActivity" becomes "HomeActivity"; a path with no dot, or whose only
        // dot is at index 0, is returned unchanged.
        if (clsPath.lastIndexOf(".") > 0) {
            return clsPath.substring(clsPath.lastIndexOf(".") + 1);
        }
        return clsPath;
    }

    public static void removeIntentExtraLandPageId(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            new StringBuilder("remove nlp_id").append(" activity:").append(activity.getLocalClassName());
            // Once the extra is removed, getLinkInfoByIntent returns null for this intent, so its
            // first screen cannot be reported again.
            activity.getIntent().removeExtra("nlp_eventId");
        }
    }
}

/*
 * Sends custom analytics hits for the Play update flow to the default UT tracker, all with the
 * same page name and code. Restart-dialog and flow events go through trackEvent, which records the
 * choice or the popup under an action key, and flow events take their event name from the update
 * type. Download-start and check-result hits are built directly, without an action key.
 */
package com.zalnotra.android.updater.google;

import androidx.annotation.Nullable;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class GoogleUpdateTrackUtil {
    /**
     * A null event id, as from an unmapped flow type, sends nothing.
     */
    private static void trackEvent(@Nullable String eventId, String action) {
        if (eventId == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", action);

        UTHitBuilders.UTHitBuilder trackerBuilder =  new UTOriginalCustomHitBuilder(
                "page_home",
                2101,
                eventId,
                "",
                "",
                map);
        UTAnalytics.getInstance().getDefaultTracker().send(trackerBuilder.build());
    }

    public static void trackRestartDialogConfirm() {
        trackEvent("/lzdhome.version_update.version_update_install", "yes");
    }

    public static void trackRestartDialogCancel() {
        trackEvent("/lzdhome.version_update.version_update_install", "no");
    }

    // 1: immediate, 0: flexible
    @Nullable
    private static String mapToEventName(int flow) {
        // Example: type 1 gives the immediate name, 0 gives the flexible one, and -1 gives null,
        // which makes trackEvent skip the hit.
        if (flow == 1) {
            return "/lzdhome.version_update.version_update_immediate";
        } else if (flow == 0) {
            return "/lzdhome.version_update.version_update_flexible";
        }
        return null;
    }

    public static void trackUpdateFlowStart(int type) {
        trackEvent(mapToEventName(type), "popup");
    }

    public static void trackUpdateFlowConfirm(int type) {
        trackEvent(mapToEventName(type), "yes");
    }

    public static void trackUpdateFlowCancel(int type) {
        trackEvent(mapToEventName(type), "no");
    }

    public static void trackRestartDialogShow() {
        trackEvent("/lzdhome.version_update.version_update_install", "popup");
    }

    public static void trackDownloadOnStart() {
        // Carries no extra map.
        UTHitBuilders.UTHitBuilder trackerBuilder =  new UTOriginalCustomHitBuilder(
                "page_home",
                2101,
                "/lzdhome.version_update.download_on_start",
                "",
                "",
                null);
        UTAnalytics.getInstance().getDefaultTracker().send(trackerBuilder.build());
    }

    /**
     * Sends the caller's map as given; GoogleUpdater fills it with the version code, the
     * availability and which types are allowed.
     */
    public static void trackUpdateCheckResult(Map<String, String> map) {
        UTHitBuilders.UTHitBuilder trackerBuilder =  new UTOriginalCustomHitBuilder(
                "page_home",
                2101,
                "/lzdhome.version_update.version_update_check",
                "",
                "",
                map);
        UTAnalytics.getInstance().getDefaultTracker().send(trackerBuilder.build());
    }
}

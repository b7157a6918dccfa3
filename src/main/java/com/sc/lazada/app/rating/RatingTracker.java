/*
 * Sends rating-dialog analytics: one exposure event when the dialog shows and one click event each
 * for close, like or dislike, all under the same page name and each tagged with the scene's id
 * through buildParams.
 */
package com.sc.lazada.app.rating;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class RatingTracker {

    public static void trackPageShow(RatingGuideConfig.Scene scene) {
        AnalyticsTracker.sendExposureEventWithProperties("Page_rating_guide",
            "guide_page_show", buildParams(scene));
    }

    public static void trackClose(RatingGuideConfig.Scene scene) {
        AnalyticsTracker.sendEventWithProperties("Page_rating_guide",
            "guide_close_click", buildParams(scene));
    }

    public static void trackDislike(RatingGuideConfig.Scene scene) {
        AnalyticsTracker.sendEventWithProperties("Page_rating_guide",
            "guide_dislike_click", buildParams(scene));
    }

    public static void trackLike(RatingGuideConfig.Scene scene) {
        AnalyticsTracker.sendEventWithProperties("Page_rating_guide",
            "guide_like_click", buildParams(scene));
    }


    public static Map<String, String> buildParams(RatingGuideConfig.Scene scene) {
        if (scene != null) {
            Map<String, String> param = new HashMap<>();
            param.put("scene_id", String.valueOf(scene.id));
            return param;
        }
        // A null scene gives null properties instead of an empty map.
        return null;
    }
}

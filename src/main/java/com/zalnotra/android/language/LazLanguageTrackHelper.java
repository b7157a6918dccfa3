/*
 * Sends language-page analytics events through the default UT tracker; each event carries the page
 * name page_language and the shared parameters from LazLanguageManager.
 */
package com.zalnotra.android.language;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class LazLanguageTrackHelper {
    /**
     * Caller entries are copied first and the common map is added after, so phoneLanguage,
     * appLanguage and spm override any caller keys with the same names; a null or empty map sends
     * only the common ones.
     */
    private static void sendUt(int eventId, String arg1, Map<String, String> map) {
        Map<String, String> obj = new HashMap<>();
        if (map != null && map.size() > 0) {
            obj.putAll(map);
        }

        obj.putAll(LazLanguageManager.getInstance().getCommonTracking());
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("page_language", eventId, arg1, "", "", obj);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * 语言切换曝光
     */
    public static void trackLanguageExposure(Map<String, String> map) {
        // Exposure methods use event ID 2201, and click methods use 2101.
        sendUt(2201, "language_exposure", map);
    }

    /**
     * 语言切换item点击
     */
    public static void trackLanguageItemClick(Map<String, String> map) {
        sendUt(2101, "language_item_click", map);
    }

    /**
     * 切换语言tips曝光
     */
    public static void trackLanguageTipsExposure(Map<String, String> map) {
        sendUt(2201, "language_tips_exposure", map);
    }

    /**
     * "切换到中文版"点击
     */
    public static void trackSelectLanguageClick(Map<String, String> map) {
        sendUt(2101, "language_select_click", map);
    }

    public static void trackSelectLanguageExposure(Map<String, String> map) {
        sendUt(2201, "language_select_exposure", map);
    }

}

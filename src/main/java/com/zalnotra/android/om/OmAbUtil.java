/*
 * Stores landing-page experiment state in the "stat_ab" preferences and answers feature checks
 * from it. saveLandingPageZalvoVex copies remote OrangeConfig values into that store, and
 * updateLandingPageAB copies the UT A/B variation into it. The query methods read only the stored
 * values, so they reflect the last saved data. Test-entry and debug builds bypass the bucket
 * checks.
 */
package com.zalnotra.android.om;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import prefs.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.zalnotra.android.common.LazAliSpeedProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;

/**
 * Deal with landing page AB test.
 */
public class OmAbUtil {

    /**
     *
     * @return true if disable local lazada landing page hit new AB test
     */
    public static boolean disableNativeLP() {
        // Release builds only: a stored bucket such as "lp_new_not_ntv_a" returns true, while
        // "lp_new_a" or an empty bucket returns false.
        if (!Config.TEST_ENTRY && !Config.DEBUG) {
            if (isEnterEntrance()) {
                String bucket = getLandingPageBucket();
                if (bucket != null && bucket.startsWith("lp_new")) {
                    if (bucket.startsWith("lp_new_not_ntv")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    public static boolean isEnableLandingPageLinkTransf() {
        // Always false regardless of configuration.
        return false;

    }

    /**
     * If new AB test is enabled
     *
     * @return true new AB test is enabled
     */
    public static boolean enableLandingPageByAB() {
        // Release-build outcomes: an empty bucket gives true, "lp_new..." gives true, "old_a"
        // gives false, and any user who did not enter through the normal entrance gets false;
        // debug or test builds always get true.
        if (!Config.TEST_ENTRY && !Config.DEBUG) {
            if (isEnterEntrance()) {
                String bucket = getLandingPageBucket();
                if (bucket == null || bucket.trim().length() <= 0) {
                    return true;
                }

                if (bucket.startsWith("lp_new")) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    /**
     * get new landing page AB test bucket
     */
    public static String getABBucket() {
        // Debug and test builds count as entering normally, so they return the stored bucket.
        if (isEnterEntrance()) {
            return getLandingPageBucket();
        }

        return "";
    }

    /**
     * get jfy test data
     */
    @Nullable
    public static JSONObject getJFYData() {
        try {
            // The stored value is Base64 text of UTF-8 JSON; an empty value returns null, and any
            // decode or parse failure is caught and also yields null.
            SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(LazGlobal.sApplication, "stat_ab");
            String jfyDataStr = prefs.getString("jfy_data", "");
            if (jfyDataStr != null && jfyDataStr.trim().length() > 0) {
                byte[] data = Base64.decode(jfyDataStr, Base64.DEFAULT);
                String text = new String(data, "utf-8");
                JSONObject jfyData = JSON.parseObject(text);
                new StringBuilder().append("getJFYData : realString : ").append(text);

                return jfyData;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }

    /**
     * get landing page AB test variation
     *
     * @return LP variation
     */
    @Nullable
    private static String getLandingPageBucket() {
        // A missing key yields the empty string.
        SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(LazGlobal.sApplication, "stat_ab");
        String bucket = prefs.getString("lp_ab", "");

        new StringBuilder().append("getLandingPageBucket : ").append(bucket);
        return bucket;
    }


    /**
     * if landing page AB is allowed in orange
     * @return true orange switch allows
     */
    public static boolean isEnableLandingPageByOrange() {
        SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(LazGlobal.sApplication, "stat_ab");
        // Defaults to true until a remote "0" has been saved.
        boolean result = prefs.getBoolean("lp_en_opt_orange", true);
        new StringBuilder().append("isEnableLandingPageByOrange : ").append(result);
        return result;
    }

    /**
     * if user enter from common channel
     *
     * @return true if user enters from common channel
     */
    private static boolean isEnterEntrance() {
        if (Config.TEST_ENTRY || Config.DEBUG) {
            return true;
        }
        // A speed flag set for the original entrance marks a non-normal entry, so this returns
        // false.
        return !LazAliSpeedProvider.getInstance().isSpeed("originalEntrance");

    }


    private static void saveJFYData(String jfyData) {
        SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(LazGlobal.sApplication, "stat_ab");
        String oldJfyData = prefs.getString("jfy_data", "");
        // Writes only when the value has changed, which avoids redundant asynchronous apply calls.
        if (!oldJfyData.equals(jfyData)) {
            prefs.edit().putString("jfy_data", jfyData).apply();
            new StringBuilder().append("saveJFYData ").append(jfyData);
        }
    }

    /**
     * save LP AB test bucket
     */
    private static void saveLandingPageBucket(String bucket) {
        SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(LazGlobal.sApplication, "stat_ab");
        String oldBucket = prefs.getString("lp_ab", "");
        // An empty bucket is stored as well, which clears a previous experiment.
        if (!oldBucket.equals(bucket)) {
            prefs.edit().putString("lp_ab", bucket).apply();
            new StringBuilder().append("save landing page bucket ").append(bucket);
        }
    }


    /**
     * save LP orange config to Prefs
     *
     * @param enable if is enabled to use LP
     */
    private static void saveLandingPageConfig(boolean enable) {
        SharedPreferences prefs = SharedPreferencesHelper.getSharedPreferences(LazGlobal.sApplication, "stat_ab");
        // Compares against the same true default, so an unset key is written only for false.
        if (prefs.getBoolean("lp_en_opt_orange", true) != enable) {
            prefs.edit().putBoolean("lp_en_opt_orange", enable).apply();
        }
    }


    /**
     * save LandingPage Orange configupdate
     */
    public static void saveLandingPageZalvoVex() {
        // The "-1" default marks an absent setting: only "1" or "0" change the stored flag, so a
        // missing key keeps the last saved value.
        String content = OrangeConfig.getInstance().getConfig("LandingPageConfig", "lp_en_opt_orange", "-1");
        if ("1".equals(content)) {
            saveLandingPageConfig(true);
        } else if ("0".equals(content)) {
            saveLandingPageConfig(false);
        }


        content = OrangeConfig.getInstance().getConfig("LandingPageConfig", "jfy_data", "");
        // Blank remote data is ignored, so the stored JFY data is never cleared from here.
        if (content != null && content.trim().length() > 0) {
            saveJFYData(content);
        }


    }


    /**
     * save LP new AB test bucket according to UT AB results
     */
    public static void updateLandingPageAB() {
        // The experiment group name is built from the upper-cased environment country code.
        String group = "LAZADA_" + I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode().toUpperCase();
        Variation variation = UTABTest.activate(group, "16318796215091").getVariation("lp_type");
        // A missing variation clears the stored bucket to "", which enableLandingPageByAB treats
        // as enabled.
        if (variation != null) {
            String bucket = variation.getValueAsString("");
            if (bucket != null) {
                saveLandingPageBucket(bucket);
            }
        } else {
            saveLandingPageBucket("");
        }
    }

}

/*
 * Holds translation settings for the messaging UI, backed by OpenKVStore. Most per-user flags live
 * in static String fields that start at the sentinel "trans_initial_value". The first is-method
 * call replaces the sentinel with the value stored under a key suffixed by the login identifier.
 * The matching setter then writes both the field and the store. A flag counts as on only when its
 * value is exactly "1". Icon-open state uses a caller-supplied key suffix and is read from the
 * store on every call, translationEnabled lives in memory only, and the breviary getters fall back
 * to string resources.
 */
package com.zalnotra.msg.ui.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.util.Env;

public class LanguageUtil {

    /**
     * Kept only in memory and never read from or written to the store, so it starts false in each
     * process.
     */
    public static boolean translationEnabled;

    /**
     * Each sentinel-initialised String flag below keeps that sentinel until its first read. After
     * that it holds whatever the store returned, even an empty value, so later reads skip the
     * store.
     */
    public static String openTipShown = "trans_initial_value";

    public static String guideAgreed ="trans_initial_value";

    public static String guideCancelled ="trans_initial_value";

    public static String guideNoThanksTip ="trans_initial_value";

    public static String settingRedPoint ="trans_initial_value";

    /**
     * Cached version name, filled by the first getAppVersion call that completes without an
     * exception.
     */
    public static String appVersion ;

    /**
     * get source breviary
     */
    public static String getSourceBreviary(Context context,String mExtension) {
        // A stored value wins. An empty or missing one falls back to the default resource string,
        // using the application context when no context is given.
        String data = OpenKVStore.getStringKV(
                "sp_translation_source_breviary" + mExtension);

        if (TextUtils.isEmpty(data)) {
            //fetch from res
            if (null == context) {
                context = Env.getApplication();
            }
            data = context.getString(R.string.lazada_im_translation_source_breviary_default);
        }
        return data;
    }

    /**
     * get target breviary
     */
    public static String getTargetBreviary(Context context,String mExtension) {

        // Same fallback as getSourceBreviary, with the target key and resource.
        String data = OpenKVStore.getStringKV("sp_translation_target_breviary" + mExtension);
        if (TextUtils.isEmpty(data)) {
            //fetch from res
            if (null == context) {
                context = Env.getApplication();
            }
            data = context.getString(R.string.lazada_im_translation_target_breviary_default);
        }
        return data;
    }

    public static String getAppVersion(){
        // A failed package lookup returns "1.0.0" without caching it, so the next call tries
        // again. A null application caches "1.0.0" for good.
        if (TextUtils.isEmpty(appVersion)) {
            String defaultVersion = "1.0.0";
            try {
                Application application = Env.getApplication();
                if (application != null) {
                    String versionName = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), 0).versionName;
                    if (!TextUtils.isEmpty(versionName)) {
                        defaultVersion = versionName;
                    }
                }
                appVersion = defaultVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return defaultVersion;
            }
        }
        return appVersion;
    }


    public static boolean isTranslationEnabled(){
        return translationEnabled;
    }

    /**
     * is guide agreed
     */
    public static boolean isGuideAgreed() {
        // The key suffix is the login identifier at the time of the first read; once loaded, the
        // value is not reread when that identifier changes.
        if (TextUtils.equals(guideAgreed,"trans_initial_value")) {
            guideAgreed=OpenKVStore.getStringKV(
                "sp_translation_new_guide_agreement_btn_agree" +
                        ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        }

        if (TextUtils.isEmpty(guideAgreed)) {
            return false;
        }

        return "1".equals(guideAgreed);
    }

    /**
     * is guide cancelled
     */
    public static boolean isGuideCancelled() {
        if (TextUtils.equals(guideCancelled, "trans_initial_value")) {
            guideCancelled = OpenKVStore.getStringKV(
                "sp_translation_new_guide_agreement_btn_cancel" +
                    ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        }
        if (TextUtils.isEmpty(guideCancelled)) {
            return false;
        }
        return "1".equals(guideCancelled);
    }

    /**
     * is no thanks tip checked
     */
    public static boolean isNoThanksTipChecked() {
        if (TextUtils.equals(guideNoThanksTip, "trans_initial_value")) {
            guideNoThanksTip = OpenKVStore.getStringKV(
                "sp_translation_new_guide_optn_tip_no_thanks" +
                    ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        }

        if (TextUtils.isEmpty(guideNoThanksTip)) {
            return false;
        }

        return "1".equals(guideNoThanksTip);
    }

    /**
     * is open tip shown
     */
    public static boolean isOpenTipShown() {
        if (TextUtils.equals(openTipShown,"trans_initial_value")) {
            openTipShown = OpenKVStore.getStringKV(
                "sp_translation_new_guide_open_tip_show" + 
                    ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        }
        
        if (TextUtils.isEmpty(openTipShown)) {
            return false;
        }
        
        return "1".equals(openTipShown);
    }

    public static boolean isTranslationIconOpen(String data){
        return checkIconOpen(data);
    }

    /**
     * Not cached: each call reads the store, so a setIconOpen write shows up on the next call.
     */
    public static boolean checkIconOpen(String data) {

        String iconStatus = OpenKVStore.getStringKV(
            "sp_translation_icon_open" + data);
        return "1".equals(iconStatus);
    }

    /**
     * whether the icon state has not been stored yet
     */
    public static boolean isIconNotSet(String data) {
        // Tells a value that was never stored (empty) apart from one stored as something other
        // than "1"; checkIconOpen reports both as false.
        String iconStatus = OpenKVStore.getStringKV(
            "sp_translation_icon_open" + data);
        
        if (TextUtils.isEmpty(iconStatus)) {
            return true;
        }
        return false;
    }
    
    /**
     * Null-tolerant: only the exact string "1" gives true.
     */
    public static boolean isFlagSet(String signString) {
        if ("1".equals(signString)) {
            return true;
        }
        return false;
    }

    /**
     * set guide agreed
     */
    public static void setGuideAgreed(String data) {
        // The cache is updated before the store write, so the next isGuideAgreed call returns data
        // without touching the store.
        guideAgreed = data;
        OpenKVStore.addStringKV(
            "sp_translation_new_guide_agreement_btn_agree" +
            ConfigManager.getInstance().getLoginAdapter().getIdentifier(), data);
    }

    /**
     * set guide cancelled
     */
    public static void setGuideCancelled(String data) {
        guideCancelled = data;
        OpenKVStore.addStringKV(
            "sp_translation_new_guide_agreement_btn_cancel" +
                ConfigManager.getInstance().getLoginAdapter().getIdentifier(), data);
    }

    /**
     * set translation
     */
    public static void setTranslationEnabled(boolean enable) {
        // Not persisted; see the field.
        translationEnabled = enable;
    }

    /**
     * set no thanks tip
     */
    public static void setNoThanksTip(String data) {

        guideNoThanksTip = data;
        OpenKVStore.addStringKV("sp_translation_new_guide_optn_tip_no_thanks" +
            ConfigManager.getInstance().getLoginAdapter().getIdentifier(), data);
    }

    /**
     * set open tip shown
     */
    public static void setOpenTipShown(String data) {
        openTipShown = data;
        OpenKVStore.addStringKV("sp_translation_new_guide_open_tip_show" +
            ConfigManager.getInstance().getLoginAdapter().getIdentifier(), data);
    }

    /**
     * set icon open
     * @param data
     */
    public static void setIconOpen(String key,String data) {

        // An empty key is ignored, so nothing is stored under the bare prefix. Unlike the other
        // setters, this one keeps no cache.
        if(TextUtils.isEmpty(key)){
            return;
        }

        OpenKVStore.addStringKV("sp_translation_icon_open" +
                key, data);
    }

    public static void setSettingRedPoint(String data) {
        // Same write-through pattern as the guide setters, feeding isSettingRedPoint.
        settingRedPoint = data;
        OpenKVStore.addStringKV("sp_translation_setting_red_point" +
                ConfigManager.getInstance().getLoginAdapter().getIdentifier(), data);
    }

    /**
     * is setting red point
     */
    public static boolean isSettingRedPoint() {
        if (TextUtils.equals(settingRedPoint, "trans_initial_value")) {
            settingRedPoint = OpenKVStore.getStringKV(
                    "sp_translation_setting_red_point" +
                            ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        }
        if (TextUtils.isEmpty(settingRedPoint)) {
            return false;
        }
        return "1".equals(settingRedPoint);
    }

}

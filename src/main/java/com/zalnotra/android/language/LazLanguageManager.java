/*
 * Decides whether the Chinese version and its red-dot prompt are offered for the current country,
 * and caches the remote switches behind them. The lazily created singleton registers an Orange
 * listener when it is built. Each update of the common_switch namespace reruns
 * fetchLanguageSwitch. That method takes the remote JSON, or the copy kept in shared preferences,
 * stores it, and may fire the reset listener or refresh the HNG cookie. Query methods such as
 * supportChinese, needDisplayRedDot and getHngSwitch read that cached state, and load it first if
 * it is still missing.
 */
package com.zalnotra.android.language;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.hng.LazCookieManager;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @description 语言切换服务
 */
public class LazLanguageManager {
    /**
     * Raw JSON keyed by lower-case country code, where each entry holds language_zh and
     * language_hng_switch; handleLanguageSwitch treats null as not yet loaded.
     */
    private String lazLanguageSwitch; //多国多地区中文版开关
    /**
     * HNG switch value for the current country, written only by fetchLanguageSwitch and read by
     * getHngSwitch.
     */
    private String mHngSwitch;
    /**
     * language_zh value of the country most recently passed to handleLanguageSwitch.
     */
    private String mSwitch;
    private LanguageResetListener languageResetListener;
    /**
     * Start of the red-dot window in milliseconds, loaded from preferences by needDisplayRedDot.
     */
    private long startTime;
    /**
     * When true, the red-dot lifetime is 90 days instead of 30.
     */
    private boolean isABucket;
    private static volatile LazLanguageManager instance;
    /**
     * Guide switch, where "1" allows the red dot; it is volatile because the Orange callback
     * writes it and needDisplayRedDot reads it.
     */
    private volatile String mZhGuideSwitch;
    private SharedPrefUtil sSharedPrefUtil;

    private static String[] ORANGE_CONFIG = new String[]{"common_switch"};

    /**
     * No switch is fetched here; loading waits for a config update or the first supportChinese
     * call.
     */
    private LazLanguageManager() {
        if (sSharedPrefUtil == null) {
            sSharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_language_setting");
        }
        registerLanguageSwitchOrange();
    }

    /**
     * 拉取中文版开关和隐藏HNG开关
     */
    private void fetchLanguageSwitch() {
        try {
            // A non-empty remote value wins and is mirrored into preferences, so it outlives a
            // later empty fetch; otherwise the stored copy is used, with "0" as the default.
            mZhGuideSwitch = OrangeConfig.getInstance().getConfig("common_switch","laz_zh_guide_switch","");
            if (TextUtils.isEmpty(mZhGuideSwitch)) {
                mZhGuideSwitch = sSharedPrefUtil.getString("laz_zh_guide_switch","0");
            } else {
                if (!TextUtils.equals(sSharedPrefUtil.getString("laz_zh_guide_switch"),mZhGuideSwitch)) {
                    //更新本地值
                    sSharedPrefUtil.putString("laz_zh_guide_switch",mZhGuideSwitch);
                }
            }
            LLog.i("LazLanguageManager", "" + "laz_zh_guide_switch" + ":" + mZhGuideSwitch);

            lazLanguageSwitch = OrangeConfig.getInstance().getConfig("common_switch", "laz_language_zh_switch", "");
            if (TextUtils.isEmpty(lazLanguageSwitch)) {
                // The fallback order is remote value, then stored copy, then a built-in default in
                // which SG has both switches "0" and MY has both "1".
                lazLanguageSwitch = sSharedPrefUtil.getString(getLazLanguageSwitchKey(), "{\"sg\":{\"language_zh\":\"0\",\"language_hng_switch\":\"0\"},\"my\":{\"language_zh\":\"1\",\"language_hng_switch\":\"1\"}}");
                LLog.i("LazLanguageManager", "default lazLanguageSwitch:" + lazLanguageSwitch);
            } else {
                LLog.i("LazLanguageManager", "lazLanguageSwitch:" + lazLanguageSwitch);
                if (!TextUtils.equals(sSharedPrefUtil.getString(getLazLanguageSwitchKey()), lazLanguageSwitch)) {
                    //更新本地switch值
                    sSharedPrefUtil.putString(getLazLanguageSwitchKey(), lazLanguageSwitch);
                }
            }

            if (lazLanguageSwitch == null)
                return;

            // Unparsable text or a missing country code throws and ends in the catch, which leaves
            // the fields as they already were.
            JSONObject jsonObject = JSON.parseObject(lazLanguageSwitch).getJSONObject(getCurrentCountryCode().toLowerCase());
            if (jsonObject == null)
                return;

            String languageSwitch = jsonObject.getString("language_zh");
            String hngSwitch = jsonObject.getString("language_hng_switch");
            // When the switch is off while the app shows Chinese, only the reset callback fires,
            // and the HNG value is not updated in that pass.
            if (isChineseVersion() && TextUtils.equals(languageSwitch, "0")) { //当前中文版active,且语言开关关掉,恢复为英文
                LLog.i("LazLanguageManager", "orange reset to english");
                updateResetStatus(true);
                return;
            }
            // The assignment inside the comparison loads the stored value, and in both branches
            // mHngSwitch ends equal to hngSwitch. The cookie is refreshed only on a change, for
            // example stored "1" against remote "0".
            if (!TextUtils.equals(hngSwitch, mHngSwitch = sSharedPrefUtil.getString(getStoreKey("language_hng_switch", getCurrentCountryCode())))) {
                mHngSwitch = hngSwitch;
                sSharedPrefUtil.putString(getStoreKey("language_hng_switch", getCurrentCountryCode()), hngSwitch);
                LazCookieManager.setCookieHng();//更新HNG cookie
                LLog.i("LazLanguageManager", "orange update hng cookie");
            }

            LLog.i("LazLanguageManager", "languageSwitch:" + languageSwitch + " ,hngSwitch:" + hngSwitch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking; because instance is volatile, the unsynchronized first check sees a
     * fully built object.
     */
    public static LazLanguageManager getInstance() {
        if (null == instance) {
            synchronized (LazLanguageManager.class) {
                if (null == instance) {
                    instance = new LazLanguageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否展示<切换到中文版>红点
     */
    public boolean needDisplayRedDot() {
        // This check runs first because supportChinese may trigger the first fetch, and that fetch
        // also loads the mZhGuideSwitch tested next.
        if (!checkChineseSwitch(getCurrentCountryCode())) {
            return false;
        }

        if (!"1".equals(mZhGuideSwitch)) {
            return false;
        }

        if (!Locale.CHINESE.getLanguage().equals(getPhoneLanguage()))
            return false;

        // Stays true until removeRedDot stores false for this country.
        boolean needShowDot = sSharedPrefUtil.getBoolean(getRedDotTipsKey(), true);
        if (!needShowDot) {
            return false;
        }

        startTime = sSharedPrefUtil.getLong(getRedDotTimeStampKey());
        // A stored 0 counts as not started, so the first time all checks pass, the current time is
        // saved and the window begins.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            sSharedPrefUtil.putLong(getRedDotTimeStampKey(), startTime);
        }

        long DAY_IN_MS = 1000 * 60 * 60 * 24;
        // Elapsed/lifeTime above one day means elapsed exceeds lifeTime days. With a lifetime of
        // 30, 31 days is 2,678,400,000 ms, and dividing by 30 gives 89,280,000, which is above
        // 86,400,000, so the dot is hidden.
        long lifeTime = isABucket ? 30 * 3 : 30;
        if ((System.currentTimeMillis() - startTime) / lifeTime > DAY_IN_MS) {
            return false;
        }

        // The dot is also hidden while the app is already in Chinese.
        return !TextUtils.equals(getCurrentLanguage(), Language.ZH.getCode());
    }

    /**
     * 中文版tips
     */
    public String getTips() {
        return "切换为中文版";
    }

    private String getLazLanguageSwitchKey() {
        return "language_switch";
    }

    /**
     * 判断国家是否开启中文版
     */
    public boolean supportChinese(String countryCode) {
        // Only MY and SG pass, and any other code returns without touching mSwitch.
        if (!checkVentureInChinese(countryCode)) {
            return false;
        }

        // If the JSON has no entry for the country, mSwitch keeps the value from an earlier call.
        handleLanguageSwitch(countryCode);
        return TextUtils.equals("1", mSwitch);
    }

    /**
     * 检测所在国家是否支持中文版
     */
    public boolean checkVentureInChinese(String countryCode) {
        try {
            if (TextUtils.isEmpty(countryCode)) {
                return false;
            }

            // The comparison ignores case, so "my" and "MY" both match.
            return TextUtils.equals(Country.MY.getCode().toUpperCase(), countryCode.toUpperCase())
                    || TextUtils.equals(Country.SG.getCode().toUpperCase(), countryCode.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否命中中文版开关
     */
    public boolean checkChineseSwitch(String addressId) {
        if (!supportChinese(addressId)) {
            return false;
        }
        // hitBucket repeats the venture check, so the result here equals supportChinese for the
        // same code.
        return hitBucket(addressId);
    }

    /**
     * 是否命中中文版开关
     */
    public boolean hitBucket(String addressId) {
        try {
            if (!checkVentureInChinese(addressId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception counts as a hit.
            return true;
        }
    }

    /**
     * 用户是否在马来西亚
     */
    public boolean isUserInMY() {
        try {
            // Any failure, such as a missing environment country, gives false.
            String countryCode = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
            return TextUtils.equals(Country.MY.getCode().toUpperCase(), countryCode.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否是中文版
     */
    public boolean isChineseVersion() {
        try {
            return TextUtils.equals(getCurrentLanguage(), Language.ZH.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * hng 是否隐藏
     */
    public boolean getHngSwitch() {
        // True means HNG is hidden, which needs the Chinese version and a stored switch of "0"; a
        // null mHngSwitch gives false.
        if (!isChineseVersion()) {
            return false;
        }

        return TextUtils.equals("0", mHngSwitch);
    }

    /**
     * 手机语言是否是中文
     */
    public boolean phoneLanguageIsChinese() {
        // Both locales give the language code "zh".
        return TextUtils.equals(getPhoneLanguage(), Locale.SIMPLIFIED_CHINESE.getLanguage())
                || TextUtils.equals(getPhoneLanguage(), Locale.CHINESE.getLanguage());
    }

    /**
     * 语言埋点公共参数
     */
    public Map<String, String> getCommonTracking() {
        // A new map is built on every call, and LazLanguageTrackHelper merges it into every event.
        Map<String, String> params = new HashMap<>();
        params.put("phoneLanguage", getPhoneLanguage());
        params.put("appLanguage", getCurrentLanguageTag());
        params.put("spm", "a211g0.page_language");
        return params;
    }

    /**
     * 获取当前国家code
     */
    public String getCurrentCountryCode() {
        return I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
    }

    public String getPhoneLanguage() {
        return I18NMgt.getInstance(LazGlobal.sApplication).getPhoneLanguage();
    }

    /**
     * 获取当前app language例如zh
     */
    public String getCurrentLanguage() {
        return I18NMgt.getInstance(LazGlobal.sApplication).getENVLanguage().getCode();
    }

    /**
     * 获取当前app language tag
     */
    public String getCurrentLanguageTag() {
        return I18NMgt.getInstance(LazGlobal.sApplication).getENVLanguage().getSubtag();
    }

    /**
     * 注册语言切换的callback
     */
    public void registerLanguageResetListener(LanguageResetListener callback) {
        // Only one listener is kept: a later registration replaces the earlier one, and null turns
        // resets off.
        languageResetListener = callback;
    }

    /**
     * 当前为中文版且需切换到英文版时回调
     */
    private void updateResetStatus(boolean needReset) {
        if (languageResetListener != null && needReset) {
            LLog.i("LazLanguageManager", "reset to english callback");
            languageResetListener.reset();
        }
    }


    private String getRedDotTimeStampKey() {
        try {
            // MY uses the bare key, while other countries add a suffix, so code SG gives
            // "language_red_dot_start_time_key_SG" and each country gets its own window.
            if (TextUtils.equals(Country.MY.getCode().toUpperCase(), getCurrentCountryCode().toUpperCase())) {
                return "language_red_dot_start_time_key";
            }

            return String.format("%s_%s", "language_red_dot_start_time_key", getCurrentCountryCode());
        } catch (Exception e) {
            e.printStackTrace();
            return "language_red_dot_start_time_key";
        }
    }

    private String getRedDotTipsKey() {
        try {
            // Uses the same scheme as the timestamp key, so the dismiss flag is per country, with
            // MY on the bare key.
            if (TextUtils.equals(Country.MY.getCode().toUpperCase(), getCurrentCountryCode().toUpperCase())) {
                return "language_red_dot_key";
            }

            return String.format("%s_%s", "language_red_dot_key", getCurrentCountryCode());
        } catch (Exception e) {
            e.printStackTrace();
            return "language_red_dot_key";
        }
    }

    private String getStoreKey(String hngKey, String addressId) {
        try {
            // For example, ("language_hng_switch", "MY") gives "language_hng_switch_MY".
            return String.format("%s_%s", hngKey, addressId);
        } catch (Exception e) {
            e.printStackTrace();
            return hngKey;
        }
    }

    private void handleLanguageSwitch(String countryCode) {
        // Loads the switches on first use when no Orange update has arrived yet.
        if (lazLanguageSwitch == null) {
            fetchLanguageSwitch();
        }

        try {
            JSONObject jsonObject = JSON.parseObject(lazLanguageSwitch).getJSONObject(countryCode.toLowerCase());
            if (jsonObject == null)
                return;

            String languageSwitch = jsonObject.getString("language_zh");
            mSwitch = languageSwitch;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标识不再展示红点
     */
    public void removeRedDot() {
        // The flag is written only while the dot would currently show, so a dismissal never
        // happens before the start time has been saved.
        if (needDisplayRedDot()) {
            sSharedPrefUtil.putBoolean(getRedDotTipsKey(), false);
        }
    }

    public void registerLanguageSwitchOrange() {
        // Every update of common_switch, whether from the cache or fresh, reruns the full fetch.
        OrangeConfig.getInstance().registerListener(ORANGE_CONFIG, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                LLog.i("LazLanguageManager", "registerLanguageSwitchOrange:" + namespace);
                fetchLanguageSwitch();
            }
        });
    }

    /**
     * Called by fetchLanguageSwitch when the Chinese version is active but its switch has been
     * turned off.
     */
    public interface LanguageResetListener {
        void reset();
    }
}

/*
 * Keeps a set of boolean feature switches and a session id allow-list in an enum singleton, read
 * from one OrangeConfig namespace. init() loads them once and registers a listener that reloads
 * them whenever that namespace changes. After that, the getters return cached fields without
 * querying the configuration again. A switch counts as on only when its string value equals "1",
 * so a missing key falls back to the default passed to getConfig. The portrait-init switch is the
 * exception: it is read from SharedPreferences, which only the update listener writes.
 */
package com.global.seller.center.chameleon.orange;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.global.seller.center.chameleon.log.CMLLogger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum  CMLSwitchOrangeManager {
    INSTANCE;
    private CMLLogger logger = CMLLogger.get("SwitchOrangeManager");
    /**
     * These field defaults hold until init() runs load(), so any getter called earlier returns
     * them.
     */
    private boolean enableChameleon = true;
    private boolean enableSeverChameleon = true;
    private boolean enableOrangeChameleon = true;
    private boolean enableGlobalInit = true;
    private boolean enableForcePortraitInit = true;
    private boolean closeChameleonDisplayTrack = false;
    private boolean enableLazAnimated = true;
    private boolean enableCheckGifSuffix = true;
    private boolean enableFetchRetry = true;
    /**
     * The list is only ever replaced as a whole and never edited in place, so the volatile write
     * publishes a complete list to readers on other threads.
     */
    private volatile List<String> enableDisplaySessionList = null;

    /**
     * Re-reads the switches synchronously from OrangeConfig. It runs once from init() and again on
     * every namespace update, overwriting each field it reads rather than merging.
     */
    private void load() {
        enableChameleon = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enableChameleon",
                        "1"
                ),
                "1"
        );

        enableSeverChameleon = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enableServerChameleon",
                        "1"
                ),
                "1"
        );

        enableOrangeChameleon = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enableOrangeChameleon",
                        "1"
                ),
                "1"
        );

        enableForcePortraitInit = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enablePortraitInit",
                        "1"
                ),
                "1"
        );

        // Unlike the other keys, this one defaults to "0", so display tracking stays on unless the
        // key is explicitly set to "1".
        closeChameleonDisplayTrack = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "closeChameleonDisplayTrack",
                        "0"
                ),
                "1"
        );

        enableLazAnimated = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enableLazAnimated",
                        "1"
                ),
                "1"
        );

        enableCheckGifSuffix = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "checkGifSuffix",
                        "1"
                ),
                "1"
        );

        enableFetchRetry = TextUtils.equals(
                OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enableFetchRetry",
                        "1"
                ),
                "1"
        );

        loadEnableDisplaySessionUTDomain();

        logger.d("enableChameleon = %s, " +
                        "enableSeverChameleon = %s, " +
                        "enableOrangeChameleon = %s, " +
                        "enableGlobalInit = %s",
                enableChameleon,
                enableSeverChameleon,
                enableOrangeChameleon,
                enableGlobalInit);
    }

    /**
     * Builds a fresh list from a comma-separated value, for example "a,b" gives [a, b]. An empty
     * or missing value gives an empty list, so isEnableDisplaySessionUT then returns false for
     * every id.
     */
    private void loadEnableDisplaySessionUTDomain() {
        List<String> newSessionList = new ArrayList<>();
        String tmpSessionList = OrangeConfig.getInstance().getConfig(
                        "lazada_chameleon_switch",
                        "enableDisplaySessionUT",
                        "");
        if (!TextUtils.isEmpty(tmpSessionList)) {
            // Entries are not trimmed, so "a, b" stores " b" with a leading space, which will not
            // match the session id "b".
            String[] sessions = tmpSessionList.split(",");
            if (sessions != null && sessions.length > 0) {
                for (String session : sessions) {
                    newSessionList.add(session);
                }
            }
        }
        // The field is assigned only after the list is fully built, so a concurrent reader never
        // iterates a half-filled list.
        enableDisplaySessionList = newSessionList;
    }

    /**
     * Reads from the private "sp_cml_switch" preferences file. Any exception thrown while getting
     * the application or the preferences yields defaultValue.
     */
    private boolean getSPFlag(String key, boolean defaultValue) {
        try {
            SharedPreferences sharedPreferences = AppContext2.getApplication().getSharedPreferences("sp_cml_switch", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                return sharedPreferences.getBoolean(key, defaultValue);
            }
        } catch (Exception e) {}
        return defaultValue;
    }

    /**
     * apply() writes asynchronously. Exceptions are swallowed, so a failed write leaves the
     * previously stored value in place.
     */
    private void setSPFlag(String key, boolean value) {
        try {
            SharedPreferences sharedPreferences = AppContext2.getApplication().getSharedPreferences("sp_cml_switch", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putBoolean(key, value).apply();
            }
        } catch (Exception e) {}
    }

    /**
     * Must run before the getters reflect remote values. The first load() happens before the
     * listener is registered; on each update the listener reloads and then persists the
     * portrait-init switch.
     */
    public void init() {
        load();
        OrangeConfig.getInstance().registerListener(new String[]{"lazada_chameleon_switch"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                logger.d("load new config: %s", map);
                load();
                // This persisted value is what isEnableForcePortraitInit reads; no getter reads
                // the in-memory enableForcePortraitInit field.
                setEnablePortraitInit(enableForcePortraitInit);
            }
        }, true);
    }

    public boolean isEnableChameleon() {
        return enableChameleon;
    }

    public boolean isEnableSeverChameleon() {
        return enableSeverChameleon;
    }

    public boolean isEnableOrangeChameleon() {
        return enableOrangeChameleon;
    }

    /**
     * Returns the value stored by the last update callback, or true when nothing has been stored
     * yet or the read fails.
     */
    public boolean isEnableForcePortraitInit() {
        return getSPFlag("enablePortraitInit", true);
    }

    private void setEnablePortraitInit(boolean enable) {
        setSPFlag("enablePortraitInit", enable);
    }

    public boolean isCloseChameleonDisplayTrack() {
        return this.closeChameleonDisplayTrack;
    }

    public boolean isEnableLazAnimated() {
        return this.enableLazAnimated;
    }

    public boolean isEnableCheckGifSuffix() {
        return enableCheckGifSuffix;
    }

    public boolean isEnableFetchRetry() {
        return enableFetchRetry;
    }

    /**
     * Exact, case-sensitive match against the allow-list. A null or empty sessionId gives false,
     * and so does any call made before init(), because the list is still null.
     */
    public boolean isEnableDisplaySessionUT(String sessionId) {
        if (enableDisplaySessionList != null
                && !TextUtils.isEmpty(sessionId)) {
            for(String session : enableDisplaySessionList) {
                if (TextUtils.equals(session, sessionId)) {
                    return true;
                }
            }
        }
        return false;
    }
}

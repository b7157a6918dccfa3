/*
 * Chooses which environment's properties the app uses and lets a debug user switch them. The
 * chosen type is an int kept in user preferences under "envconfig" (0 online, 1 pre-online, 2
 * daily, default 0). getEnvProperties builds and caches the matching IEnvProperties object, and
 * switchEnv saves a new type and replaces that cache. The type codes double as indexes into
 * envNames, so the row picked in the dialog is passed straight to switchEnv.
 */
package com.global.seller.center.middleware.kit.env;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import app.context.AppContext2;

import app.env.BaseEnv;
import app.env.DailyEnv;
import app.env.PreEnv;
import prefs.UserPreferences;

public class EnvConfig {

    /**
     * Cached result of getEnvProperties; null until first use, replaced by switchEnv.
     */
    public static IEnvProperties envProperties;

    /**
     * Row order must match the type codes: index 0 online, 1 pre-online, 2 daily.
     */
    public static final String[] envNames = {"Online-线上", "preOnline-预发", "daily-日常"};


    public interface OnSwitchEnvCallback {

        void onEnvChanged(int newEnvType);
    }

    /**
     * Release builds (neither debug nor offline) always get BaseEnv, whatever type is stored; only
     * debug or offline builds honour the stored type. Synchronized with switchEnv so the cache is
     * built once.
     */
    public static synchronized IEnvProperties getEnvProperties() {
        if (envProperties != null) {
            return envProperties;
        }
        if (AppContext2.isDebug() || AppContext2.isOffline()) {
            envProperties = createEnvProperties(getEnvType());
        } else {
            envProperties = new BaseEnv();
        }
        return envProperties;
    }

    /** The current environment's properties (the same as {@link #getEnvProperties()}). */
    public static IEnvProperties getInstance() {
        return getEnvProperties();
    }

    public static IEnvProperties getCurrentEnv() {
        return getEnvProperties();
    }

    /**
     * Any stored code other than 1 or 2, including unexpected ones, shows the online name.
     */
    public static String getEnvName() {
        switch (getEnvType()) {
            case 1:
                return envNames[1];
            case 2:
                return envNames[2];
            default:
                return envNames[0];
        }
    }

    /**
     * Unknown codes fall back to BaseEnv, the same as 0.
     */
    public static IEnvProperties createEnvProperties(int type) {
        switch (type) {
            case 2:
                return new DailyEnv();
            case 1:
                return new PreEnv();
            case 0:
            default:
                return new BaseEnv();
        }

    }

    public static boolean isDaily() {
        return 2 == getEnvType();
    }

    public static boolean isPreOnline() {
        return 1 == getEnvType();
    }

    public static boolean isOnline() {
        return 0 == getEnvType();
    }

    public static void showSwitchEnvDialog(Context context, OnSwitchEnvCallback callback) {
        // The title shows the env at the moment the dialog opens, not after any switch.
        String currEnvName = getEnvName();
        String title = String.format("Current Env: %s", currEnvName);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(envNames, (dialog, which) -> {
                    // which is the clicked row index, used directly as the new env type. On a
                    // successful switch the callback is posted after a 1000 ms delay; when
                    // switchEnv returns false (same env chosen or the save failed) a toast names
                    // the current env instead.
                    if (switchEnv(which)) {
                        AppContext2.postDelayed(() -> notifyEnvChanged(callback, which), 1000);
                    } else {
                        Toast.makeText(context, "Aready in " + currEnvName, Toast.LENGTH_LONG).show();
                    }
                })
                .create()
                .show();
    }

    public static void notifyEnvChanged(OnSwitchEnvCallback callback, int which) {
        if (callback != null) {
            callback.onEnvChanged(which);
        }
    }



    /**
     * Read from preferences on every call rather than cached, so it reflects the last saveEnvType
     * at once, even when envProperties was built from an older value.
     */
    public static int getEnvType() {
        return UserPreferences.getInstance().getInt("envconfig", 0);
    }

    public static boolean saveEnvType(int type) {
        return UserPreferences.getInstance().putInt("envconfig", type);
    }

    /**
     * Returns false without touching anything when newEnvType equals the stored type; the cache is
     * replaced only if the preference write succeeded. Example: stored 0, switchEnv(2) saves 2 and
     * installs DailyEnv.
     */
    public static synchronized boolean switchEnv(int newEnvType) {
        boolean suc = false;
        if (getEnvType() != newEnvType) {
            suc = saveEnvType(newEnvType);
            if (suc) {
                envProperties = createEnvProperties(newEnvType);
            }
        }
        return suc;
    }

}

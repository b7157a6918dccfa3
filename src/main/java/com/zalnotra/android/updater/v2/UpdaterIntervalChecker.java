package com.zalnotra.android.updater.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;

/**
 * Remembers when an update was last offered, so that it is offered again only after the notify
 * interval (in seconds) has passed.
 */
public class UpdaterIntervalChecker {
    private static final String SP_NAME = "laz_app_updater";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    private SharedPreferences getPrefs() {
        return LazGlobal.sApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveUpdateTime() {
        getPrefs().edit().putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    public boolean canStartUpdate(int notifyInterval) {
        long last = getPrefs().getLong(KEY_LAST_UPDATE_TIME, 0L);
        return System.currentTimeMillis() - last >= notifyInterval * 1000L;
    }
}

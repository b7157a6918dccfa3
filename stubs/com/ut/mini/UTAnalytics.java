// Stand-in for the user-tracking analytics SDK (no registry serves it): the tracker registry; hits are written to the log.
package com.ut.mini;

import android.util.Log;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void updateUserAccount(String userNick, String userId) {
        Log.i(UTTracker.TAG, "user account: " + userNick + " " + userId);
    }

    public void userRegister(String userNick) {
        Log.i(UTTracker.TAG, "user register: " + userNick);
    }
}

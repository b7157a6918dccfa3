/*
 * Keeps one instance per process, which records whether verification is on, under which tag, and
 * the app and user details set on it. Each setter just overwrites its own field.
 */
package com.fliggy.darts;

import android.content.Context;

/**
 * The test-verification tool the mock screen sets up: it keeps, per process, whether verification is
 * on and the app and user it reports as.
 */
public final class FliggyDarts {

    private static FliggyDarts sInstance;

    private final Context context;
    private boolean verifyOpen;
    private String verifyTag;
    private String appId;
    private String utDid;
    private String appVersion;
    private String userId;
    private String userNick;

    private FliggyDarts(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept, as its application context; later calls return that
     * same instance and ignore their argument.
     */
    public static synchronized FliggyDarts getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FliggyDarts(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Both values are replaced together, so turning verification off also replaces the tag.
     */
    public void openVerify(boolean open, String tag) {
        this.verifyOpen = open;
        this.verifyTag = tag;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setUtDid(String utDid) {
        this.utDid = utDid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}

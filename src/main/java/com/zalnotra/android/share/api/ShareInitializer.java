package com.zalnotra.android.share.api;

import android.app.Application;

import com.zalnotra.android.share.analytics.IShareMonitor;

/**
 * Holds what the share module needs from the app: the application, the environment, the ttid, the
 * analytics spm-a and the region.
 */
public class ShareInitializer {

    private static final ShareInitializer INSTANCE = new ShareInitializer();

    private Application application;
    private Object envMode;
    private String ttid;
    private String spma;
    private String regionId;
    private IShareMonitor shareMonitor;

    public static ShareInitializer getInstance() {
        return INSTANCE;
    }

    /** The gateway environment the share requests go to (the app's env enum). */
    public void init(Object envMode) {
        this.envMode = envMode;
    }

    public Object getEnvMode() {
        return envMode;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getSPMA() {
        return spma;
    }

    public void setSPMA(String spma) {
        this.spma = spma;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public IShareMonitor getShareMonitor() {
        return shareMonitor;
    }

    public void setShareMonitor(IShareMonitor shareMonitor) {
        this.shareMonitor = shareMonitor;
    }
}

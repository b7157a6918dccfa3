/*
 * Serializable holder pairing an app ID with an integer sync flag, exposed through plain getters
 * and setters over public fields.
 */
package com.zalnotra.android.miniapp.performance;

import java.io.Serializable;

public class MiniAppConfigs implements Serializable {

    public String appId;
    public int syncOn;
    public String getAppId() {
        return appId;
    }
    public int getSyncOn() {
        return syncOn;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSyncOn(int syncOn) {
        this.syncOn = syncOn;
    }
}

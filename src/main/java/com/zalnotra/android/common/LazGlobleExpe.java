/*
 * Holds one set of feature flags read through LazGlobal.getGlobleExpe, with defaults set in the
 * field initializers. A replacement instance can be installed with LazGlobal.setGlobleExpe. Only
 * APM recording, pre-inflation, the local-domain switch and post-at-front have setters.
 */
package com.zalnotra.android.common;

public class LazGlobleExpe {

    /**
     * Both launcher flags default to true and have no setter here, so they stay true on any
     * instance.
     */
    private boolean isSecondLauncher = true;
    private boolean isThirdLauncher = true;
    private boolean isEnableApmRecord = false;
    private boolean isEnablePreInflate = true;

    private boolean switchDefaultLocalDomain = false;
    private boolean postAtFront = false;

    public void setApmRecord(boolean apmRecord) {
        this.isEnableApmRecord = apmRecord;
    }

    public void setPreInflate(boolean preInflate) {
        this.isEnablePreInflate = preInflate;
    }

    public boolean getSecondLauncher() {
        return this.isSecondLauncher;
    }

    public boolean getThirdLauncher() {
        return this.isThirdLauncher;
    }

    public boolean getApmRecord() {
        return this.isEnableApmRecord;
    }

    public boolean getPreInflate() {
        return isEnablePreInflate;
    }

    public boolean getSwitchDefaultLocalDomain() {
        return switchDefaultLocalDomain;
    }

    public void setSwitchDefaultLocalDomain(boolean switchDefaultLocalDomain) {
        this.switchDefaultLocalDomain = switchDefaultLocalDomain;
    }

    public boolean isPostAtFront() {
        return postAtFront;
    }

    public void setPostAtFront(boolean postAtFront) {
        this.postAtFront = postAtFront;
    }
}

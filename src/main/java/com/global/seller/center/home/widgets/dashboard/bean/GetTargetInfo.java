/*
 * Serializable settings for fetching a target value: a refresh frequency, a local cache flag, a
 * refresh API string and the target itself.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;

public class GetTargetInfo implements Serializable {

    /**
     * Until the setters run, the values default to 0, false and null for the strings; nothing here
     * checks their ranges.
     */
    private int refreshFrequency;
    private boolean userLocalCache;
    private String refreshAPI;
    private String target;

    public String getRefreshAPI() {
        return refreshAPI;
    }

    public int getRefreshFrequency() {
        return refreshFrequency;
    }

    public String getTarget() {
        return target;
    }

    public boolean isUserLocalCache() {
        return userLocalCache;
    }

    public void setRefreshAPI(String refreshAPI) {
        this.refreshAPI = refreshAPI;
    }

    public void setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUserLocalCache(boolean userLocalCache) {
        this.userLocalCache = userLocalCache;
    }
}

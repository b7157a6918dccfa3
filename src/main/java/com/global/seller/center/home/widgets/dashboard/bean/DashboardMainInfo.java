/*
 * A serializable wrapper around a DashboardCoreInfo, with a timestamp, an update time and an
 * interval, all stored exactly as given.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;

public class DashboardMainInfo implements Serializable {

    /**
     * The timestamp is kept as a string; no parsing happens here.
     */
    private String timestamp;

    private int interval;

    /**
     * Two getter and setter pairs, getCoreInfo/setCoreInfo and getData/setData, act on this same
     * field; it stays null until one of them sets it.
     */
    private DashboardCoreInfo data;

    private String updateTime;

    public DashboardCoreInfo getCoreInfo() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCoreInfo(DashboardCoreInfo coreInfo) {
        this.data = coreInfo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public DashboardCoreInfo getData() {
        return getCoreInfo();
    }

    public void setData(DashboardCoreInfo coreInfo){
        this.setCoreInfo(coreInfo);
    }
}

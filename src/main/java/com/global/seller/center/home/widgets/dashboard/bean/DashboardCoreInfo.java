/*
 * A serializable holder for one dashboard payload: tab names, totals, accumulated hourly values
 * and per-hour values.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DashboardCoreInfo implements Serializable {
    private List<String> tabData;
    private GmvData gmvData;
    private AccumulatedHourlyData accumulatedHourlyData;
    private HourlyData hourlyData;

    /**
     * Every field starts as an empty instance, so getters return non-null until a setter passes
     * null; the HourlyData created here still has null lists.
     */
    public DashboardCoreInfo() {
        tabData = new ArrayList<>();
        gmvData = new GmvData();
        accumulatedHourlyData = new AccumulatedHourlyData();
        hourlyData = new HourlyData();
    }

    public AccumulatedHourlyData getAccumulatedHourlyData() {
        return accumulatedHourlyData;
    }

    public GmvData getGmvData() {
        return gmvData;
    }

    public HourlyData getHourlyData() {
        return hourlyData;
    }

    /**
     * This returns the held list itself, so a caller that adds to it changes this object.
     */
    public List<String> getTabData() {
        return tabData;
    }

    public void setAccumulatedHourlyData(AccumulatedHourlyData accumulatedHourlyData) {
        this.accumulatedHourlyData = accumulatedHourlyData;
    }

    public void setGmvData(GmvData gmvData) {
        this.gmvData = gmvData;
    }

    public void setHourlyData(HourlyData hourlyData) {
        this.hourlyData = hourlyData;
    }

    public void setTabData(List<String> tabData) {
        this.tabData = tabData;
    }


}

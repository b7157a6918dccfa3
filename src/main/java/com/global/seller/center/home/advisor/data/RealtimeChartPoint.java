/*
 * A chart point that also carries summary and period values.
 */
package com.global.seller.center.home.advisor.data;

public class RealtimeChartPoint extends DashboardDetailChartPoint {

    public String valueSummary;
    public String valuePeriod;

}

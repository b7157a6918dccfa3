/*
 * Holds two metric lists side by side: the summary rows as MetricSummary and the detail groups as
 * MetricDetail. Nothing here links a summary row to a group, and either list may be null.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * The account's health metrics: the summary rows and the detail groups.
 */
public class MetricInfo implements Serializable {

    private List<MetricSummary> metricSummaryList;
    private List<MetricDetail> metricDetailList;

    public List<MetricSummary> getMetricSummaryList() {
        return metricSummaryList;
    }

    public void setMetricSummaryList(List<MetricSummary> metricSummaryList) {
        this.metricSummaryList = metricSummaryList;
    }

    public List<MetricDetail> getMetricDetailList() {
        return metricDetailList;
    }

    public void setMetricDetailList(List<MetricDetail> metricDetailList) {
        this.metricDetailList = metricDetailList;
    }
}

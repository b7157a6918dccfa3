package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * A summary row of the metrics: its name, title and the penalty points it gave.
 */
public class MetricSummary implements Serializable {

    private String name;
    private String title;
    private int penaltyPoint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPenaltyPoint() {
        return penaltyPoint;
    }

    public void setPenaltyPoint(int penaltyPoint) {
        this.penaltyPoint = penaltyPoint;
    }
}

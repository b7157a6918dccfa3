/*
 * A plain bean for one metric row. Every field is a String, so the score and penalty points arrive
 * as text, and any number handling is up to the reader.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * One health metric: its name and score, status (HEALTHY, UNHEALTHY), the guideline, the penalty points, a tip and the page explaining it.
 */
public class MetricDetailChildren implements Serializable {

    private String name;
    private String score;
    /**
     * Kept as free text rather than an enum, so values other than HEALTHY and UNHEALTHY pass
     * through unchecked.
     */
    private String status;
    private String guideline;
    /**
     * A String here, while MetricSummary holds its penalty points as an int.
     */
    private String penaltyPoint;
    private String tip;
    /**
     * Null until set, so code that reads it must allow for a row with no page.
     */
    private String actionUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGuideline() {
        return guideline;
    }

    public void setGuideline(String guideline) {
        this.guideline = guideline;
    }

    public String getPenaltyPoint() {
        return penaltyPoint;
    }

    public void setPenaltyPoint(String penaltyPoint) {
        this.penaltyPoint = penaltyPoint;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}

/*
 * A plain data holder; its three has* checks treat a null list and an empty list alike, so callers
 * can test before iterating.
 */
package com.global.seller.center.home.widgets.growth_center.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One package (tab) of the growth-centre card: its benefits, metrics and tasks, and how the card
 * shows them.
 */
public class GrowthCenterCardEntity implements Serializable {
    public String name;
    public String type;
    public String seriesId;
    public String groupCode;
    public String hint;
    public String agreement;
    public boolean lockStatus;
    public boolean showTasks;
    public boolean showCollectButton;
    public int pageStatus;
    /**
     * The counts are kept as sent; nothing here keeps finishedTasks at or below totalTasks.
     */
    public int finishedTasks;
    public int totalTasks;
    public List<GrowthCenterCardBenefit> benefits;
    public List<GrowthCenterCardMetrics> metrics;
    public List<GrowthCenterCardTask> tasks;

    /**
     * False for null or empty, e.g. a package sent without benefits gives false.
     */
    public boolean hasBenefits() {
        return benefits != null && !benefits.isEmpty();
    }

    public boolean hasMetrics() {
        return metrics != null && !metrics.isEmpty();
    }

    public boolean hasTasks() {
        return tasks != null && !tasks.isEmpty();
    }
}

package com.global.seller.center.home.widgets.growthcenterV3;

import java.io.Serializable;
import java.util.List;

/**
 * The growth-centre widget's challenge: its tasks and how the card shows them (a single task or a
 * sequence of them).
 */
public class GrowthEntity implements Serializable {
    public String challengeId;
    public String challengeSeriesId;
    public String challengeTips;
    public String title;
    public String type;
    public String coins;
    public String sequentialDesc;
    public List<GrowthTask> tasks;
}

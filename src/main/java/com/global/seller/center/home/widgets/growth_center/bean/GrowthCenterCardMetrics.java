package com.global.seller.center.home.widgets.growth_center.bean;

import java.io.Serializable;

/**
 * One metric of a growth-centre package: its title, the seller's performance and the unit code.
 */
public class GrowthCenterCardMetrics implements Serializable {
    public String title;
    public String performance;
    public Metric metric;

    public static class Metric implements Serializable {
        public String valueCode;
    }
}

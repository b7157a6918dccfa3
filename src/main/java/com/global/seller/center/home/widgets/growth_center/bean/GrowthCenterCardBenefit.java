package com.global.seller.center.home.widgets.growth_center.bean;

import java.io.Serializable;

/**
 * One benefit of a growth-centre package; the "view more" entry is marked, not a benefit.
 */
public class GrowthCenterCardBenefit implements Serializable {
    public String name;
    public String icon;
    public String statusContent;
    public String landingPage;
    public String landingPageForApp;
    public boolean isViewMore;
    public String title;
    public String description;

    public GrowthCenterCardBenefit() {
    }

    public GrowthCenterCardBenefit(boolean isViewMore) {
        this.isViewMore = isViewMore;
    }
}

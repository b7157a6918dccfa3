/*
 * Serializable holder for one growth-center card task, with display texts, web and app action
 * URLs, an integer status and a progress string, all as public fields.
 */
package com.global.seller.center.home.widgets.growth_center.bean;

import java.io.Serializable;

public class GrowthCenterCardTask implements Serializable {
    public String name;
    public String description;
    public String button;
    public String progressDetails;
    public String actionUrl;
    public String actionUrlForApp;
    public int status;
    public String progress;
}

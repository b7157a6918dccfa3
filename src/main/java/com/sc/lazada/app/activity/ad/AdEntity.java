package com.sc.lazada.app.activity.ad;

/**
 * One splash ad as the ad api returns it; localPath is where its file is cached.
 */
public class AdEntity {
    public String id;
    public String action;
    public String description;
    public String startDate;
    public String endDate;
    public String duration;
    public String srcUrl;
    public String type;
    public String localPath;
}

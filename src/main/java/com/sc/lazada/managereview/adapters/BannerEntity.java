package com.sc.lazada.managereview.adapters;

/**
 * A banner of the review screen: its image, its name for tracking and where a tap leads.
 */
public class BannerEntity {
    public String bannerName;
    public String bannerImg;
    public String jumpUrl;
}

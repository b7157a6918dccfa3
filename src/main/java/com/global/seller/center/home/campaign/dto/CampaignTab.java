/*
 * Names a campaign group by tabCode and gives it two optional filters, each a filter type with a
 * list of value/filterCode options.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 活动分组
 */
public class CampaignTab implements Serializable {
    public String value;
    public String tabCode;
    public CampaignTabFilter typeFilter;
    public CampaignTabFilter extFilter;

    public static class CampaignTabFilter implements Serializable {
        public String filterType;
        public List<CampaignTabFilterData> data;
    }

    public static class CampaignTabFilterData implements Serializable{
        public String value;
        public String filterCode;
    }
}

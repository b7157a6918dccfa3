package com.global.seller.center.home.widgets.campaignV2;

import java.io.Serializable;

/**
 * One campaign card of the home campaign widget, as the widget's JSON gives it.
 */
public class CampaignEntity implements Serializable {

    public static class CampaignContent implements Serializable {
        public long businessId;
        public String key;
        public String itemType;
        public String reDirectUrl;
        public String imgUrl;
        public ContentMap contentMap;

        public static class ContentMap implements Serializable {
            public String title;
            public long startTime;
            public long endTime;
            public long countDown;
        }
    }
}

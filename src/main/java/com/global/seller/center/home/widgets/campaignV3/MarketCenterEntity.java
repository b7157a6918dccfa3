/*
 * Holds widget data that fastjson parses for the campaign row. A top-level entity carries the
 * title, type and redirect link plus a list of items. Each item has a type, an image and a nested
 * ContentMap, whose times are in seconds, since CampaignsViewV3 multiplies them by 1000.
 */
package com.global.seller.center.home.widgets.campaignV3;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class MarketCenterEntity implements Serializable {
    @Nullable
    public String widgetsTitle;
    @Nullable
    public String widgetsType;
    @Nullable
    public String reDirectTitle;
    @Nullable
    public String reDirectUrl;
    @Nullable
    public List<WidgetContent> widgetsList;

    public static class WidgetContent implements Serializable {
        /**
         * Used as the suffix of each card's exposure event name.
         */
        public long businessId;
        public String key;
        @Nullable
        public String itemType;
        @Nullable
        public String reDirectUrl;
        @Nullable
        public ContentMap contentMap;
        @Nullable
        public String imgUrl;

        public static class ContentMap  implements Serializable {
            @Nullable
            public String title;
            public long startTime;
            public long endTime;
            /**
             * Absolute deadline in seconds, compared against the synced clock to work out the
             * countdown.
             */
            public long countDown;
            @Nullable
            public String description;
        }
    }
}

/*
 * Serializable holder for one card response, filled by field-name matching when the model parses
 * the response's model object. The product page reads the revenue-change notice and product list;
 * the traffic page reads the visitor-change notice, the channel list and the store URL.
 */
package com.global.seller.center.home.widgets.business_advisor;

import java.io.Serializable;
import java.util.List;

public class BusinessAdvisorCardEntity implements Serializable {
    public String storeUrl;
    public String baHomePageUrl;
    public ProductChange slrRevenueChange;
    public List<Product> top4ProductRanking;
    public TrafficSourceChange slrUvChange;
    public List<TrafficChannel> top3TrafficChannel;

    public static class ProductChange implements Serializable {
        public boolean hasProduct;
        public boolean isZeroRevenue;
        public int increaseFlag;
        public String cycleCrc;
        /**
         * Notice text. When isNeedReplace is set it may contain the %productName% placeholder,
         * which the product page replaces with productName.
         */
        public String text;
        public boolean isNeedReplace;
        public String productName;
        public String callbackUrl;
    }

    public static class Product implements Serializable {
        public String itemId;
        public String image;
        public String productName;
        public String revenue;
        public String callbackUrl;
    }

    public static class TrafficSourceChange implements Serializable{
        public boolean isZeroUv;
        public int increaseFlag;
        public String cycleCrc;
        public String text;
        public boolean isNeedReplace;
        public String channelName;
        public String callbackUrl;
        public boolean hasTrafficChannel;
        public boolean isNeedShare;

    }

    public static class TrafficChannel implements Serializable {
        public String channelId;
        public String channelName;
        /**
         * In the traffic list, 0 hides the trend arrow, 1 shows the up arrow and any other value
         * shows the down arrow.
         */
        public int increaseFlag;
        public int visitor;
        public String cycleCrc;
        public String callbackUrl;
    }
}

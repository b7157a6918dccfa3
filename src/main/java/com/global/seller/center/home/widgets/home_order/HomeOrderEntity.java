/*
 * Data model for the home order card, filled by fastjson from the response's model field in
 * HomeOrderModel. banner and dialog may be null. myshipmentV2 and myShipment carry shipment data
 * in two different types.
 */
package com.global.seller.center.home.widgets.home_order;

import androidx.annotation.Nullable;

import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;

import java.io.Serializable;
import java.util.List;

public class HomeOrderEntity implements Serializable {
    public String lastUpdate;
    public List<OrderInfo> orderStat;
    public String totalNum;
    public String jumpUrl;
    public LogisticCardInfo myshipmentV2;

    @Nullable
    public Banner banner;

    @Nullable
    public Banner dialog;

    public MyShipment myShipment;

    public static class Banner implements Serializable {
        public String imageUrl;
        public String redirectUrl;
    }

    public static class OrderInfo implements Serializable {
        public String clickUrl;
        public long number;
        public StyleInfo style;
        public String title;
    }

    public static class StyleInfo implements Serializable {
        public String color;
    }


}

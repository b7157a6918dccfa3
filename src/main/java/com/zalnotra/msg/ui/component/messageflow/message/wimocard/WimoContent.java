/*
 * Order card content made of seventeen string fields: card title and action, ids for brand, buyer,
 * seller and order, the order's display details, and three buyer URLs. toMap writes every field to
 * a map entry of the same name and fromMap reads the same keys back, so the two are inverse for
 * string values. Nothing here parses or checks the values.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimocard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An order card.
 */
public class WimoContent implements Serializable, RichMessageContentInterface {

    public String title;
    public String action;
    public String actionUrl;
    public String brandId;
    public String buyerUserId;
    public String sellerId;
    public String orderId;
    public String orderIcon;
    public String orderTitle;
    /**
     * The price string is kept exactly as received.
     */
    public String orderPrice;
    public String orderStatus;
    public String orderDate;
    public String orderCount;
    public String pcTxt;
    public String moreOrderViewAPPUrl4Buyer;
    public String packageViewAPPUrl4Buyer;
    public String packageViewPCUrl4Buyer;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Fills the caller's map in place when one is given, so its other keys stay and these
        // seventeen are overwritten; otherwise a new HashMap is returned.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        map.put("action", this.action);
        map.put("actionUrl", this.actionUrl);
        map.put("brandId", this.brandId);
        map.put("buyerUserId", this.buyerUserId);
        map.put("sellerId", this.sellerId);
        map.put("orderId", this.orderId);
        map.put("orderIcon", this.orderIcon);
        map.put("orderTitle", this.orderTitle);
        map.put("orderPrice", this.orderPrice);
        map.put("orderStatus", this.orderStatus);
        map.put("orderDate", this.orderDate);
        map.put("orderCount", this.orderCount);
        map.put("pcTxt", this.pcTxt);
        map.put("moreOrderViewAPPUrl4Buyer", this.moreOrderViewAPPUrl4Buyer);
        map.put("packageViewAPPUrl4Buyer", this.packageViewAPPUrl4Buyer);
        map.put("packageViewPCUrl4Buyer", this.packageViewPCUrl4Buyer);
        return map;
    }

    @Override
    public WimoContent fromMap(Map<String, Object> map) {
        // A null map returns null and does not touch the fields, so a caller chaining new
        // WimoContent().fromMap(m) must check for null.
        if (map == null) {
            return null;
        }
        // Every assignment follows one pattern: an absent or null key sets the field to null,
        // replacing any earlier value, and anything else becomes its String.valueOf text.
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        this.action = map.get("action") == null ? null : String.valueOf(map.get("action"));
        this.actionUrl = map.get("actionUrl") == null ? null : String.valueOf(map.get("actionUrl"));
        this.brandId = map.get("brandId") == null ? null : String.valueOf(map.get("brandId"));
        this.buyerUserId = map.get("buyerUserId") == null ? null : String.valueOf(map.get("buyerUserId"));
        this.sellerId = map.get("sellerId") == null ? null : String.valueOf(map.get("sellerId"));
        this.orderId = map.get("orderId") == null ? null : String.valueOf(map.get("orderId"));
        this.orderIcon = map.get("orderIcon") == null ? null : String.valueOf(map.get("orderIcon"));
        this.orderTitle = map.get("orderTitle") == null ? null : String.valueOf(map.get("orderTitle"));
        this.orderPrice = map.get("orderPrice") == null ? null : String.valueOf(map.get("orderPrice"));
        this.orderStatus = map.get("orderStatus") == null ? null : String.valueOf(map.get("orderStatus"));
        this.orderDate = map.get("orderDate") == null ? null : String.valueOf(map.get("orderDate"));
        // A count sent as Integer 3 is stored as "3", and one sent as Double 3.0 becomes "3.0",
        // since no number parsing happens.
        this.orderCount = map.get("orderCount") == null ? null : String.valueOf(map.get("orderCount"));
        this.pcTxt = map.get("pcTxt") == null ? null : String.valueOf(map.get("pcTxt"));
        this.moreOrderViewAPPUrl4Buyer = map.get("moreOrderViewAPPUrl4Buyer") == null ? null : String.valueOf(map.get("moreOrderViewAPPUrl4Buyer"));
        this.packageViewAPPUrl4Buyer = map.get("packageViewAPPUrl4Buyer") == null ? null : String.valueOf(map.get("packageViewAPPUrl4Buyer"));
        this.packageViewPCUrl4Buyer = map.get("packageViewPCUrl4Buyer") == null ? null : String.valueOf(map.get("packageViewPCUrl4Buyer"));
        return this;
    }
}

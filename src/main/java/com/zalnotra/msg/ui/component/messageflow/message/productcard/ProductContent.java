/*
 * Holds a product card's title, price details, identifiers and links, and converts them to and
 * from a string-keyed map. Each of the eleven fields is stored under a key equal to its field
 * name, and toMap and fromMap handle the same keys.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productcard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductContent implements RichMessageContentInterface, Serializable {
    public String title;
    public String status;
    public String price;
    public String oldPrice;
    public String discount;
    public String iconUrl;
    public String itemId;
    public String actionUrl;
    public String content;
    public String orderId;
    public String productName;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A given map is reused and added to; a new one is made only for null, and null fields are
        // written as null values.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", title);
        map.put("price", price);
        map.put("oldPrice", oldPrice);
        map.put("discount", discount);
        map.put("iconUrl", iconUrl);
        map.put("itemId", itemId);
        map.put("actionUrl", actionUrl);
        map.put("content", content);
        map.put("status", status);
        map.put("orderId", orderId);
        map.put("productName", productName);

        return map;
    }

    @Override
    public ProductContent fromMap(Map<String, Object> map) {
        // A null map yields null, not this, so callers must check.
        if (map == null) {
            return null;
        }
        // Absent keys set fields to null, and a non-String value throws ClassCastException.
        this.title = (String) map.get("title");
        this.price = (String) map.get("price");
        this.oldPrice = (String) map.get("oldPrice");
        this.discount = (String) map.get("discount");
        this.iconUrl = (String) map.get("iconUrl");
        this.itemId = (String) map.get("itemId");
        this.actionUrl = (String) map.get("actionUrl");
        this.content = (String) map.get("content");
        this.status = (String) map.get("status");
        this.orderId = (String) map.get("orderId");
        this.productName = (String) map.get("productName");

        return this;
    }
}

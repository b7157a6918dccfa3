/*
 * Models one rich message card as one of two field groups: a product card (price, old price,
 * discount, item id) or a common order card (content, status, order id, product name), with title,
 * icon URL and action URL shared by both. contentType records which group holds data. The two
 * positional constructors fill one group directly. The map constructor picks the group from the
 * keys present, and toMap writes back only the shared fields plus the group contentType names, so
 * a fresh map from toMap reads back as the same group.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rich;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RichContent implements Serializable, RichMessageContentInterface {

    public static final int CONTENT_TYPE_COMMON = 1;
    public static final int CONTENT_TYPE_PRODUCT = 2;
    /**
     * COMMON is the default. A null body, or a body with neither "itemId" nor "orderId", leaves
     * this value and every string field null.
     */
    public int contentType = CONTENT_TYPE_COMMON;


    public String title;
    public String content;
    public String status;
    public String orderId;
    public String productName;
    public String iconUrl;
    public String actionUrl;


    public String price;
    public String discount;
    public String oldPrice;
    public String itemId;


    public RichContent(String title, String price, String oldPrice, String discount,
            String iconUrl, String itemId, String actionUrl) {
        contentType = CONTENT_TYPE_PRODUCT;
        this.title = title;
        this.price = price;
        this.oldPrice = oldPrice;
        this.discount = discount;
        this.iconUrl = iconUrl;
        this.itemId = itemId;
        this.actionUrl = actionUrl;
    }

    /**
     * This constructor never sets productName, so it stays null; only the map constructor fills
     * it.
     */
    public RichContent(String title, String iconUrl, String actionUrl,
            String content, String status, String orderId) {
        contentType = CONTENT_TYPE_COMMON;
        this.title = title;
        this.iconUrl = iconUrl;
        this.actionUrl = actionUrl;
        this.content = content;
        this.status = status;
        this.orderId = orderId;
    }

    /**
     * The "itemId" test runs first, so a body holding both keys becomes a product card and its
     * order fields are dropped. Each value is cast to String, so a non-string value under any read
     * key throws ClassCastException.
     */
    public RichContent(Map<String, Object> body) {
        if (body == null) {
            return;
        }

        if (body.containsKey("itemId")) {
            //商品的
            contentType = CONTENT_TYPE_PRODUCT;
            title = (String) body.get("title");
            price = (String) body.get("price");
            oldPrice = (String) body.get("oldPrice");
            discount = (String) body.get("discount");
            iconUrl = (String) body.get("iconUrl");
            itemId = (String) body.get("itemId");
            actionUrl = (String) body.get("actionUrl");
        } else if (body.containsKey("orderId")) {
            //订单状态
            contentType = CONTENT_TYPE_COMMON;
            title = (String) body.get("title");
            iconUrl = (String) body.get("iconUrl");
            actionUrl = (String) body.get("actionUrl");
            content = (String) body.get("content");
            status = (String) body.get("status");
            orderId = (String) body.get("orderId");
            productName = (String) body.get("productName");
        }
    }

    /**
     * Puts the fields of the group contentType says is filled, so the map reads back through
     * fromMap as the same group.
     */
    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A null map is replaced by a new one. Otherwise entries are added to the caller's map,
        // overwriting same-named keys, and that same instance is returned.
        if (map == null) {
            map = new HashMap<>();
        }
        // These three keys are written for both card types because both constructors read them.
        map.put("title", title);
        map.put("iconUrl", iconUrl);
        map.put("actionUrl", actionUrl);
        if (contentType == CONTENT_TYPE_PRODUCT) {
            map.put("price", price);
            map.put("oldPrice", oldPrice);
            map.put("discount", discount);
            map.put("itemId", itemId);
        } else {
            map.put("content", content);
            map.put("status", status);
            map.put("orderId", orderId);
            map.put("productName", productName);
        }
        return map;
    }

    /**
     * Reads the map as the map constructor does. A null map returns null.
     */
    @Override
    public RichContent fromMap(Map<String, Object> map) {
        return map == null ? null : new RichContent(map);
    }
}

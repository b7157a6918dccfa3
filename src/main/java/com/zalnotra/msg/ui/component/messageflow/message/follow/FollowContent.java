/*
 * Holds the fields of a follow card message and converts them to and from a string-keyed map. Each
 * of the ten public fields is stored under a key spelled exactly like the field, so renaming a
 * field means changing its key in both toMap and fromMap.
 */
package com.zalnotra.msg.ui.component.messageflow.message.follow;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FollowContent implements Serializable, RichMessageContentInterface {
    public String desc;
    public String iconUrl;
    public String title;
    public String sellerId;
    public String shopId;
    public String mallIconUrl;
    public String targetUserId;
    public String action;
    public String actionUrl;
    public String sellerUserId;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // The caller's map is reused when given, so these entries are added to whatever it already
        // holds; a new map is made only for null. Every key is written even when its field is
        // null, which replaces an existing value with null.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        map.put("desc", this.desc);
        map.put("iconUrl", this.iconUrl);
        map.put("sellerId", this.sellerId);
        map.put("shopId", this.shopId);
        map.put("targetUserId", this.targetUserId);
        map.put("mallIconUrl", this.mallIconUrl);
        map.put("action", this.action);
        map.put("actionUrl", this.actionUrl);
        map.put("sellerUserId", this.sellerUserId);
        return map;
    }

    @Override
    public FollowContent fromMap(Map<String, Object> map) {
        // A null map returns null rather than this, so callers must check the result before using
        // it.
        if (map == null) {
            return null;
        }
        // A missing key sets its field to null, replacing any earlier value, and a value that is
        // not a String throws ClassCastException.
        this.desc = (String) map.get("desc");
        this.iconUrl = (String) map.get("iconUrl");
        this.title = (String) map.get("title");
        this.sellerId = (String) map.get("sellerId");
        this.shopId = (String) map.get("shopId");
        this.mallIconUrl = (String) map.get("mallIconUrl");
        this.targetUserId = (String) map.get("targetUserId");
        this.action = (String) map.get("action");
        this.actionUrl = (String) map.get("actionUrl");
        this.sellerUserId = (String)map.get("sellerUserId");
        return this;
    }
}

/*
 * Red packet card content with six string fields, each stored under a map key equal to its field
 * name. toMap and fromMap convert in both directions, so a card passed through toMap and then
 * fromMap keeps every field unchanged.
 */
package com.zalnotra.msg.ui.component.messageflow.message.redpack;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A red packet card.
 */
public class RedPacketCard implements Serializable, RichMessageContentInterface {

    public String title;
    public String text;
    public String seal;
    public String collected;
    public String actionCode;
    public String sellerMasterUserId;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // An existing map receives these six keys and is returned itself; a null one is replaced
        // by a new map.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        map.put("text", this.text);
        map.put("seal", this.seal);
        map.put("collected", this.collected);
        map.put("actionCode", this.actionCode);
        map.put("sellerMasterUserId", this.sellerMasterUserId);
        return map;
    }

    @Override
    public RedPacketCard fromMap(Map<String, Object> map) {
        // Null input yields null instead of this.
        if (map == null) {
            return null;
        }
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        this.text = map.get("text") == null ? null : String.valueOf(map.get("text"));
        this.seal = map.get("seal") == null ? null : String.valueOf(map.get("seal"));
        // collected is kept as text: a Boolean true in the map becomes "true", and an absent key
        // stays null rather than false.
        this.collected = map.get("collected") == null ? null : String.valueOf(map.get("collected"));
        this.actionCode = map.get("actionCode") == null ? null : String.valueOf(map.get("actionCode"));
        this.sellerMasterUserId = map.get("sellerMasterUserId") == null ? null : String.valueOf(map.get("sellerMasterUserId"));
        return this;
    }
}

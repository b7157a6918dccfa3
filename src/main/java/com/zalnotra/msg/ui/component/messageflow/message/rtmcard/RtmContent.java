/*
 * Card content of three strings, title, refundOrderId and actionUrl, mapped one to one onto
 * same-named map keys by toMap and read back by fromMap.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A return or refund card.
 */
public class RtmContent implements Serializable, RichMessageContentInterface {

    public String title;
    public String refundOrderId;
    public String actionUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Fills the given map in place, or a new one when it is null.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        map.put("refundOrderId", this.refundOrderId);
        map.put("actionUrl", this.actionUrl);
        return map;
    }

    @Override
    public RtmContent fromMap(Map<String, Object> map) {
        // Returns null rather than this for a null map.
        if (map == null) {
            return null;
        }
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        // An order id sent as Long 1001 is kept as the string "1001"; absent keys leave null.
        this.refundOrderId = map.get("refundOrderId") == null ? null : String.valueOf(map.get("refundOrderId"));
        this.actionUrl = map.get("actionUrl") == null ? null : String.valueOf(map.get("actionUrl"));
        return this;
    }
}

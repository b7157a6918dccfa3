/*
 * Card content with three string fields that round-trip through a string-keyed map: toMap writes
 * each field under its own name and fromMap reads it back.
 */
package com.zalnotra.msg.ui.component.messageflow.message.cyretia;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A wallet rebate card.
 */
public class CyreTiaCard implements Serializable, RichMessageContentInterface {

    public String amount;
    public String currencyCode;
    public String expireTime;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A null map gets a fresh HashMap; a given map is filled in place and returned, so its
        // other keys survive.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("amount", this.amount);
        map.put("currencyCode", this.currencyCode);
        map.put("expireTime", this.expireTime);
        return map;
    }

    @Override
    public CyreTiaCard fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        // Non-null values are stringified with String.valueOf, so a numeric amount 12.5 becomes
        // "12.5"; a missing key leaves the field null.
        this.amount = map.get("amount") == null ? null : String.valueOf(map.get("amount"));
        this.currencyCode = map.get("currencyCode") == null ? null : String.valueOf(map.get("currencyCode"));
        this.expireTime = map.get("expireTime") == null ? null : String.valueOf(map.get("expireTime"));
        return this;
    }
}

/*
 * Template card content that keeps the whole payload as an untyped map instead of named fields, so
 * any keys the template needs pass through.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A template card: the card's data as sent, rendered by its template.
 */
public class DxContent implements Serializable, RichMessageContentInterface {

    public Map<String, Object> data;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (data != null) {
            // Entries are merged at the top level of the target map, overwriting equal keys
            // already there.
            map.putAll(data);
        }
        return map;
    }

    @Override
    public DxContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        // A shallow copy: later changes to the source map don't reach data, though nested values
        // are shared.
        this.data = new HashMap<>(map);
        return this;
    }
}

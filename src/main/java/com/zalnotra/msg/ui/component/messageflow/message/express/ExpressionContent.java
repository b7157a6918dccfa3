/*
 * Sticker content whose key, url, width and height travel as map entries of the same names; toMap
 * and fromMap mirror each other.
 */
package com.zalnotra.msg.ui.component.messageflow.message.express;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A sticker message.
 */
public class ExpressionContent implements Serializable, RichMessageContentInterface {

    public String key;
    public String url;
    public String width;
    public String height;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Null input gets a new map; a given map is filled in place.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("key", this.key);
        map.put("url", this.url);
        map.put("width", this.width);
        map.put("height", this.height);
        return map;
    }

    @Override
    public ExpressionContent fromMap(Map<String, Object> map) {
        // A null map returns null, not this, so callers must check the result.
        if (map == null) {
            return null;
        }
        this.key = map.get("key") == null ? null : String.valueOf(map.get("key"));
        this.url = map.get("url") == null ? null : String.valueOf(map.get("url"));
        // Width and height stay strings: an Integer 120 in the map is stored as "120".
        this.width = map.get("width") == null ? null : String.valueOf(map.get("width"));
        this.height = map.get("height") == null ? null : String.valueOf(map.get("height"));
        return this;
    }
}

/*
 * Rich text content with a title, a body and an expand flag, converted to and from a map under the
 * same key names.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richtext;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A rich text that folds to a few lines until expanded.
 */
public class ExpandableRichTextContent implements Serializable, RichMessageContentInterface {

    public String title;
    public String text;
    public boolean expand;

    public ExpandableRichTextContent() {
    }

    public ExpandableRichTextContent(String title) {
        // Only the title is set; text stays null and expand stays false.
        this.title = title;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Null input gets a new map; a given map is filled in place.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        map.put("text", this.text);
        // Stored as a Boolean object, not a string.
        map.put("expand", this.expand);
        return map;
    }

    @Override
    public ExpandableRichTextContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        this.text = map.get("text") == null ? null : String.valueOf(map.get("text"));
        // Unlike the strings, a missing key gives false: String.valueOf(null) is "null", which
        // parseBoolean reads as false. Only "true" in any case, or Boolean true, gives true.
        this.expand = Boolean.parseBoolean(String.valueOf(map.get("expand")));
        return this;
    }
}

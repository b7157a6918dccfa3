/*
 * System notice content: three strings set by the constructor or copied from a map, and written
 * back to a map under the same key names.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A system notice in the chat.
 */
public class SystemContent implements Serializable, RichMessageContentInterface {

    public String content;
    public String activeContent;
    public String warnTitle;

    public SystemContent() {
    }

    /**
     * Sets all three fields; nulls are stored as given.
     */
    public SystemContent(String content, String activeContent, String warnTitle) {
        this.content = content;
        this.activeContent = activeContent;
        this.warnTitle = warnTitle;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A null argument gets a new map; otherwise the entries are added to the caller's map,
        // which is returned.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("content", this.content);
        map.put("activeContent", this.activeContent);
        map.put("warnTitle", this.warnTitle);
        return map;
    }

    @Override
    public SystemContent fromMap(Map<String, Object> map) {
        // A null map returns null and leaves the fields as they were.
        if (map == null) {
            return null;
        }
        // Non-null values of any type are turned into text with String.valueOf.
        this.content = map.get("content") == null ? null : String.valueOf(map.get("content"));
        this.activeContent = map.get("activeContent") == null ? null : String.valueOf(map.get("activeContent"));
        this.warnTitle = map.get("warnTitle") == null ? null : String.valueOf(map.get("warnTitle"));
        return this;
    }
}

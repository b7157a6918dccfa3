/*
 * Shared link card content: title, description, icon URL and action URL, each written to and read
 * from a map entry named after its field.
 */
package com.zalnotra.msg.ui.component.messageflow.message.sharecard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A shared link card.
 */
public class ShareContent implements Serializable, RichMessageContentInterface {

    public String title;
    public String desc;
    public String iconUrl;
    public String actionUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Fills the caller's map in place when given one, replacing any values already under these
        // four keys.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        map.put("desc", this.desc);
        map.put("iconUrl", this.iconUrl);
        map.put("actionUrl", this.actionUrl);
        return map;
    }

    @Override
    public ShareContent fromMap(Map<String, Object> map) {
        // A null map gives null, so new ShareContent().fromMap(m) can be null.
        if (map == null) {
            return null;
        }
        // Each present value becomes its String.valueOf text; absent or null values leave the
        // field null.
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        this.desc = map.get("desc") == null ? null : String.valueOf(map.get("desc"));
        this.iconUrl = map.get("iconUrl") == null ? null : String.valueOf(map.get("iconUrl"));
        this.actionUrl = map.get("actionUrl") == null ? null : String.valueOf(map.get("actionUrl"));
        return this;
    }
}

/*
 * Text message content: the strings text, title, translateText and flag, each copied to and from a
 * map entry of the same name.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A text message, with its translation.
 */
public class TextContent implements Serializable, RichMessageContentInterface {

    public String text;
    public String title;
    public String translateText;
    public String flag;

    public TextContent() {
    }

    /** The message's text, which the text view and its copy menu show as the title. */
    public TextContent(String text) {
        // text is left null; only title holds the string, so toMap writes it under title.
        this.title = text;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A new map only when none is passed; otherwise the caller's map gains these four keys.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("text", this.text);
        map.put("title", this.title);
        map.put("translateText", this.translateText);
        map.put("flag", this.flag);
        return map;
    }

    @Override
    public TextContent fromMap(Map<String, Object> map) {
        // Null input returns null, not this.
        if (map == null) {
            return null;
        }
        // A present value goes through String.valueOf, so the number 7 becomes "7"; an absent key
        // makes the field null.
        this.text = map.get("text") == null ? null : String.valueOf(map.get("text"));
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        this.translateText = map.get("translateText") == null ? null : String.valueOf(map.get("translateText"));
        this.flag = map.get("flag") == null ? null : String.valueOf(map.get("flag"));
        return this;
    }
}

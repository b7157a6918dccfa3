package com.taobao.message.msgboxtree.util;

/**
 * A key into a content node's maps: type 0 names the session data, 1 the local data.
 */
public class PropertyKey<T> {
    private final String key;
    private final int type;

    public PropertyKey(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}

package com.taobao.message.common.inter.service.model.pdo;

import java.io.Serializable;

/**
 * @Description: cem标签信息
 */
public class CemTagInfo implements Serializable {
    // 标签key
    private String key;
    // 标签文案
    private String tag;

    /**
     * Two tags are equal when their keys match, and the tag text is ignored. The other tag's key
     * must not be null, or getKey().equals throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CemTagInfo) {
            return ((CemTagInfo) obj).getKey().equals(key);
        }
        // A non-CemTagInfo argument falls back to identity comparison, which is always false here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

package com.taobao.message.orm_common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A model that carries the field values to be stored on an update, by field name, and can copy such
 * values into itself.
 */
public abstract class ChangeSenseableModel implements Cloneable {
    private Map<String, Object> storeSenseableMap = new HashMap<>();

    /** The field values to store, by field name; never null. */
    public Map<String, Object> getStoreSenseableMap() {
        return storeSenseableMap;
    }

    public void setStoreSenseableMap(Map<String, Object> map) {
        this.storeSenseableMap = map != null ? map : new HashMap<String, Object>();
    }

    /** Sets the fields named in the records to their values. */
    public abstract void restoreSenseableData(Map<String, Object> records);

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ChangeSenseableModel copy = (ChangeSenseableModel) super.clone();
        copy.storeSenseableMap = new HashMap<>(storeSenseableMap);
        return copy;
    }
}

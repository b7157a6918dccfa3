package com.global.seller.center.business.dynamic.framework.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A widget entity that also carries values its parent widget hands down to it (such as
 * "onlyReturnOrders").
 */
public class ExtendWidgetEntify extends WidgetEntity {
    public Map<String, Object> extData = new HashMap<>();

    public void appendData(String key, Object value) {
        extData.put(key, value);
    }

    public void appendAllData(Map<String, Object> data) {
        if (data != null) {
            extData.putAll(data);
        }
    }

    public Object getData(String key) {
        return extData.get(key);
    }

    public Map<String, Object> getAllData() {
        return extData;
    }
}

// Stand-in for the messaging SDK (outside code that no registry serves): ConcurrentMapConvert, stores a
// string map as a JSON text column and reads it back as a concurrent map.
package com.taobao.message.orm_common.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapConvert implements PropertyConverter<Map<String, String>, String> {
    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (databaseValue == null) return map;
        Map<String, String> parsed = JSON.parseObject(databaseValue, new TypeReference<HashMap<String, String>>() {});
        if (parsed != null) {
            for (Map.Entry<String, String> e : parsed.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) map.put(e.getKey(), e.getValue());
            }
        }
        return map;
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}

// Stand-in for the messaging SDK (outside code that no registry serves): MapConvert, stores a string map as
// a JSON text column.
package com.taobao.message.orm_common.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.HashMap;
import java.util.Map;

public class MapConvert implements PropertyConverter<Map<String, String>, String> {
    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) return null;
        Map<String, String> map = JSON.parseObject(databaseValue, new TypeReference<HashMap<String, String>>() {});
        return map != null ? map : new HashMap<String, String>();
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}

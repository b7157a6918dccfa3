/*
 * Caches RegionInfo objects parsed from each top-level entry of a JSON object, keyed by entry
 * name, for lookup by id.
 */
package bean.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.locale.RegionInfo;

public class BeanInfoStore {
    public HashMap<String, RegionInfo> beans = new HashMap<String, RegionInfo>();

    public RegionInfo getBean(String ownId){
        // There is no empty-id check here, so any id, including null, goes straight to
        // HashMap.get.
        return beans.get(ownId);
    }

    public void loadBeans(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        // Loading merges into the map and replaces values for keys that are seen again.
        if (jsonObject != null) {
            for (Map.Entry<String, Object> item : jsonObject.entrySet()) {
                beans.put(item.getKey(), RegionInfo.parse(item.getKey(), item.getValue().toString()));
            }
        }

        for(Map.Entry<String, RegionInfo> entry : beans.entrySet()){
            StringBuilder builder = new StringBuilder();
            builder.append("bean info:").append(entry.getValue().toString());
        }
    }
}

/*
 * Caches LocaleTag objects parsed from a JSON object, keyed by its top-level keys, and looks them
 * up by id.
 */
package bean.info;

import android.text.TextUtils;

import app.locale.LocaleTag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BeanInfoRegistry {
    public HashMap<String, LocaleTag> beans = new HashMap<String, LocaleTag>();

    public LocaleTag getBean(String ownId){
        // Null or empty ids return null without touching the map.
        if (TextUtils.isEmpty(ownId)) {
            return null;
        }
        return beans.get(ownId);
    }

    public void loadBeans(String json) {
        // Entries are added to what is already stored: repeated keys are replaced, keys not in
        // this JSON are kept, and a null parse result adds nothing.
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null) {
            for (Map.Entry<String, Object> item : jsonObject.entrySet()) {
                beans.put(item.getKey(), LocaleTag.parse(item.getKey(), item.getValue().toString()));
            }
        }

        for(Map.Entry<String, LocaleTag> entry : beans.entrySet()){
            StringBuilder builder = new StringBuilder();
            builder.append("bean info:").append(entry.getValue().toString());
        }
    }
}

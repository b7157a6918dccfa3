/*
 * Turns a prefetch request model into a string key by converting it to a fastjson tree, rebuilding
 * every object with sorted keys, and serializing the result. Both success and any exception are
 * reported to AppMonitor; after an exception the key stays an empty string.
 */
package app.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.container.h5.prefetch.model.PrefetchRequestModel;
import com.zalnotra.android.share.utils.LLog;

import app.prefetch.PrefetchConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestKeyGenerator {

    public static String generateKey(PrefetchRequestModel requestModel) {
        String requestKey = "";
        try {
            Object obj = JSON.toJSON(requestModel);
            // The cast assumes the model serializes to a JSON object; anything else throws and
            // ends in the fail alarm.
            JSONObject object = sortJsonKeys((JSONObject) obj);
            requestKey = object.toJSONString();

            AppMonitor.Alarm.commitSuccess(PrefetchConstants.monitorModule, PrefetchConstants.pointGenerateKey);
            LLog.d("KeyGenerator", requestKey);
        } catch (Exception e) {
            e.printStackTrace();
            AppMonitor.Alarm.commitFail(PrefetchConstants.monitorModule, PrefetchConstants.pointGenerateKey,
                    PrefetchConstants.code4, e.getMessage());
        }

        return requestKey;
    }

    // Sort property keys and clean up the object recursively
    public static JSONObject sortJsonKeys(JSONObject jsonObject) {
        // 获取所有的键并排序
        List<String> keys = new ArrayList<>(jsonObject.keySet());
        Collections.sort(keys);

        // 创建一个新的有序Map
        JSONObject sortedJson = new JSONObject(true);

        for (String key : keys) {
            Object value = jsonObject.get(key);

            // Example: {"b":1,"a":{"d":[1],"c":2}} becomes {"a":{"c":2,"d":[]},"b":1}, so models
            // that differ only in array contents give the same key.
            if (value instanceof JSONObject) {
                // 递归地排序子对象
                sortedJson.put(key, sortJsonKeys((JSONObject) value));
            } else if (value instanceof JSONArray) {
                // 直接设为空
                sortedJson.put(key, new JSONArray());
            } else {
                // 其他类型直接添加
                sortedJson.put(key, value);
            }
        }

        return sortedJson;
    }
}

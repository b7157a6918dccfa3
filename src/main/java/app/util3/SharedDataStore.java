package app.util3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Data that mini-app pages share with each other while the process lives, by key. */
public final class SharedDataStore {
    private static final JSONObject DATA = new JSONObject();

    private SharedDataStore() {
    }

    /** The values kept under the given keys; a key with no value is left out. */
    public static synchronized JSONObject getSharedData(JSONArray keys) {
        JSONObject result = new JSONObject();
        if (keys != null) {
            for (Object key : keys) {
                if (key != null && DATA.containsKey(String.valueOf(key))) {
                    result.put(String.valueOf(key), DATA.get(String.valueOf(key)));
                }
            }
        }
        return result;
    }

    /** Keeps each entry of data, replacing the value kept under its key. */
    public static synchronized void setSharedData(JSONObject data) {
        if (data != null) {
            DATA.putAll(data);
        }
    }
}

package ability;

import com.alibaba.fastjson.JSONObject;

/**
 * A call to an ability: its type and parameters as one JSON object.
 */
public class AbilityRequest {

    private final JSONObject data;

    public AbilityRequest(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getString(String key) {
        return data == null ? null : data.getString(key);
    }

    public Boolean getBoolean(String key) {
        return data == null ? null : data.getBoolean(key);
    }

    /** 0 when the key is missing. */
    public int getInt(String key) {
        return data == null ? 0 : data.getIntValue(key);
    }

    public JSONObject getJSONObject(String key) {
        return data == null ? null : data.getJSONObject(key);
    }
}

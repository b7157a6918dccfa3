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
}

/*
 * Collects rules into one JSON object keyed by action. Each rule holds an enable flag of 1 or 0
 * and the list of its non-empty conditions, and toJsonString serializes everything added so far.
 */
package app.condition;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RuleBuilder {
    public JSONObject json = new JSONObject();

    /**
     * Adding the same action again replaces its earlier rule; e.g. addEnabledRule("open", "a", "",
     * "b") stores {"open":{"enable":1,"conditions":["a","b"]}}.
     */
    public void addRule(String action, boolean enable, String... conditions) {
        if (TextUtils.isEmpty(action) || conditions.length == 0) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("enable", enable ? 1 : 0);
        JSONArray array = new JSONArray();
        // If every condition is empty the rule is still stored, with an empty conditions array.
        for (String condition : conditions) {
            if (!TextUtils.isEmpty(condition)) {
                array.add(condition);
            }
        }
        obj.put("conditions", array);
        json.put(action, obj);
    }

    public void addEnabledRule(String action, String... conditions) {
        addRule(action, true, conditions);
    }

    public String toJsonString() {
        return json.toJSONString();
    }
}

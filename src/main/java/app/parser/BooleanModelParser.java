/*
 * Reads a boolean that the response carries either directly under modelKey or at valueKey inside
 * an object under modelKey, defaulting to false.
 */
package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanModelParser extends ModelParser<Boolean> {
    public BooleanModelParser(String modelKey, String valueKey) {
        super(modelKey, valueKey);
    }

    public BooleanModelParser() {
    }

    @Override
    public Boolean parse(JSONObject jsonObject) throws JSONException {
        // Examples with modelKey "model" and valueKey "ok": {"model":true} gives true,
        // {"model":{"ok":true}} gives true, and a missing key or a null input gives false.
        if (jsonObject != null) {
            // 先尝试解析出modelKey对应的JSONObject
            JSONObject object = jsonObject.optJSONObject(modelKey);
            if (object == null) {
                // 如果为空，则尝试读modelKey作为boolean
                return jsonObject.optBoolean(modelKey, false);
            }
            // 如果modelKey所对应的是JSONObject，则按JSONObject方式解析
            return parseModel(object);
        }
        return false;
    }

    @Override
    public Boolean parseModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            return jsonObject.optBoolean(valueKey, false);
        }
        return false;
    }
}

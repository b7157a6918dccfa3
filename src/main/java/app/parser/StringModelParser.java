/*
 * Reads a string either directly under modelKey or at valueKey inside an object under modelKey.
 */
package app.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class StringModelParser extends ModelParser<String> {
    public StringModelParser(String modelKey) {
        super(modelKey);
    }

    public StringModelParser(String modelKey, String valueKey) {
        super(modelKey, valueKey);
    }

    public StringModelParser() {
    }
    @Override
    public String parse(JSONObject jsonObject) throws JSONException {
        // With modelKey "model" and valueKey "name", {"model":"a"} gives "a" and
        // {"model":{"name":"b"}} gives "b". A missing key gives an empty string from optString,
        // not null; only a null response gives null.
        if (jsonObject != null) {
            // 先尝试解析出modelKey对应的JSONObject
            JSONObject object = jsonObject.optJSONObject(modelKey);
            if (object == null) {
                // 如果为空，则尝试读modelKey作为String
                return jsonObject.optString(modelKey);
            }
            // 如果modelKey所对应的是JSONObject，则按JSONObject方式解析
            return parseModel(object);
        }
        return null;
    }

    @Override
    public String parseModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Returns an empty string when valueKey is absent from the object.
            return jsonObject.optString(valueKey);
        }
        return null;
    }
}

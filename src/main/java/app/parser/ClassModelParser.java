/*
 * Maps the object under modelKey onto an instance of clazz by reparsing its JSON text with
 * fastjson; a missing object gives null.
 */
package app.parser;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassModelParser<T> extends ModelParser<T> {

    public Class<T> clazz;

    public ClassModelParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parseModel(JSONObject data) throws JSONException {
        if (data == null) {
            return null;
        }
        return JSON.parseObject(data.toString(),clazz);
    }
}

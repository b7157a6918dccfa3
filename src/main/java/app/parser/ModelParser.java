/*
 * Serves as the base parser for responses whose payload sits in an object under modelKey, "model"
 * by default. parse extracts that object and subclasses turn it into T in parseModel.
 */
package app.parser;

import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelParser<T> implements IParser<T> {


    public String modelKey = "model";

    /**
     * Read by subclasses that take a single field from the model object; it is null when the
     * one-key or no-arg constructor is used.
     */
    public String valueKey;

    public ModelParser(String modelKey, String valueKey) {
        this.modelKey = modelKey;
        this.valueKey = valueKey;
    }

    public ModelParser(String modelKey) {
        this.modelKey = modelKey;
    }

    public ModelParser() {

    }

    @Override
    public T parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing or non-object entry reaches parseModel as null; a null response returns
            // null directly.
            return parseModel(jsonObject.optJSONObject(modelKey));
        }
        return null;
    }

    public abstract T parseModel(JSONObject data) throws JSONException;
}

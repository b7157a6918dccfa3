/*
 * Serves as the base parser for responses whose payload sits in an object under dataKey, which is
 * "data" unless a constructor sets another key. parse extracts that object and hands it to the
 * subclass's parseModel.
 */
package app.parser;

import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser<T> implements IParser<T> {


    public String dataKey = "data";

    public String valueKey;

    public DataParser(String dataKey, String valueKey) {
        this.dataKey = dataKey;
        this.valueKey = valueKey;
    }

    public DataParser(String dataKey) {
        this.dataKey = dataKey;
    }

    public DataParser() {

    }

    @Override
    public T parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing or non-object dataKey entry reaches parseModel as null, so subclasses must
            // handle null; a null response returns null without calling it.
            return parseModel(jsonObject.optJSONObject(dataKey));
        }
        return null;
    }

    /**
     * 解析Model实体,data为dataKey中取出的数据
     */
    public abstract T parseModel(JSONObject data) throws JSONException;
}

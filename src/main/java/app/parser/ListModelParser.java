/*
 * Parses a paged list response. The array under modelKey becomes a list of clazz through fastjson,
 * and the top-level totalPage is kept on the parser.
 */
package app.parser;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListModelParser<T> extends ModelParser<List<T>> {

    /**
     * Overwritten on every parse of a non-null response, so it reflects only the latest response;
     * it is 0 when the key is absent.
     */
    public int totalPage = 0;

    public Class<T> clazz;

    public ListModelParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public List<T> parseModel(JSONObject data) throws JSONException {
        return null;
    }

    /**
     * Overrides ModelParser.parse because the payload is an array, not an object. Returns null
     * when the response or the array is missing.
     */
    @Override
    public List<T> parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            totalPage = jsonObject.optInt("totalPage");
            JSONArray array = jsonObject.optJSONArray(modelKey);
            if (array != null) {
                return JSON.parseArray(array.toString(), clazz);
            }
        }
        return null;
    }

    public int getTotalPage() {
        return totalPage;
    }
}

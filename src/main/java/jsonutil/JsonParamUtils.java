package jsonutil;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads the parameters a page hands to a bridge call.
 */
public class JsonParamUtils {

    /** The value under key as text; "" when the parameters or the key are missing. */
    public static String getString(JSONObject params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}

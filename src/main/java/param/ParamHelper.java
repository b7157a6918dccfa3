package param;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads values back out of a submitted product body.
 */
public class ParamHelper {

    /**
     * The url of the product body's first main image, or null when the body has none (or is no
     * JSON object).
     */
    public static String normalize(String product) {
        if (TextUtils.isEmpty(product)) {
            return null;
        }
        try {
            JSONObject body = JSON.parseObject(product);
            JSONArray images = body != null ? body.getJSONArray("mainImage") : null;
            if (images != null && !images.isEmpty()) {
                JSONObject first = images.getJSONObject(0);
                return first != null ? first.getString("url") : null;
            }
        } catch (Exception e) {
            // not a JSON object
        }
        return null;
    }
}

/*
 * Turns any object into JSON text through one Gson held by a single process-wide instance; Gson
 * can be shared across threads.
 */
package base.seller.center.core.common.framework.network.json;

import com.google.gson.Gson;

/**
 * Writes request bodies as JSON text.
 */
public class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();

    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}

package app.sdk.core.runtime.dsl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a bridge module method to the API name a page's DSL calls it by, per scope.
 */
public class DslRegistry {
    private static final Map<String, String> apiNames = new HashMap<>();

    public static synchronized void register(String moduleMethod, String scope, String apiName) {
        apiNames.put(scope + ":" + moduleMethod, apiName);
    }

    public static synchronized String getApiName(String scope, String moduleMethod) {
        return apiNames.get(scope + ":" + moduleMethod);
    }
}

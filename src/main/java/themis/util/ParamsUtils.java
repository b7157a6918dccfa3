/*
 * Puts each pair into a new HashMap in argument order, so a repeated key keeps its last value;
 * null keys and values are kept.
 */
package themis.util;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Builds a parameter map from key-value pairs.
 */
public class ParamsUtils {

    @SafeVarargs
    public static Map<String, Object> of(Pair<String, ?>... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, ?> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}

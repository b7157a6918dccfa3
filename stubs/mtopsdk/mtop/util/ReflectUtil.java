// Stand-in for the mtop gateway SDK (no registry serves it): turns request parameters into the request's JSON data.
package mtopsdk.mtop.util;

import java.util.Map;

import org.json.JSONObject;

public class ReflectUtil {

    public static String convertMapToDataStr(Map map) {
        if (map == null) {
            return "{}";
        }
        JSONObject json = new JSONObject();
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getKey() == null) {
                continue;
            }
            try {
                json.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }

    public static String a(Map<String, String> map) {
        return convertMapToDataStr(map);
    }
}

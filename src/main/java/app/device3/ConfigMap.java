package app.device3;

import java.util.HashMap;
import java.util.Map;

/**
 * A group of config values read as typed settings; a missing or empty value gives the default.
 */
public class ConfigMap {

    public final Map<String, String> values;

    public ConfigMap(Map<String, String> values) {
        this.values = values != null ? values : new HashMap<String, String>();
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }
}

/*
 * A report section of type kv that renders its header and then one key:value line per entry, with
 * the separator preset to linebreak.
 */
package app.report.section;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeyValueSection extends Section {

    /**
     * A HashMap, so rendered line order is not guaranteed to follow insertion order.
     */
    public Map<String,Object> entries = new HashMap<>();

    public KeyValueSection(String name) {
        super("kv");
        super.content = name;
        super.separator = "linebreak";
    }

    @Override
    public String render() {
        StringBuilder sb = new StringBuilder(getHeader()).append("\n");
        Set<Map.Entry<String,Object>> entrySet = entries.entrySet();
        for(Map.Entry<String,Object> entry : entrySet) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }

    public Map<String, Object> getEntries() {
        return entries;
    }

    public KeyValueSection addEntry(String key, Object value) {
        // Stores the string form, so a null value is kept as the text null; addEntries and the
        // prefixed adders store values unchanged.
        entries.put(key, String.valueOf(value));
        return this;
    }

    public KeyValueSection addEntries(Map<String, Object> entries) {
        this.entries.putAll(entries);
        return this;
    }

    public KeyValueSection addLongEntry(String key, long value) {
        // Prefixes the key, so addLongEntry("cost", 5) renders as wl_cost:5; a null key becomes
        // wl_null.
        entries.put("wl_".concat(String.valueOf(key)), value);
        return this;
    }

    public KeyValueSection addStringEntry(String key, String value) {
        entries.put("wk_".concat(String.valueOf(key)), value);
        return this;
    }

    public KeyValueSection addDurationEntry(String key, long value) {
        entries.put("wd_".concat(String.valueOf(key)), value);
        return this;
    }
}

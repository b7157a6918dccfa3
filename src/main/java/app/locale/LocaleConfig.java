/*
 * Holds a locale rule set: a code, an enabled flag and a list of LocaleEntry currency/language
 * pairs. Entries come from dash-joined strings through create or of, from a JSON array through
 * fromJson, or one at a time through addEntry, and the setters return this for chaining. Empty or
 * unparsable JSON input yields the shared EMPTY instance, so a caller that mutates such a result
 * changes that one shared object.
 */
package app.locale;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class LocaleConfig {

    /**
     * fromJson returns this for an empty code, empty JSON or a parse failure; the field is not
     * final and its list is mutable.
     */
    public static LocaleConfig EMPTY = new LocaleConfig();

    public String code;
    public List<LocaleEntry> entries = new ArrayList<>();
    public boolean enabled = true;

    public LocaleConfig() {

    }

    public static LocaleConfig create(String code, boolean enabled, String... entries) {
        LocaleConfig localeConfig = new LocaleConfig();
        localeConfig.code = code;
        localeConfig.enabled = enabled;
        // "USD-en" gives (USD, en) and "USD" gives (USD, null); "a-b-c" splits into three parts
        // and "USD-" into one, so both are dropped, while "-en" yields ("", "en").
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                if (entry.contains("-")) {
                    String[] strings = entry.split("-");
                    if (strings != null && strings.length == 2) {
                        localeConfig.entries.add(LocaleEntry.of(strings[0], strings[1]));
                    }
                } else {
                    localeConfig.entries.add(LocaleEntry.of(entry, null));
                }
            }
        }
        return localeConfig;
    }

    public static LocaleConfig of(String code, String... entries) {
        return create(code, true, entries);
    }

    public static LocaleConfig fromJson(String code, String json) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(json)) {
            return EMPTY;
        }

        try {
            // Expects a JSON array of objects keyed CNY and LNG, the names LocaleEntry maps to its
            // fields; enabled keeps its default of true here.
            List<LocaleEntry> localeEntries = JSON.parseObject(json, new TypeReference<List<LocaleEntry>>() {
            }.getType());
            LocaleConfig localeConfig = new LocaleConfig();
            localeConfig.code = code;
            // JSON null parses to null, which leaves the initial empty list in place.
            if (localeEntries != null) {
                localeConfig.entries = localeEntries;
            }
            return localeConfig;
        } catch (Exception e) {
        }

        return EMPTY;
    }

    public LocaleConfig addEntry(String currency, String language) {
        entries.add(LocaleEntry.of(currency, language));
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LocaleConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

/*
 * Builds a WorkTimeConfig from a JSON object and sets the base parser's modelKey to "result". It
 * returns null when given a null object.
 */
package com.sc.lazada.me.im.worktime;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.ModelParser;

public class WorkTimeParser extends ModelParser<WorkTimeConfig> {
    public WorkTimeParser() {
        this.modelKey = "result";
    }

    @Override
    public WorkTimeConfig parseModel(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        WorkTimeConfig config = new WorkTimeConfig();
        // The flags are read as strings and parsed, so only a case-insensitive "true" (string or
        // JSON boolean) enables; a missing key gives "" and therefore false.
        config.setWeekdayEnabled(Boolean.parseBoolean(jsonObject.optString("isWeekdayEnable")));
        config.setWeekendEnabled(Boolean.parseBoolean(jsonObject.optString("isWeekendEnable")));
        // A missing seller id becomes 0.
        config.setSellerId(jsonObject.optLong("sellerId"));
        // Missing time keys become empty strings, replacing the "00:00" defaults.
        config.setWeekdayEnd(jsonObject.optString("weekdayEnd"));
        config.setWeekdayStart(jsonObject.optString("weekdayStart"));
        config.setWeekendEnd(jsonObject.optString("weekendEnd"));
        config.setWeekendStart(jsonObject.optString("weekendStart"));
        return config;
    }
}

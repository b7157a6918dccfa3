/*
 * Reads the popup request fields from an optional JSON object and builds a nested AKPopConfig from
 * its popConfig entry.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import util.JsonUtils;
import util.UrlUtils;

public class AKPopParams {
    @NonNull
    public AKPopConfig popConfig;
    public String popId;
    public String bizId;
    public String gravity;
    public String url;

    public AKPopParams(@Nullable JSONObject jsonObject) {
        // A missing popConfig is still passed on, as null, so initWithJson supplies every default
        // and this field is never null.
        popConfig = AKPopConfig.initWithJson(JsonUtils.getJSONObject(jsonObject, "popConfig", null));
        popId = JsonUtils.getString(jsonObject, "popId", null);
        gravity = JsonUtils.getString(jsonObject, "gravity", null);
        url = JsonUtils.getString(jsonObject, "url", null);
        // Rebuilds the url with the queryParams entries appended by UrlUtils; a missing url or
        // queryParams reaches that helper as null.
        url = UrlUtils.appendParams(url, JsonUtils.getJSONObject(jsonObject, "queryParams", null));
        bizId = JsonUtils.getString(jsonObject, "bizId", "");
    }
}

/*
 * Packs a locale tag and an optional body object into a string map of form parameters, turning the
 * body into text through JsonHelper's toJson.
 */
package com.global.seller.center.products.beans.req;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import base.seller.center.core.common.framework.network.json.JsonHelper;

import java.util.Map;

/**
 * @description 支持用json作为body的form表单提交
 */
public class JsonBodyReq<T> {

    /**
     * Read once, when the instance is built, so a later locale change doesn't reach this request.
     */
    @NonNull
    public final String localeArg = LocaleArgHelper.getLocalArg();


    private final T jsonBody;

    public JsonBodyReq(T jsonBody) {
        this.jsonBody = jsonBody;
    }

    @NonNull
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("localeArg", localeArg);
        // A null body leaves out the jsonBody key, while localeArg is always present.
        if (null != jsonBody) {
            paramsMap.put("jsonBody", JsonHelper.getInstance().toJson(jsonBody));
        }
        return paramsMap;
    }
}

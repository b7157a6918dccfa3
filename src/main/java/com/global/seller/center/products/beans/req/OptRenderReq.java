/*
 * Holds the options for a render request and flattens them into a string map of query parameters.
 */
package com.global.seller.center.products.beans.req;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.Map;

public class OptRenderReq {

    public final int single = 1;

    @NonNull
    public final String optId;

    public String tab;

    public long productId;

    /**
     * Captured when the request is built.
     */
    @NonNull
    public final String localeArg = LocaleArgHelper.getLocalArg();

    public OptRenderReq(@NonNull String optId) {
        this.optId = optId;
    }

    @NonNull
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new ArrayMap<>();
        // tab is optional and is left out when null, while productId is always sent, as 0 if it
        // was never set.
        if (tab != null) {
            paramsMap.put("tab", tab);
        }
        paramsMap.put("optId", optId);
        paramsMap.put("single", String.valueOf(single));
        paramsMap.put("productId", String.valueOf(productId));
        paramsMap.put("localeArg", localeArg);
        return paramsMap;
    }
}

/*
 * DX expression evaluator that takes the current language's text from a JSON object keyed by
 * language code, falling back to the first entry, or returns the argument unchanged when it is not
 * such an object.
 */
package com.global.seller.center.products.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

import app.locale2.CountryLocale;
import expression.BaseEvaluator;

public class JsonFieldEvaluator extends BaseEvaluator {
    @Override
    public Object evalWithArgs(Object[] names, DXRuntimeContext dxRuntimeContext) {
        if (names == null || names.length == 0) {
            return null;
        }
        JSONObject obj = null;
        try {
            if (names[0] instanceof String) {
                String v = (String)names[0];
                obj = JSON.parseObject(v);
                if (obj == null) {
                    return names[0];
                }
            } else if (names[0] instanceof JSONObject) {
                obj = (JSONObject)names[0];
            }
            // A null or empty object returns the first argument unchanged, as do argument types
            // other than String and JSONObject and any exception below.
            if (obj == null || obj.size() == 0) {
                return names[0];
            }
            String lang = CountryLocale.getLanguageCode();
            if (obj.containsKey(lang)) {
                return obj.getString(lang);
            }

            // When there is no entry for the current language, this takes the value of the first
            // key in the object's iteration order.
            return obj.getString(obj.keySet().iterator().next());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return names[0];
    }
}

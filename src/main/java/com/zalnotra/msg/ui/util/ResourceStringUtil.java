package com.zalnotra.msg.ui.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

public class ResourceStringUtil {

    /**
     * The string resource as a localized text for a card: {"<language>": text}, keyed by the
     * context's language (the form JsonLocaleUtils.localizeValue reads). Empty when there is no
     * context or no such resource.
     */
    public static JSONObject getString(Context context, int resId) {
        JSONObject text = new JSONObject();
        if (context == null) {
            return text;
        }
        try {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            text.put(locale.getLanguage(), context.getString(resId));
        } catch (Exception e) {
            // no such resource: empty
        }
        return text;
    }
}

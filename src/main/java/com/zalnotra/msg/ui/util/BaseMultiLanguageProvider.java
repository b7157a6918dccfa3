/*
 * Looks texts up by resource name in the application's string table, and derives the language code
 * from getCurrentLanguage, which subclasses supply.
 */
package com.zalnotra.msg.ui.util;

import android.content.Context;

import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.util.Env;

/**
 * Texts by key from the app's string resources; subclasses tell the current language.
 */
public abstract class BaseMultiLanguageProvider implements MultiLanguageProvider {

    @Override
    public String getString(String key, String defaultValue) {
        Context context = Env.getApplication();
        if (context == null || key == null) {
            return defaultValue;
        }
        // getIdentifier returns 0 when no string resource has that name, so an unknown key falls
        // back to defaultValue.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getString(id);
    }

    @Override
    public String getCurLanguageCode() {
        // Null when there is no current language.
        return getCurrentLanguage() == null ? null : getCurrentLanguage().getCode();
    }
}

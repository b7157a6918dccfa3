/*
 * Reads the environment language and country through I18NMgt, then asks I18NMgt to fix them
 * against the given context, timing the whole step. Exceptions thrown inside the try block are
 * printed and swallowed. A null context returns at once.
 */
package com.zalnotra.android.uiutils;

import android.content.Context;
import android.content.res.Configuration;

import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;

public class SurveyUtil {
    public static void fixLocalLang(Context context) {
        if (context == null)
            return;
        long time = System.currentTimeMillis();
        Language languageRes = null;
        Language languageEnv = null;
        Configuration configuration = context.getResources().getConfiguration();
        try {
            I18NMgt i18NMgt = I18NMgt.getInstance(context);
            languageEnv = languageRes = i18NMgt.getENVLanguage();
            Country country = i18NMgt.getENVCountry();
            new StringBuilder().append("onCreate() called with: i18n = >> [")
                    .append(languageEnv).append(",").append(configuration.locale)
                    .append("]");
            // Passes the language read before the fix; languageEnv is read again afterwards so it
            // reflects any change.
            i18NMgt.fix(country, languageRes, context);
            languageEnv = i18NMgt.getENVLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        time = System.currentTimeMillis() - time;
        new StringBuilder().append("onCreate() called with: i18n = >> [")
                .append(languageEnv).append(", ")
                .append(configuration.locale).append("], ts = [").append(time).append("]");

    }
}

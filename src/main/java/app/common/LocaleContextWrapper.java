/*
 * Produces a context whose resources use a given locale, choosing one of three strategies by
 * SdkVersion checks and wrapping the resulting context in a plain ContextWrapper.
 */
package app.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper createLocalizedContext(Context baseContext, Locale locale) {

        Resources res = baseContext.getResources();
        Configuration configuration = res.getConfiguration();

        if (SdkVersion.isAtLeastN()) {
            configuration.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            // Besides the returned context, this changes the process-wide default locale list, so
            // it affects code outside this context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            baseContext = baseContext.createConfigurationContext(configuration);
        } else if (SdkVersion.isAtLeastJellyBeanMr1()) {
            configuration.setLocale(locale);
            baseContext = baseContext.createConfigurationContext(configuration);
        } else {
            // This branch creates no new context: the base context's own resources are updated in
            // place, so the change reaches every user of those resources.
            configuration.locale = locale;

            // updateConfiguration
            DisplayMetrics dm = res.getDisplayMetrics();
            res.updateConfiguration(configuration, dm);
        }
        return new ContextWrapper(baseContext);
    }
}

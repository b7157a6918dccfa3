package i18n;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives a context whose resources use a given locale.
 */
public class ContextLocaleWrapper {

    /** A wrapper of the context whose resources are those of the locale. */
    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return new ContextWrapper(context.createConfigurationContext(config));
    }

    public static ContextWrapper wrapContext(Context context, Locale locale) {
        return wrap(context, locale);
    }

    /** Switches the context's own resources to the locale. */
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Switches the context's resources to the locale and gives a context of it. */
    public static Context applyLocale(Context context, Locale locale) {
        setLocale(context, locale);
        return wrap(context, locale);
    }
}

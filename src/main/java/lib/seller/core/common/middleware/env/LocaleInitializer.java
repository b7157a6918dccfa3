package lib.seller.core.common.middleware.env;

import android.content.Context;

import i18n.ContextLocaleWrapper;
import locale.LocaleProvider;

/**
 * Shows a screen in the app's language: the locale of the stored country and language is applied
 * to the screen's context.
 */
public class LocaleInitializer {

    public static void init(Context context) {
        ContextLocaleWrapper.applyLocale(context, LocaleProvider.getLocale());
    }
}

package locale;

import android.content.Context;

import java.util.Locale;

import app.locale2.CountryLocale;
import i18n.ContextLocaleWrapper;

/**
 * The app's language: the one the user picked for the selected country.
 */
public class LocaleProvider {

    /** e.g. "en_SG" gives English as spoken in Singapore. */
    public static Locale getLocale() {
        String[] tag = CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()).split("_");
        return tag.length > 1 ? new Locale(tag[0], tag[1]) : new Locale(tag[0]);
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static String getLanguage() {
        return CountryLocale.getLanguageCode();
    }

    /** The BCP 47 tag of the app's locale, e.g. "en-SG". */
    public static String getLanguageTag() {
        return getLocale().toLanguageTag();
    }

    /** Stores the language for the selected country and applies it to the context's resources. */
    public static void updateLanguage(Context context, String language) {
        CountryLocale.setStoredLanguage(language);
        ContextLocaleWrapper.setLocale(context, getLocale());
    }
}

package platform.shared.base.kit.common.config.language;

import com.sc.lazada.addproduct.AddProductUtil;

import java.util.Locale;

/**
 * The listing's local language (the country's, beside English), named in itself.
 */
public class LanguageManager {
    public static String getLanguageName() {
        Locale locale = AddProductUtil.getLocale();
        return locale.getDisplayLanguage(locale);
    }
}

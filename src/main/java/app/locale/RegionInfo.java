/*
 * Parses one semicolon-separated string into a RegionInfo with name, currency, domain suffix,
 * currency code and a language list, all under a code passed in separately. Fields are read by
 * position, and the fifth field is split again on commas. Any empty input or exception yields the
 * shared EMPTY instance. toString writes out every field and wraps each language in double angle
 * brackets.
 */
package app.locale;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RegionInfo {

    public static final RegionInfo EMPTY = new RegionInfo();

    public String code;
    public String name;
    public String currency;
    public String domainSuffix;
    public String currencyCode;

    /**
     * Null for EMPTY and for the no-argument constructor; parse always sets a list, which may be
     * empty.
     */
    public List<String> languages;

    public RegionInfo(String code, String name, String currency, String domainSuffix, String currencyCode, List<String> languages) {
        this.code = code;
        this.name = name;
        this.currency = currency;
        this.domainSuffix = domainSuffix;
        this.currencyCode = currencyCode;
        this.languages = languages;
    }

    public RegionInfo() {

    }

    /**
     * format : name;currency;domainSuffix;currencyCode;language,language...
     */
    public static RegionInfo parse(String code, String regionCodeStr) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(regionCodeStr)) {
            return EMPTY;
        }

        try {
            // Parts after the fifth are ignored. Each of the first four must be present, because a
            // missing one stays null and its trim below throws into the catch, which returns
            // EMPTY. split drops trailing empty strings, so "a;b;c;;" has only three parts and
            // fails the same way.
            String[] splits = regionCodeStr.split(";");
            if (splits != null) {
                String name = null;
                String currency = null;
                String domainSuffix = null;
                String currencyCode = null;
                String languages = null;
                if (splits.length > 0) {
                    name = splits[0];
                }
                if (splits.length > 1) {
                    currency = splits[1];
                }
                if (splits.length > 2) {
                    domainSuffix = splits[2];
                }
                if (splits.length > 3) {
                    currencyCode = splits[3];
                }
                if (splits.length > 4) {
                    languages = splits[4];
                }

                List<String> languageList = new ArrayList<>();
                // "en,,fr" yields [en, fr]. Empty pieces are skipped, but pieces are not trimmed,
                // so " fr" keeps its leading space.
                if (!TextUtils.isEmpty(languages)) {
                    String[] languageArray = languages.split(",");
                    if (languageArray != null) {
                        for (int i = 0; i < languageArray.length; i++) {
                            String language = languageArray[i];
                            if (!TextUtils.isEmpty(language)) {
                                languageList.add(language);
                            }
                        }
                    }
                }

                // Every text field is trimmed, code included; the language entries are not.
                return new RegionInfo(code.trim(), name.trim(), currency.trim(), domainSuffix.trim(), currencyCode.trim(), languageList);
            }
        } catch (Exception e) {
        }

        return EMPTY;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("code:").append(code)
                .append(" name:").append(name)
                .append(" currency:").append(currency)
                .append(" domainSuffix:").append(domainSuffix)
                .append(" currencyCode:").append(currencyCode);

        // The language list is left out when it is null or empty; [en, fr] appends "
        // languages:<<en>><<fr>>".
        if (languages != null && languages.size() > 0) {
            builder.append(" languages:");
            for (int i = 0; i < languages.size(); i++) {
                builder.append("<<").append(languages.get(i).toString()).append(">>");
            }
        }

        return builder.toString();
    }

}

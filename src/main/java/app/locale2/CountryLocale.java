/*
 * Maps the user's selected country, stored by name such as "SINGAPORE" in UserPreferences, to
 * language codes, locale tags, currency strings and two-letter country codes. Most lookups read
 * the country through getCountry and run a chain of comparisons with a fixed fallback for anything
 * unmatched. The language chosen for a country is saved under a key equal to that country's name,
 * so a country must be set before setStoredLanguage has any effect. getLanguageCode combines both
 * reads through resolveLanguageCode.
 */
package app.locale2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import prefs.UserPreferences;

public class CountryLocale {

    /**
     * These are preference keys. countryKey holds a country name, while the value under
     * deviceCountryKey is compared against lowercase two-letter codes.
     */
    public static String countryKey = "country";
    public static String countryDisplayNameKey = "countryDisplayName";
    public static String deviceCountryKey = "device_country";

    /**
     * Order matters here. An empty input or "English" gives "en", and "中文" gives "zh". Next the
     * country decides for the listed Asian markets, then the stored language decides for the
     * European names, and CHINA or TAIWAN match only last. All comparisons ignore case. Example:
     * ("MALAYSIA", "Deutsch") returns "ms" because the country check runs first, ("CHINA",
     * "Deutsch") returns "de", and ("CHINA", "Other") returns "zh".
     */
    public static String resolveLanguageCode(String country, String storedLanguage) {
        if(TextUtils.isEmpty(country) || TextUtils.isEmpty(storedLanguage)) {
            return "en";
        }
        if("English".equalsIgnoreCase(storedLanguage)) {
            return "en";
        }
        if("中文".equalsIgnoreCase(storedLanguage)) {
            return "zh";
        }
        if("MALAYSIA".equalsIgnoreCase(country)) {
            return "ms";
        }
        if("INDONESIA".equalsIgnoreCase(country)) {
            return "id";
        }
        if("THAILAND".equalsIgnoreCase(country)) {
            return "th";
        }
        if("VIETNAM".equalsIgnoreCase(country)) {
            return "vi";
        }
        if("PAKISTAN".equalsIgnoreCase(country)) {
            return "pk";
        }
        if("BANGLADESH".equalsIgnoreCase(country)) {
            return "bd";
        }
        if("MYANMAR".equalsIgnoreCase(country)) {
            return "mm";
        }
        if("NEPAL".equalsIgnoreCase(country)) {
            return "np";
        }
        if("SRILANKA".equalsIgnoreCase(country)) {
            return "lk";
        }

        // Reached only for countries not matched above, so these language names apply to any other
        // country.
        if("Deutsch".equalsIgnoreCase(storedLanguage)) {
            return "de";
        }
        if("Français".equalsIgnoreCase(storedLanguage)) {
            return "fr";
        }
        if("Italiano".equalsIgnoreCase(storedLanguage)) {
            return "it";
        }
        if("Русский".equalsIgnoreCase(storedLanguage)) {
            return "ru";
        }
        if("Español".equalsIgnoreCase(storedLanguage)) {
            return "es";
        }
        if("Türkçe".equalsIgnoreCase(storedLanguage)) {
            return "tr";
        }
        if("CHINA".equalsIgnoreCase(country)) {
            return "zh";
        }
        if("TAIWAN".equalsIgnoreCase(country)) {
            return "zh-TW";
        }
        return "en";
    }
    
    /**
     * Reverses resolveLanguageCode for the codes it lists, ignoring case. "zh" yields the country
     * name "CHINA" rather than a language name, and unlisted codes such as "en", "ms" or "zh-TW"
     * yield an empty string.
     */
    public static String languageDisplayName(String lang) {
        if("de".equalsIgnoreCase(lang)) {
            return "Deutsch";
        }
        if("fr".equalsIgnoreCase(lang)) {
            return "Français";
        }
        if("it".equalsIgnoreCase(lang)) {
            return "Italiano";
        }
        if("ru".equalsIgnoreCase(lang)) {
            return "Русский";
        }
        if("es".equalsIgnoreCase(lang)) {
            return "Español";
        }
        if("tr".equalsIgnoreCase(lang)) {
            return "Türkçe";
        }
        if("zh".equalsIgnoreCase(lang)) {
            return "CHINA";
        }

        if("pk".equalsIgnoreCase(lang)) {
            return "Urdu";
        }
        if("bd".equalsIgnoreCase(lang)) {
            return "Bengali";
        }
        if("lk".equalsIgnoreCase(lang)) {
            return "Sinhala";
        }
        if("np".equalsIgnoreCase(lang)) {
            return "Nepali";
        }
        if("mm".equalsIgnoreCase(lang)) {
            return "Burmese";
        }
        return "";
    }

    /**
     * The prefix ends with a space so an amount can be appended directly. An empty or unlisted
     * country, for example PAKISTAN, falls back to "SGD ".
     */
    public static String currencyPrefix() {
        String country = getCountry();
        if(StringUtils2.isEqual(country, "VIETNAM")) {
            return "VND ";
        }
        if(StringUtils2.isEqual(country, "THAILAND")) {
            return "THB ";
        }
        if(StringUtils2.isEqual(country, "INDONESIA")) {
            return "IDR ";
        }
        if(StringUtils2.isEqual(country, "MALAYSIA")) {
            return "RM ";
        }
        if(StringUtils2.isEqual(country, "PHILIPPINES")) {
            return "PHP ";
        }
        if(StringUtils2.isEqual(country, "SINGAPORE")) {
            return "SGD ";
        }
        if(StringUtils2.isEqual(country, "CHINA")) {
            return "RMB ";
        }
        return "SGD ";
    }

    /**
     * Unlike resolveLanguageCode, the country is compared case-sensitively and only "English" is
     * matched on the language side. So "pakistan" with stored language "Other" returns "en", while
     * "PAKISTAN" returns "urduPakistan".
     */
    public static String resolveLocaleLanguage(String country, String storedLanguage) {
        if(TextUtils.isEmpty(country) || TextUtils.isEmpty(storedLanguage)) {
            return "en";
        }
        if("English".equalsIgnoreCase(storedLanguage)) {
            return "en";
        }
        if("PAKISTAN".equals(country)) {
            return "urduPakistan";
        }
        if("BANGLADESH".equals(country)) {
            return "bangadeshBengali";
        }
        if("MYANMAR".equals(country)) {
            return "burmeseMyanmar";
        }
        if("NEPAL".equals(country)) {
            return "nepaliNepal";
        }
        if("SRILANKA".equals(country)) {
            return "sinhalaSrilanka";
        }
        if("TAIWAN".equals(country)) {
            return "zh_TW";
        }
        return "en";
    }

    /**
     * 根据国家编码获取国家名称
     */
    public static String countryNameFromCode(@NonNull String countryCode) {
        // Matches exact lowercase codes through StringUtils2.isEqual, and any unlisted code gives
        // an empty string. "cn" and "tw" are not listed, so CHINA and TAIWAN do not round-trip
        // through countryCodeFromName and back.
        if(StringUtils2.isEqual(countryCode, "vn")) {
            return "VIETNAM";
        }
        if(StringUtils2.isEqual(countryCode, "th")) {
            return "THAILAND";
        }
        if(StringUtils2.isEqual(countryCode, "id")) {
            return "INDONESIA";
        }
        if(StringUtils2.isEqual(countryCode, "my")) {
            return "MALAYSIA";
        }
        if(StringUtils2.isEqual(countryCode, "ph")) {
            return "PHILIPPINES";
        }
        if(StringUtils2.isEqual(countryCode, "sg")) {
            return "SINGAPORE";
        }

        if(StringUtils2.isEqual(countryCode, "pk")) {
            return "PAKISTAN";
        }
        if(StringUtils2.isEqual(countryCode, "mm")) {
            return "MYANMAR";
        }
        if(StringUtils2.isEqual(countryCode, "np")) {
            return "NEPAL";
        }
        if(StringUtils2.isEqual(countryCode, "lk")) {
            return "SRILANKA";
        }
        if(StringUtils2.isEqual(countryCode, "bd")) {
            return "BANGLADESH";
        }
        return "";
    }

    /**
     * Every name that countryNameFromCode produces maps back to its code here, plus CHINA and
     * TAIWAN. An empty or unlisted name falls back to "sg", so getCountryCode never returns an
     * empty string.
     */
    public static String countryCodeFromName(@NonNull String country) {
        if(StringUtils2.isEqual(country, "VIETNAM")) {
            return "vn";
        }
        if(StringUtils2.isEqual(country, "THAILAND")) {
            return "th";
        }
        if(StringUtils2.isEqual(country, "INDONESIA")) {
            return "id";
        }
        if(StringUtils2.isEqual(country, "MALAYSIA")) {
            return "my";
        }
        if(StringUtils2.isEqual(country, "PHILIPPINES")) {
            return "ph";
        }
        if(StringUtils2.isEqual(country, "SINGAPORE")) {
            return "sg";
        }

        if(StringUtils2.isEqual(country, "PAKISTAN")) {
            return "pk";
        }
        if(StringUtils2.isEqual(country, "MYANMAR")) {
            return "mm";
        }
        if(StringUtils2.isEqual(country, "NEPAL")) {
            return "np";
        }
        if(StringUtils2.isEqual(country, "SRILANKA")) {
            return "lk";
        }
        if(StringUtils2.isEqual(country, "BANGLADESH")) {
            return "bd";
        }

        if(StringUtils2.isEqual(country, "CHINA")) {
            return "cn";
        }
        if(StringUtils2.isEqual(country, "TAIWAN")) {
            return "tw";
        }
        return "sg";
    }

    /**
     * lang must not be null, since lang.equals is called on it. "en" is resolved through
     * localeForCountry with the current country, so with country MALAYSIA it gives "en_MY". Other
     * codes map to fixed tags, and unlisted ones such as "pk" give "en_US".
     */
    public static String toLocaleTag(String lang) {
        return lang.equals("en") ? localeForCountry(getCountry())
                : lang.equals("th") ? "th_TH"
                : lang.equals("vi") ? "vi_VN"
                : lang.equals("id") ? "id_ID"
                : lang.equals("bd") ? "bn_BD"
                : lang.equals("mm") ? "my_MM"
                : lang.equals("np") ? "np_NP"
                : lang.equals("lk") ? "si_LK"

                : lang.equals("zh") ? "zh_CN"
                : lang.equals("zh-TW") ? "zh_TW"
                : lang.equals("ms") ? "ms_MY"
                : "en_US" ;
    }

    /**
     * 获取国家ID
     */
    public static String getCountry() {
        // A null or empty stored value comes back as an empty string.
        String country = UserPreferences.getInstance().getString(countryKey, "");
        if(!TextUtils.isEmpty(country)) {
            return country;
        }
        return "";
    }

    /**
     * 设置国家ID
     */
    public static void setCountry(String country) {
        // Writes the country name that every lookup here reads. A language saved by
        // setStoredLanguage stays under the previous country name's key.
        UserPreferences.getInstance().putString(countryKey, country, true);
    }

    /**
     * Sets the country ID at once; false when the write fails.
     */
    public static boolean saveCountry(String country) {
        return UserPreferences.getInstance().putString(countryKey, country);
    }

    /**
     * 获取国家显示名称
     */
    public static String getCountryDisplayName(String defaultCountryName) {
        // A stored empty name counts as absent, so the caller's default is returned.
        String countryDispName = UserPreferences.getInstance().getString(countryDisplayNameKey, "");
        if(!StringUtils2.isEmpty(countryDispName)) {
            return  countryDispName;
        }
        return defaultCountryName;
    }

    /**
     * 设置国家显示名称
     */
    public static void setCountryDisplayName(String name) {
        UserPreferences.getInstance().putString(countryDisplayNameKey, name, true);
    }

    /**
     * 获取显示货币符号
     */
    public static String getCurrencySymbol() {
        // Gives a symbol for each listed country and an empty string for any other, including an
        // unset country. PAKISTAN, MYANMAR, NEPAL, SRILANKA and BANGLADESH have a code in
        // getCurrencyCode but no symbol here.
        String country = getCountry();
        if(StringUtils2.isEqual(country, "VIETNAM")) {
            return "₫";
        }
        if(StringUtils2.isEqual(country, "THAILAND")) {
            return "฿";
        }
        if(StringUtils2.isEqual(country, "INDONESIA")) {
            return "RP";
        }
        if(StringUtils2.isEqual(country, "MALAYSIA")) {
            return "RM";
        }
        if(StringUtils2.isEqual(country, "PHILIPPINES")) {
            return "₱";
        }
        if(StringUtils2.isEqual(country, "SINGAPORE")) {
            return "S$";
        }
        if(StringUtils2.isEqual(country, "CHINA")) {
            return "¥";
        }
        return "";
    }

    /**
     * 获取当前货币代码
     */
    public static String getCurrencyCode() {
        // An empty or unlisted country falls back to "SGD", as currencyPrefix and
        // countryCodeFromName do.
        String country = getCountry();
        if(StringUtils2.isEqual(country, "VIETNAM")) {
            return "VND";
        }
        if(StringUtils2.isEqual(country, "THAILAND")) {
            return "THB";
        }
        if(StringUtils2.isEqual(country, "INDONESIA")) {
            return "RP";
        }
        if(StringUtils2.isEqual(country, "MALAYSIA")) {
            return "MYR";
        }
        if(StringUtils2.isEqual(country, "PHILIPPINES")) {
            return "PHP";
        }
        if(StringUtils2.isEqual(country, "SINGAPORE")) {
            return "SGD";
        }

        if(StringUtils2.isEqual(country, "PAKISTAN")) {
            return "PKR";
        }
        if(StringUtils2.isEqual(country, "MYANMAR")) {
            return "MMK";
        }
        if(StringUtils2.isEqual(country, "NEPAL")) {
            return "NPR";
        }
        if(StringUtils2.isEqual(country, "SRILANKA")) {
            return "LKR";
        }
        if(StringUtils2.isEqual(country, "BANGLADESH")) {
            return "BDT";
        }

        if(StringUtils2.isEqual(country, "CHINA")) {
            return "CNY";
        }

        return "SGD";
    }

    /**
     * 根据国家获取地区
     */
    public static String localeForCountry(String country) {
        // Builds an English locale tag for the six listed markets with a case-sensitive match, and
        // "en_US" for anything else. toLocaleTag calls this when the language code is "en".
        if ("INDONESIA".equals(country)) {
            return "en_ID";
        }
        if ("MALAYSIA".equals(country)) {
            return "en_MY";
        }
        if ("PHILIPPINES".equals(country)) {
            return "en_PH";
        }
        if ("SINGAPORE".equals(country)) {
            return "en_SG";
        }
        if ("THAILAND".equals(country)) {
            return "en_TH";
        }
        if ("VIETNAM".equals(country)) {
            return "en_VN";
        }
        return "en_US";
    }

    /**
     * 获取当前设备所在国家
     */
    public static String getDeviceCountry() {
        // Holds a value separate from the user's chosen country, and isSoutheastAsia compares it
        // with lowercase two-letter codes such as "sg".
        return UserPreferences.getInstance().getString(deviceCountryKey, "");
    }

    /**
     * 保存当前设备所在国家
     */
    public static void setDeviceCountry(String country) {
        UserPreferences.getInstance().putString(deviceCountryKey, country, true);
    }

    /**
     * Derives the code from the stored country name, not the device country, so an unset country
     * yields "sg".
     */
    public static String getCountryCode() {
        return countryCodeFromName(getCountry());
    }

    /**
     * An empty key skips the read and returns an empty string. A null or empty stored value also
     * comes back as an empty string.
     */
    public static String getStoredValue(String key) {
        String value = "";
        if(!TextUtils.isEmpty(key)) {
            value = UserPreferences.getInstance().getString(key, "");
        }
        if(!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }

    /**
     * 保存国家语言
     */
    public static void setStoredLanguage(String language) {
        // Does nothing when the language is empty or no country is set, because the language is
        // saved under the country name as its key, for example key "THAILAND" with value
        // "English".
        if(TextUtils.isEmpty(language)) {
            return;
        }
        String country = getCountry();
        if(TextUtils.isEmpty(country)) {
            return;
        }
        UserPreferences.getInstance().putString(country, language, true);
    }

    /**
     * 获取保存的国家语言
     */
    public static String getStoredLanguageName() {
        // Reads the language name saved by setStoredLanguage for the current country, or an empty
        // string when no country is set.
        String country = getCountry();
        if(!TextUtils.isEmpty(country)) {
            return getStoredValue(country);
        }
        return "";
    }

    /**
     * 获取语言编码
     */
    public static String getLanguageCode() {
        // With country THAILAND and stored "English" the result is "en", and with stored "Thai" it
        // is "th". With nothing stored, resolveLanguageCode sees an empty language and also
        // returns "en".
        String country = getCountry();
        if(TextUtils.isEmpty(country)) {
            return "en";
        }
        String storedLanguage = getStoredValue(country);
        return resolveLanguageCode(country, storedLanguage);
    }

    /**
     * 判断是否是东南亚国家
     */
    public static boolean isSoutheastAsia() {
        // Uses the device country, not the user's chosen country, and matches only exact lowercase
        // codes, so "SG" or "SINGAPORE" give false.
        String countryCode = getDeviceCountry();

        return "id".equals(countryCode)//Indonesia
                || "my".equals(countryCode)// Malaysia
                || "ph".equals(countryCode)// Philippines
                || "sg".equals(countryCode)// Singapore
                || "th".equals(countryCode)// Thailand
                || "vn".equals(countryCode);// Vietnam
    }

    public static boolean isIndonesia() {
        // These checks read the user's chosen country via getCountryCode. An unset country maps to
        // "sg", so all three return false in that case.
        return "id".equalsIgnoreCase(getCountryCode());
    }
    public static boolean isThailand() {
        return "th".equalsIgnoreCase(getCountryCode());
    }
    public static boolean isVietnam() {
        return "vn".equalsIgnoreCase(getCountryCode());
    }
}

/*
 * Resolves the web addresses that the seller settings screens open, one per feature, for the
 * current market reported by CountryLocale. Fixed paths are appended to a base seller-center host.
 * That host is chosen by country name and by whether EnvConfig reports a pre-release environment.
 * Other links come from OrangeConfig remote maps keyed by country code, with built-in tables or
 * the base host used when the remote map is empty or lacks a value. Every method is static and
 * keeps no state, reading locale, environment and remote config afresh on each call, so results
 * follow the market current at call time.
 */
package app.settings;

import android.text.TextUtils;

import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class SellerLinks {
    /**
     * Looks up the chat link for the current country code. A non-empty remote map is used exactly
     * as given, with none of the built-in entries merged in, so a country it omits yields null.
     */
    public static String getChatUrl() {
        // The country and language codes are captured before the fallback is built so the "bd"
        // choice below can use them.
        Map<String, String> linkMap = OrangeConfig.getInstance().getConfigs("ChatWithLazadaConfig");
        String key = CountryLocale.getCountryCode();
        String language = CountryLocale.getLanguageCode();
        // A null or empty remote map falls back to the built-in table. An unknown code still
        // yields null from the final lookup.
        if (linkMap == null || linkMap.size() == 0) {
            linkMap = new HashMap<>();
            linkMap.put("sg", "https://chatbot.market-sg.example/intl/index.htm?from=PekQj3R8un&_lang=en-US");
            linkMap.put("my", "https://chatbot.market-my.example/intl/index.htm?from=UIUObL7s87&_lang=en-US");
            linkMap.put("ph", "https://chatbot.market-ph.example/intl/index.htm?from=IE4iZiFOby&_lang=en-US");
            linkMap.put("id", "https://chatbot.market-id.example/intl/index.htm?from=4pn5phnyvl&_lang=in-ID");
            linkMap.put("th", "https://chatbot.market-th.example/intl/index.htm?from=wT4m1w12bL&_lang=th-TH");
            linkMap.put("vn", "https://chatbot.market-vn.example/intl/index.htm?from=7GLk4hIYRA&_lang=vi-VN");
            linkMap.put("pk", "https://chatbot.bazaar-pk.example/intl/index.htm?from=guUSvZyyCW");

            // The "bd" entry is added only when the current country is "bd", and its variant is
            // picked by language: language "bd" takes the first link, and any other language,
            // including null, takes the second.
            if ("bd".equalsIgnoreCase(key)) {
                if ("bd".equalsIgnoreCase(language)) {
                    linkMap.put("bd", "https://chatbot.bazaar-bd.example/intl/index.htm?from=2c4icI83QW");
                } else {
                    linkMap.put("bd", "https://chatbot.bazaar-bd.example/intl/index.htm?from=jgQdx8ms2u");
                }
            }

            linkMap.put("np", "https://chatbot.bazaar-np.example/intl/index.htm?from=TVhJw0pc0L");
            linkMap.put("lk", "https://chatbot.bazaar-lk.example/intl/index.htm?from=gQIvNtaXqr");
            linkMap.put("mm", "https://chatbot.store-mm.example/intl/index.htm?from=IEHwtlXfws");
        }

        return linkMap.get(key);
    }

    /**
     * Fixed path on the base host. If the country is not one of the eleven names known to the
     * base-host method, the base is empty and only the path is returned.
     */
    public static String getAccountHealthUrl() {
        return getSellerCenterBaseUrl() + "/apps/seller/account_health";
    }

    public static String getAddPhonebookHelpUrl() {
        return getSellerCenterBaseUrl() + "/portal/add_phonebook/help";
    }

    /**
     * Starts from the base-host default and replaces it with the remote value stored under
     * "BankAccount_" plus the country code, e.g. "BankAccount_sg" for code "sg". A missing or
     * empty value keeps the default.
     */
    public static String getBankUrl() {
        String defaultUrl = getSellerCenterBaseUrl() + "/apps/setting/bank";

        // The default is built before the remote map is read, so the base host is resolved even
        // when the override wins.
        Map<String, String> bankUrls = OrangeConfig.getInstance().getConfigs("me_config");
        if (bankUrls != null && !bankUrls.isEmpty()) {
            String bank = bankUrls.get("BankAccount_" + CountryLocale.getCountryCode());
            if (!TextUtils.isEmpty(bank)) {
                defaultUrl = bank;
            }
        }
        return defaultUrl;
    }

    /**
     * Same override pattern as the bank link, using the "BusinessInformation_" key prefix in the
     * same remote namespace.
     */
    public static String getBusinessUrl() {
        String defaultUrl = getSellerCenterBaseUrl() + "/apps/setting/business";

        Map<String, String> businessUrls = OrangeConfig.getInstance().getConfigs("me_config");
        if (businessUrls != null && !businessUrls.isEmpty()) {
            String business = businessUrls.get("BusinessInformation_" + CountryLocale.getCountryCode());
            if (!TextUtils.isEmpty(business)) {
                defaultUrl = business;
            }
        }
        return defaultUrl;
    }

    /**
     * Maps the country name, compared without case, to a staging host when EnvConfig reports a
     * pre-release environment and to the live host otherwise. The hosts end without a slash
     * because every caller here appends a path starting with "/".
     */
    public static String getSellerCenterBaseUrl() {
        // Stays empty for an unmatched or null country name, since equalsIgnoreCase returns false
        // for null. In that case callers get bare paths such as "/portal/customer/care".
        String urlBase = "";
        String country = CountryLocale.getCountry();
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            if ("SINGAPORE".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.market-sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.market-my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.market-ph.example";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.market-th.example";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.market-id.example";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.market-vn.example";
            } else if ("PAKISTAN".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.bazaar-pk.example";
            } else if ("BANGLADESH".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.bazaar-bd.example";
            } else if ("SRILANKA".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.bazaar-lk.example";
            } else if ("NEPAL".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.bazaar-np.example";
            } else if ("MYANMAR".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter-staging.store-mm.example";
            }
        } else {
            if ("SINGAPORE".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.market-sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.market-my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.market-ph.example";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.market-th.example";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.market-id.example";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.market-vn.example";
            } else if ("PAKISTAN".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.bazaar-pk.example";
            } else if ("BANGLADESH".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.bazaar-bd.example";
            } else if ("SRILANKA".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.bazaar-lk.example";
            } else if ("NEPAL".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.bazaar-np.example";
            } else if ("MYANMAR".equalsIgnoreCase(country)) {
                urlBase = "https://sellercenter.store-mm.example";
            }
        }

        return urlBase;
    }

    public static String getCustomerCareUrl() {
        return getSellerCenterBaseUrl() + "/portal/customer/care";
    }

    /**
     * The app-config flag chooses between two different holiday-mode pages on the same base host.
     * The flagged page opens with the query firstTab=7.
     */
    public static String getHolidayUrl() {
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            return getSellerCenterBaseUrl() + "/apps/holidaymode/index?firstTab=7";
        }

        return getSellerCenterBaseUrl() + "/portal/setting/holiday";
    }

    /**
     * Same fallback rule as the chat link: a non-empty remote map is used as given, otherwise the
     * built-in table applies.
     */
    public static String getIncomeUrl() {
        Map<String, String> linkMap = OrangeConfig.getInstance().getConfigs("myIncomeConfig");
        if (linkMap == null || linkMap.size() == 0) {
            linkMap = new HashMap<>();
            linkMap.put("sg", "https://pages.market-sg.example/wow/gcp/sg/finance/income#income");
            linkMap.put("my", "https://pages.market-my.example/wow/gcp/my/finance/income#income");
            linkMap.put("ph", "https://pages.market-ph.example/wow/gcp/ph/finance/income#income");
            linkMap.put("id", "https://pages.market-id.example/wow/gcp/id/finance/income#income");
            linkMap.put("th", "https://pages.market-th.example/wow/gcp/th/finance/income#income");
            linkMap.put("vn", "https://pages.market-vn.example/wow/gcp/vn/finance/income#income");
            // Only part of the table depends on the environment: the first six markets share one
            // set of pages, while the last five switch between pre-release and release pages.
            if (EnvConfig.getEnvProperties().isPreEnv()) {
                linkMap.put("pk", "https://pre-www.bazaar-pk.example/wow/gcp/pk/bazaar-finance/income#/income");
                linkMap.put("lk", "https://pre-www.bazaar-lk.example/wow/gcp/lk/bazaar-finance/income#/income");
                linkMap.put("bd", "https://pre-www.bazaar-bd.example/wow/gcp/bd/bazaar-finance/income#/income");
                linkMap.put("np", "https://pre-www.bazaar-np.example/wow/gcp/np/bazaar-finance/income#/income");
                linkMap.put("mm", "https://pre-www.store-mm.example/wow/gcp/mm/bazaar-finance/income#/income");
            } else {
                linkMap.put("pk", "https://pages.bazaar-pk.example/wow/gcp/pk/bazaar-finance/income-release#/income");
                linkMap.put("lk", "https://pages.bazaar-lk.example/wow/gcp/lk/bazaar-finance/income-release#/income");
                linkMap.put("bd", "https://pages.bazaar-bd.example/wow/gcp/bd/bazaar-finance/income-release#/income");
                linkMap.put("np", "https://pages.bazaar-np.example/wow/gcp/np/bazaar-finance/income-release#/income");
                linkMap.put("mm", "https://pages.store-mm.example/wow/gcp/mm/bazaar-finance/income-release#/income");
            }
        }
        // The code is read only after the table is settled. A missing code returns null.
        String key = CountryLocale.getCountryCode();
        return linkMap.get(key);
    }

    /**
     * Same override pattern as the bank link, under the "SellerAccount_" prefix.
     */
    public static String getSellerSettingUrl() {
        String defaultUrl = getSellerCenterBaseUrl() + "/apps/setting/seller";

        Map<String, String> sellerUrls = OrangeConfig.getInstance().getConfigs("me_config");
        if (sellerUrls != null && !sellerUrls.isEmpty()) {
            String seller = sellerUrls.get("SellerAccount_" + CountryLocale.getCountryCode());
            if (!TextUtils.isEmpty(seller)) {
                defaultUrl = seller;
            }
        }

        return defaultUrl;
    }

    /**
     * Help center fallbacks pick their environment through EnvConfig.isPreOnline(), a separate
     * check from the isPreEnv() used by the other methods in this class.
     */
    public static String getHelpCenterUrl() {
        Map<String, String> linkMap = OrangeConfig.getInstance().getConfigs("HelpCenterConfig");
        if (linkMap == null || linkMap.size() == 0) {
            // Capacity 6 is only a sizing hint. The map grows as the twelve entries are added.
            linkMap = new HashMap<>(6);
            if (EnvConfig.isPreOnline()) {
                linkMap.put("sg", "https://sellercenter-staging.market-sg.example/seller/helpcenter?mob_app=1");
                linkMap.put("my", "https://sellercenter-staging.market-my.example/seller/helpcenter?mob_app=1");
                linkMap.put("ph", "https://sellercenter-staging.market-ph.example/seller/helpcenter?mob_app=1");
                linkMap.put("id", "https://sellercenter-staging.market-id.example/seller/helpcenter?mob_app=1");
                linkMap.put("th", "https://sellercenter-staging.market-th.example/seller/helpcenter?mob_app=1");
                linkMap.put("vn", "https://sellercenter-staging.market-vn.example/seller/helpcenter?mob_app=1");
                // The "tw" entry is identical in both branches, so only the first six markets
                // differ by environment.
                linkMap.put("tw", "https://www.mall-tw.example/wow/camp/tmg-tw/rules/tw/mainlandseller/open-shop?wh_weex=true");
            } else {
                linkMap.put("sg", "https://sellercenter.market-sg.example/seller/helpcenter?mob_app=1");
                linkMap.put("my", "https://sellercenter.market-my.example/seller/helpcenter?mob_app=1");
                linkMap.put("ph", "https://sellercenter.market-ph.example/seller/helpcenter?mob_app=1");
                linkMap.put("id", "https://sellercenter.market-id.example/seller/helpcenter?mob_app=1");
                linkMap.put("th", "https://sellercenter.market-th.example/seller/helpcenter?mob_app=1");
                linkMap.put("vn", "https://sellercenter.market-vn.example/seller/helpcenter?mob_app=1");
                linkMap.put("tw", "https://www.mall-tw.example/wow/camp/tmg-tw/rules/tw/mainlandseller/open-shop?wh_weex=true");
            }

            // These five markets use the same help center pages in every environment.
            linkMap.put("pk", "https://helpcenter.bazaar-pk.example/page/home?pageId=89&language=en");
            linkMap.put("bd", "https://helpcenter.bazaar-bd.example/page/home?pageId=113&language=en");
            linkMap.put("np", "https://helpcenter.bazaar-np.example/page/home?pageId=106&language=en");
            linkMap.put("lk", "https://helpcenter.bazaar-lk.example/page/home?pageId=120&language=en");
            linkMap.put("mm", "https://helpcenter.store-mm.example/page/home?pageId=78&language=en");
        }
        String key = CountryLocale.getCountryCode();
        return linkMap.get(key);
    }

    public static String getShippingProviderUrl() {
        return getSellerCenterBaseUrl() + "/portal/setting/shipping_provider";
    }

    /**
     * Returns the remote value for the country code when it is non-empty, and otherwise builds a
     * default. Unlike the other table lookups in this class, this method never returns null for an
     * unknown code.
     */
    public static String getUniversityUrl() {
        String defaultUrl;

        Map<String, String> universityMap = OrangeConfig.getInstance().getConfigs("LazadaUniversityUrlConfig");
        String key = CountryLocale.getCountryCode();

        // A null or empty remote map is swapped for an empty one, so the lookup below yields null
        // instead of failing, and that null routes to the built-in defaults.
        if (universityMap == null || universityMap.size() == 0) {
            universityMap = new HashMap<>();
        }

        defaultUrl = universityMap.get(key);

        if (!TextUtils.isEmpty(defaultUrl)) {
            return defaultUrl;
        }

        // With the app-config flag set, the link is built from the country and language codes. For
        // example, codes "th" and "th" give a link ending "/th/university/?setLanguage=th", and a
        // null code is concatenated as the text "null".
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            defaultUrl = "http://www.market.example/sellercenter/" + CountryLocale.getCountryCode() +  "/university/?setLanguage=" + CountryLocale.getLanguageCode();
        } else {
            // Otherwise the country name, compared case-sensitively, selects an education host per
            // market and environment. Any other name, including a lowercase one, falls through to
            // the same host as the explicit PAKISTAN branch.
            if (EnvConfig.getEnvProperties().isPreEnv()) {
                if ("MYANMAR".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education-staging.store-mm.example/";
                } else if ("SRILANKA".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education-staging.bazaar-lk.example/";
                } else if ("BANGLADESH".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education-staging.bazaar-bd.example/";
                } else if ("NEPAL".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education-staging.bazaar-np.example/";
                } else if ("PAKISTAN".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education-staging.bazaar-pk.example/";
                } else {
                    defaultUrl = "https://education-staging.bazaar-pk.example/";
                }
            } else {
                if ("MYANMAR".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education.store-mm.example/";
                } else if ("SRILANKA".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education.bazaar-lk.example/";
                } else if ("BANGLADESH".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education.bazaar-bd.example/";
                } else if ("NEPAL".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education.bazaar-np.example/";
                } else if ("PAKISTAN".equals(CountryLocale.getCountry())) {
                    defaultUrl = "https://education.bazaar-pk.example/";
                } else {
                    defaultUrl = "https://education.bazaar-pk.example/";
                }
            }
        }
        return defaultUrl;
    }
}

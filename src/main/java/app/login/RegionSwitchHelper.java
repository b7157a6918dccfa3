/*
 * Static helpers that change the active country and language, fill session fields and send
 * region-specific requests. switchCountryAndLanguage applies the country first, then the language.
 * Each step stores the locale value, reinitialises or broadcasts the change, and refreshes an
 * analytics property. fillAccountFromJson copies session fields from a login response object into
 * an Account. requestWithRegion sends a POST to three country-specific hosts with region and
 * language headers.
 */
package app.login;

import android.text.TextUtils;

import app.bundle.BundleManager;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.middleware.net.NetUtil;

import app.context.AppContext2;

import login.country.CountryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locale2.CountryLocale;

import mtopsdk.mtop.common.MtopListener;

import org.json.JSONArray;
import org.json.JSONObject;

import country.CountryInitializer;

import tracking.AnalyticsTracker;

public class RegionSwitchHelper {

    public static void switchCountry(String country) {
        CountryLocale.setCountry(country);
        CountryLocale.setCountryDisplayName(CountryManager.getInstance().getDisplayName(country));
        CountryInitializer.init();
        AppContext2.getAppInterface().switchMtopCountry();
        AnalyticsTracker.setVentureProperty();
    }

    public static void switchLanguage(String languageName) {
        CountryLocale.setStoredLanguage(languageName);
        BundleManager.getInstance().dispatchSwitchLanguage(languageName);
        AnalyticsTracker.setLanguageProperty();
    }

    public static void switchCountryAndLanguage(String country, String languageName) {
        switchCountry(country);
        switchLanguage(languageName);
    }

    public static void fillAccountFromJson(Account account, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // session module 列表
        JSONArray modules = jsonObject.optJSONArray("module");
        // A missing "module" key leaves account.module unchanged. A present array replaces it,
        // with empty entries dropped.
        if (modules != null) {
            List<String> moduleList = new ArrayList<>();
            for (int i = 0, n = modules.length(); i < n; ++i) {
                String moduleName = modules.optString(i);
                if (!TextUtils.isEmpty(moduleName)) {
                    moduleList.add(moduleName);
                }
            }
            account.module = moduleList;
        }
        // 手机号信息
        if (jsonObject.has("phone")) {
            // The presence of the "phone" key, even with an empty value, also sets
            // needBinddingPhone to true.
            account.phone = jsonObject.optString("phone");
            account.needBinddingPhone = true;
        }
        // 是否管理员
        if (jsonObject.has("isMaster")) {
            account.isMaster = jsonObject.optInt("isMaster");
        }
        // 过期时间
        LoginModule.updateTokenExpireTime(account,
            jsonObject.optLong("sessionExpireTime"),
            jsonObject.optLong("tokenExpireTime")
        );
        // sid
        String sid = jsonObject.optString("sid");
        // An empty or missing sid keeps the account's existing sid.
        if (!TextUtils.isEmpty(sid)) {
            account.sid = sid;
        }
    }

    public static void requestWithRegion(String api,
                                         String country, String languageCode,
                                         Map<String, String> params, MtopListener listener) {
        MtopConfigImpl mtopConfig = new MtopConfigImpl();
        // One domain for each index from 0 to 2 for the same country; all three are passed to
        // sendPostWithHeaders.
        String[] host = new String[]{
            mtopConfig.getMtopDomain(0, country),
            mtopConfig.getMtopDomain(1, country),
            mtopConfig.getMtopDomain(2, country),
        };
        Map<String, String> headers = new HashMap<>();
        String countryID = CountryLocale.countryCodeFromName(country);
        // "en" and "zh" are sent exactly as given, case included; any other code is resolved for
        // the country. Example: "EN" is sent as "EN", while "th" goes through resolveLanguageCode.
        String languageID = "en".equalsIgnoreCase(languageCode)
            || "zh".equalsIgnoreCase(languageCode) ? languageCode
            : CountryLocale.resolveLanguageCode(country, languageCode);
        headers.put("x-i18n-regionID", countryID);
        headers.put("x-i18n-language", languageID);
        NetUtil.sendPostWithHeaders(host, api, params, headers, listener);
    }
}

/*
 * Fills a request parameter map with the logged-in user's identity, the country and display
 * language, and client platform and version details. It returns the map it was given, or a new one
 * when given null. Identity fields and country are added only when non-empty, while _lang, params,
 * clientSysName, clientSysVersion and clientVersion are always put. The chosen language is also
 * written into the JSON string under the params key.
 */
package com.global.seller.center.foundation.session;

import android.text.TextUtils;

import com.global.seller.center.middleware.kit.env.EnvConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfigManager;
import app.locale2.CountryLocale;

/**
 * 网络请求参数生成
 */
public class RequestParamsBuilder {
    /**
     * The passed map is changed in place, so callers that ignore the return value still see the
     * new entries; existing keys with these names are overwritten.
     */
    public static Map buildParams(Map params) {
        if (null == params) {
            params = new HashMap();
        }
        String userName = LoginModule.getInstance().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            params.put("userName", userName);
        }

        String userId = LoginModule.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        String sellerId = LoginModule.getInstance().getRealSellerId();
        if (!TextUtils.isEmpty(sellerId)) {
            params.put("sellerId", sellerId);
        }

        // Stays en when no country is set or no language is stored for that country.
        String _lang = "en";
        String country = CountryLocale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            params.put("country", country);

            String localLanguage = CountryLocale.getStoredValue(country);
            if (!TextUtils.isEmpty(localLanguage)) {
                // App config decides which CountryLocale resolver turns the stored language into
                // the value that is sent.
                if (AppConfigManager.getInstance().getAppConfig().getLanguageByCode()) {
                    _lang = CountryLocale.resolveLanguageCode(country, localLanguage);
                } else {
                    _lang = CountryLocale.resolveLocaleLanguage(country, localLanguage);
                }
            }
        }

        params.put("_lang", _lang);

        // An existing params value must be a string holding a JSON object; otherwise the exception
        // is caught and printed, and params keeps its old value while _lang is already set.
        if (params.containsKey("params")) {
            try {
                String paramsStr = (String) params.get("params");
                JSONObject paramsJSON = new JSONObject(paramsStr);
                paramsJSON.put("language", _lang);
                params.put("params", paramsJSON.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no params entry, a new object holding only language is serialized, e.g.
            // {"language":"en"} for the default.
            JSONObject paramsJSON = new JSONObject();
            try {
                paramsJSON.put("language", _lang);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("params", paramsJSON.toString());
        }

        params.put("clientSysName", "Android");

        params.put("clientSysVersion", EnvConfig.getEnvProperties().getSystemVersion());

        params.put("clientVersion", EnvConfig.getEnvProperties().getVersionName());

        return params;
    }
}

/*
 * Static helpers for login requests and region switching. callApi sends an mtop request to three
 * domains for a country, with region, language and traffic headers. autoLogin checks the stored
 * account, applies its region, and calls the auto-login API with userId and refreshToken. On
 * success it copies the cookie list, phone, session id and expiry times from the response into the
 * account. switchCountry and switchLanguage update CountryConfig and the managers that depend on
 * it; the combined method applies country first.
 */
package com.global.seller.center.foundation.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import lib.seller.core.common.foundation.login.data.LoginDataManager;
import lib.seller.core.common.foundation.login.model.LoginResult2;
import lib.seller.core.common.foundation.main.language.LanguageManager;
import lib.seller.core.common.middleware.env.MtopDomainProvider;
import lib.seller.core.common.middleware.i18n.locale.CountryConfig;
import lib.seller.core.common.middleware.kit.config.ConfigRefresher;
import com.global.seller.center.middleware.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginEnviroment {
    public static final String AUTO_LOGIN_API = "mtop.global.seller.login.autoLogin";
    public static final String AUTO_LOGIN_LSMS_API = "mtop.lazada.lsms.user.autoLogin";

    public static void callApi(String apiName, String country, String language, Map<String, String> paramMap, MtopListener listener) {
        // Domains for indexes 0, 1 and 2 of the given country are passed, in that order, as one
        // array to NetUtil.sendRequest.
        MtopDomainProvider mtopDomainProvider = new MtopDomainProvider();
        String[] domains = new String[] {
                mtopDomainProvider.getMtopDomain(0, country),
                mtopDomainProvider.getMtopDomain(1, country),
                mtopDomainProvider.getMtopDomain(2, country)};
        Map<String, String> headerParams = new HashMap<>();
        String regionId = CountryConfig.getRegionId(country);
        // The language header is derived from the region id together with the requested language.
        String regionLangCode = CountryConfig.getLanguageCode(regionId, language);
        headerParams.put("x-i18n-regionID", regionId);
        headerParams.put("x-i18n-language", regionLangCode);
        headerParams.put("traffic", "seller");
        NetUtil.sendRequest(domains, apiName, paramMap, headerParams, listener);
    }

    public static void autoLogin(LoginResult2 loginResult2, AutoLoginListener autoLoginListener) {
        // A null result fails right away with "no account info!" and sends no request; the
        // listener may be null everywhere.
        if (loginResult2 == null) {
            if (autoLoginListener != null) {
                autoLoginListener.onLoginFail("no account info!");
            }
            return;
        }
        // userId and refreshToken are read before refresh() and stay the values sent in the
        // request.
        final Account account = loginResult2.getAccount();
        final String userId = account.userId;
        final String refreshToken = account.refreshToken;
        loginResult2.refresh();
        // The region is applied before the credential check, so it changes even when autoLogin
        // then fails.
        CountryConfig.applyRegion(CountryConfig.getRegionId(loginResult2.getCountry()));
        // An empty userId or refreshToken fails with "invalid account info!" and sends no request.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(refreshToken)) {
            if (autoLoginListener != null) {
                autoLoginListener.onLoginFail("invalid account info!");
            }
        } else {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("userId", userId);
            paramMap.put("refreshToken", refreshToken);
            callApi(AUTO_LOGIN_API, "", "", paramMap, new DegradeMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                    // The captured account is updated before success is reported, so the listener
                    // sees the new session data.
                    applyLoginData(account, jsonObject);
                    if (autoLoginListener != null) {
                        autoLoginListener.onLoginSuccess(loginResult2);
                    }
                }

                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                    // The server's retMsg is passed on as the failure text.
                    if (autoLoginListener != null) {
                        autoLoginListener.onLoginFail(retMsg);
                    }
                }
            });
        }
    }

    public static void applyLoginData(Account account, JSONObject jsonObject) {
        parseLoginData(account, jsonObject);
    }

    private static void parseLoginData(Account account, JSONObject jsonObject) {
        // A null body, or a missing or null loginUserDTO or loginSession, returns without touching
        // the account or the token expiry.
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.isNull("loginUserDTO") || jsonObject.isNull("loginSession")) {
            return;
        }
        JSONObject loginUserDto = jsonObject.optJSONObject("loginUserDTO");
        JSONObject loginSession = jsonObject.optJSONObject("loginSession");
        // With a list, account.module is replaced by its non-empty strings only, e.g. ["a","","b"]
        // gives ["a","b"]. Without a list the previous value stays.
        JSONArray optCookieList = loginSession.optJSONArray("cookieList");
        if (optCookieList != null) {
            List<String> moduleList = new ArrayList<>();
            int len = optCookieList.length();
            for (int i = 0; i < len; i++) {
                String optCookie = optCookieList.optString(i);
                if (!TextUtils.isEmpty(optCookie)) {
                    moduleList.add(optCookie);
                }
            }
            account.module = moduleList;
        }
        // phone
        if (loginUserDto.has("phone")) {
            account.phone = loginUserDto.optString("phone");
            account.needBinddingPhone = true;
        }
        // phone end
        LoginModule.getInstance().updateTokenExpireTime(loginSession.optLong("sessionExpiredTime"), loginSession.optLong("tokenExpireTime"));
        String sid = loginSession.optString("sid");
        // An empty sid keeps the session id the account already had.
        if (!TextUtils.isEmpty(sid)) {
            account.sid = sid;
        }
    }

    public static void switchCountry(String country) {
        // The country is set first, then its display name is looked up from LoginDataManager, then
        // configuration and the mtop country are refreshed.
        CountryConfig.setCountry(country);
        CountryConfig.setCountryName(LoginDataManager.getInstance().getCountryName(country));
        ConfigRefresher.refresh();
        AppContextHolder.getInstance().switchMtopCountry();
    }

    public static void switchLanguage(String language) {
        CountryConfig.setLanguage(language);
        LanguageManager.getInstance().switchLanguage(language);
    }

    public static void switchCountryAndLanguage(String country, String language) {
        switchCountry(country);
        switchLanguage(language);
    }

    /**
     * Reports the outcome of autoLogin. Success receives the same LoginResult2 that was passed in,
     * and failure receives either a local message or the server's retMsg.
     */
    public interface AutoLoginListener {
        /**
         * on login success
         */
        void onLoginSuccess(@NonNull LoginResult2 result);

        /**
         * on login failure
         *
         * @param error error message
         */
        void onLoginFail(String error);
    }

}

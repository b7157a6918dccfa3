/*
 * Persists per-login-context account data in UserPreferences, with most keys built as a fixed name
 * plus the caller's prefix, so each prefix keeps its own last account, login type, user id, shop
 * name, avatar, language and account history. The account history is one string of entries, each
 * ending in ";", appended to by addLoginAccount and split back by getLoginAccountList. The current
 * country and locale are read and written either through LazLoginUtils or through CountryLocale,
 * chosen on each call by LazLoginUtils.syncFlag, so reads and writes agree only while that flag
 * stays the same.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;

import app.locale2.CountryLocale;
import prefs.UserPreferences;
import account.validator.DigitsValidator;
import account.validator.EmailValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * manage the login account and the relation data
 */
public class LoginAccountStore {

    public static String getLastLoginAccount(final String prefix) {
        String lastLoginAccount = UserPreferences.getInstance().getString("lastLoginAccount" + prefix, "");
        // With no stored account, the email from LoginModule is offered instead, but only if
        // EmailValidator accepts it; otherwise the empty stored value is returned.
        if (TextUtils.isEmpty(lastLoginAccount)) {
            String loginEmail = LoginModule.getInstance().getLoginEmail();
            EmailValidator validator = new EmailValidator(loginEmail);
            if (validator.isValid()) {
                return loginEmail;
            }
        }

        return lastLoginAccount;
    }

    public static String getLastLoginType(final String prefix) {
        String result = UserPreferences.getInstance().getString("lastLoginType" + prefix, "");
        // This default means callers always get a non-empty login type.
        if (TextUtils.isEmpty(result)) {
            result = "password";
        }
        return result;
    }

    public static String getLastLoginUserId(final String prefix) {
        return UserPreferences.getInstance().getString("lastLoginUserId" + prefix, "");
    }

    public static String getLastLoginShopName(final String prefix) {
        return UserPreferences.getInstance().getString("lastLoginShopName" + prefix, "");
    }

    public static void saveLastLoginShopName(final String prefix, final String shopName) {
        UserPreferences.getInstance().putString("lastLoginShopName" + prefix, shopName);
    }

    public static String getLastLoginAvatar(final String prefix) {
        return UserPreferences.getInstance().getString("lastLoginAvatar" + prefix, "");
    }

    public static void saveLastLoginAvatar(final String prefix, final String avatar) {
        UserPreferences.getInstance().putString("lastLoginAvatar" + prefix, avatar);
    }

    /**
     * 如果是数字，自动拼接上国家区号
     */
    public static List<String> getLoginAccountList(final String prefix, boolean validDigits) {
        String loginAccountListString = UserPreferences.getInstance().getString("loginAccountList" + prefix, "");
        List<String> loginAccountList = new ArrayList<>();

        if (TextUtils.isEmpty(loginAccountListString)) {
            return loginAccountList;
        }

        String[] loginAccounts = loginAccountListString.split(";");
        for (String loginAccount : loginAccounts) {
            DigitsValidator validator = new DigitsValidator(loginAccount);
            // Entries that DigitsValidator accepts are treated as phone numbers; they are stored
            // without a prefix, so one is added on read.
            boolean isPhone = validator.isValid();

            if (isPhone) {
                // A stored "81234567" comes back as getPhonePrefix(prefix) followed by "
                // 81234567"; email entries are returned unchanged.
                loginAccount = LazLoginUtils.getPhonePrefix(prefix) + " " + loginAccount;
            }

            if (validDigits) {
                if (isPhone) {
                    loginAccountList.add(loginAccount);
                }
            } else {
                loginAccountList.add(loginAccount);
            }

        }

        return loginAccountList;

    }

    public static void addLoginAccount(final String prefix, final String loginAccount) {
        String loginAccountList = UserPreferences.getInstance().getString("loginAccountList" + prefix, "");
        if (!TextUtils.isEmpty(loginAccountList)) {
            String[] loginAccounts = loginAccountList.split(";");

            boolean isLoginAccountExists = false;
            for (String account : loginAccounts) {
                // The match is exact and case-sensitive; an existing account is neither moved nor
                // added again, so the list keeps the order of first login.
                if (account.equals(loginAccount)) {
                    isLoginAccountExists = true;
                    break;
                }
            }

            if (!isLoginAccountExists) {
                // The stored string already ends in ";", so appending the account plus its own ";"
                // keeps every entry terminated.
                UserPreferences.getInstance().putString("loginAccountList" + prefix, loginAccountList + loginAccount + ";");
            }
        } else {
            UserPreferences.getInstance().putString("loginAccountList" + prefix, loginAccount + ";");
        }
    }

    public static void saveLastLoginAccount(final String prefix, final String account) {
        UserPreferences.getInstance().putString("lastLoginAccount" + prefix, account);
    }

    public static void saveLastLoginType(final String prefix, final String type) {
        UserPreferences.getInstance().putString("lastLoginType" + prefix, type);
    }

    public static void saveLanguage(final String prefix, final String language) {
        UserPreferences.getInstance().putString("lastLoginLanguage" + prefix, language);
    }

    public static void saveLastLoginUserId(final String prefix, final String userId) {
        UserPreferences.getInstance().putString("lastLoginUserId" + prefix, userId);
    }

    public static void clearLoginAccounts(final String prefix) {
        // Writes an empty string rather than removing the key; getLoginAccountList treats both the
        // same way, as no history.
        UserPreferences.getInstance().putString("loginAccountList" + prefix, "");
    }

    public static void saveLazPayTag(String region, String countryCode, String tag) {
        // Unlike the other keys, this one is built from region and country code rather than from a
        // prefix.
        UserPreferences.getInstance().putString("lazPayTag_" + region + "_" + countryCode, tag, true);
    }

    public static String getCurrentCountryCode() {
        String country = getCurrentCountry();
        // Converts the country name from getCurrentCountry into its code, the form that
        // CountryHelper switches on.
        return CountryLocale.countryCodeFromName(country);
    }

    public static void clearAccountSession(String value) {
        // Writes the value as the current country into the store that syncFlag selects;
        // getCurrentCountry reads it back from the same choice.
        if (LazLoginUtils.syncFlag) {
            LazLoginUtils.setCurrentCountry(value);
        } else {
            CountryLocale.setCountry(value);
        }
    }

    public static void clearLoginRecord(String countryValue) {
        // Writes the value that getCurrentLocale later returns, again into the store selected by
        // syncFlag.
        if (LazLoginUtils.syncFlag) {
            LazLoginUtils.setCountryValue(countryValue);
        } else {
            CountryLocale.setStoredLanguage(countryValue);
        }
    }

    /**
     * current login country
     */
    public static String getCurrentCountry() {
        if (LazLoginUtils.syncFlag) {
            return LazLoginUtils.getCurrentCountry();
        } else {
            return CountryLocale.getCountry();
        }
    }

    /**
     * current login country local
     */
    public static String getCurrentLocale() {
        if (LazLoginUtils.syncFlag) {
            return LazLoginUtils.getCountryValue();
        } else {
            return CountryLocale.getStoredLanguageName();
        }
    }

}

/*
 * Reads login feature switches and values from OrangeConfig remote configuration. Most values go
 * through getConfigValue, which looks up a key suffixed with the current country code, falls back
 * to a key suffixed "_sea" and then to a hard-coded default; boolean switches count only the exact
 * string "true" as enabled. The retriever and smart-lock checks instead read a JSON list or map
 * from the laz_login_smart_lock namespace and match it against CountryLocale.getCountryCode().
 * Parse failures in these checks end in a default or disabled result instead of an exception.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.util.Logger2;

import java.util.Objects;

public class LoginFlags {
    /**
     * Namespace shared by the account, phone, smart lock and SMS retriever lookups; the other
     * values are read from "LOGIN_PAGE".
     */
    private static final String LAZ_LOGIN_CONFIG_NAMESPACE = "laz_login_smart_lock";

    public static boolean isAliyunIpAuthOptimizationEnabled() {
        String value = getConfigValue("LOGIN_PAGE", "enable_aliyun_ip_auth_optimization", "false");
        // Objects.equals is case-sensitive, so "TRUE" or "1" leaves the feature off.
        return Objects.equals(value, "true");
    }

    public static boolean isEncryptEnabled() {
        String value = getConfigValue("LOGIN_PAGE", "enable_encrypt", "false");
        return Objects.equals(value, "true");
    }

    public static boolean isFeedbackInLoginPageEnabled() {
        String value = getConfigValue("LOGIN_PAGE", "show_feedback_in_login_page", "false");
        return Objects.equals(value, "true");
    }


    /**
     * The default is used only when neither the country key nor the "_sea" key is set;
     * RsaEncryptor decodes the value as a Base64 X.509 public key, so any configured value must be
     * in that form.
     */
    public static String getEncryptPasswordKey() {
        return getConfigValue("LOGIN_PAGE", "encrypt_password_pb", "MIIBIjANBgkqhkiG9w0AXEDHNGHKHF2APDHRNsQGRFYO0sxWWQ4W6dG7nL5aDxZF57tHskAMqOLxnUWsafKuU7FzF2dTXuluK2w2NKWKz/PqqaXXI5Er2hfDqfLemVGdRUJycSCxMmNTMqdOfXIV7Ln0igCoWkHBwi50+BtQ6MItqRPj2/V+fDULu55y5aa4ELiIl8jQwbM7eimuGaL3pfbUTwYzzv+ozM5B14IaEZl1s552q8wm5jAHvTsu1CC1CaKKITIwuUk0sR8rb3/CXeBM8BbNYkAVBWE5KZpJrDftXLdlGT/g9W1grxcGIxG5F+uYmQJ/7PaXLcytAgZdpWyVnrHhuRB3IRv1A36q/qr8cnbSRirbXiTMCbJzUQ5ycPKLWSAP");
    }

    public static int getDomainId() {
        int id = 393;
        try {
            // A missing value gives "393"; a non-numeric configured value makes parseInt throw,
            // and the catch keeps 393.
            id = Integer.parseInt(getConfigValue("LOGIN_PAGE", "domain_id", "393"));
        } catch (Exception e) {
            // keep the default id
        }
        return id;
    }

    public static String getConfigValue(String configNamespace, String key, String defaultValue) {
        // For example, key "enable_encrypt" with a current country whose code is "th" is looked up
        // first as "enable_encrypt_th".
        String _key = key + "_" + CountryLocale.countryCodeFromName(LoginAccountStore.getCurrentCountry());
        // The null default lets an unset country key be told apart from a set one, so it can fall
        // through to the shared key.
        String result = OrangeConfig.getInstance().getConfig(configNamespace, _key, null);
        // An empty string counts as unset, the same as null.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        _key = key + "_" + "sea";
        // Only this second lookup carries the caller's default, so the default is returned when
        // both keys are unset.
        result = OrangeConfig.getInstance().getConfig(configNamespace, _key, defaultValue);
        return result;
    }


    public static boolean isOneClickLoginAbTestBucket() {
        boolean useOneClickLogin = false;
        try {
            String utdId = UTDevice.getUtdid(AppContext2.getContext());
            String percentString = getConfigValue("LOGIN_PAGE", "oneClickLoginAliCloudAbPercentage", "0");
            // abs(hashCode) % 100 puts each device id in a fixed bucket from 0 to 99; e.g. bucket
            // 45 is in the test when the percentage is "50" but not at "40", and with the default
            // "0" no bucket from 0 to 99 qualifies.
            useOneClickLogin = (Math.abs(utdId.hashCode()) % 100) < Integer.parseInt(percentString);
        } catch (Exception e) {
            // not in the test bucket
        }
        // Stays false when the device id is null or the percentage fails to parse, since either
        // one throws before the assignment.
        return useOneClickLogin;
    }

    /**
     * 当前国家是否开启账号检索
     *
     * @return false不支持，true支持
     */

    public static boolean isAccountRetrieverEnabled() {

        try {
            // The default enables six country codes; a configured value must be a JSON array of
            // code strings.
            String result = OrangeConfig.getInstance().getConfig(LAZ_LOGIN_CONFIG_NAMESPACE, "account_retriever_api",
                    "[\"sg\",\"th\",\"id\",\"vn\",\"ph\",\"my\"]");

            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONArray jArray = JSON.parseArray(result);
            // Reads the code from CountryLocale directly, not through LoginAccountStore, whose
            // source depends on LazLoginUtils.syncFlag.
            String currentCountry = CountryLocale.getCountryCode();
            for (int index = 0; index < jArray.size(); index++) {
                // A non-string element makes the cast throw, which the catch turns into a disabled
                // result.
                if (TextUtils.equals((String) jArray.get(index), currentCountry)) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            Logger2.logWarn("openPhoneRetriever", "close");
        }
        return false;

    }

    /**
     * 当前国家是否开启手机号检索
     *
     * @return false不支持，true支持
     */

    public static boolean isPhoneRetrieverEnabled() {

        try {
            // Same JSON-array check as isAccountRetrieverEnabled, but against its own key, so the
            // two switches are configured separately.
            String result = OrangeConfig.getInstance().getConfig(LAZ_LOGIN_CONFIG_NAMESPACE, "phone_retriever_api",
                    "[\"sg\",\"th\",\"id\",\"vn\",\"ph\",\"my\"]");
            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONArray jArray = JSON.parseArray(result);
            String currentCountry = CountryLocale.getCountryCode();
            for (int index = 0; index < jArray.size(); index++) {
                if (TextUtils.equals((String) jArray.get(index), currentCountry)) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            Logger2.logWarn("openPhoneRetriever", "close");
        }
        return false;

    }

    /**
     * 当前国家是否开启 Smart Lock
     *
     * @return false不支持，true支持
     */

    public static boolean isSmartLockSignEnabled() {

        try {
            // Same array format and country match as the retriever checks, under the
            // "smart_lock_sign" key.
            String result = OrangeConfig.getInstance().getConfig(LAZ_LOGIN_CONFIG_NAMESPACE, "smart_lock_sign",
                    "[\"sg\",\"th\",\"id\",\"vn\",\"ph\",\"my\"]");

            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONArray jArray = JSON.parseArray(result);
            String currentCountry = CountryLocale.getCountryCode();
            for (int index = 0; index < jArray.size(); index++) {
                if (TextUtils.equals((String) jArray.get(index), currentCountry)) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            Logger2.logWarn("openSmartLock", "close");
        }
        return false;

    }

    /**
     * 当前国家的短信检索配置值，未配置或出错时为0
     *
     */
    public static int getSmsRetrieverValue() {

        try {
            // Unlike the list switches, this value is a JSON object that maps a country code to a
            // number.
            String result = OrangeConfig.getInstance().getConfig(LAZ_LOGIN_CONFIG_NAMESPACE, "sms_retriever_api",
                    "{\"sg\":\"1\",\"th\":\"1\",\"id\":\"1\",\"vn\":\"1\",\"ph\":\"1\",\"my\":\"1\"}");
            if (TextUtils.isEmpty(result)) {
                return 0;
            }

            JSONObject jArray = JSON.parseObject(result);
            String currentCountry = CountryLocale.getCountryCode();
            // fastjson getIntValue returns 0 when the current code has no entry, which matches the
            // error result.
            return jArray.getIntValue(currentCountry);

        } catch (Exception ex) {
            Logger2.logWarn("openSmsRetriver", "close");
        }
        return 0;

    }


}

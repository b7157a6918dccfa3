package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;

import java.util.Map;

/**
 * The signed-in account and the message configuration, read from the ConfigManager's providers.
 */
public class AccountCredentialUtil {

    public static String getAccessKey() {
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey();
    }

    public static String getAccessToken() {
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken();
    }

    public static String getCountryCode() {
        return ConfigManager.getInstance().getLoginAdapter().getCountryCode();
    }

    public static String getAccountId() {
        String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        return ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
    }

    public static String getAccountType() {
        String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        return String.valueOf(ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier));
    }

    /** The account the expression tabs belong to: the signed-in user's id. */
    public static String getAccount() {
        return getAccountId();
    }

    /** The credential paired with getAccount(): the signed-in user's account type. */
    public static String getCredential() {
        return getAccountType();
    }

    /** True when the config parameter is set to "true" or "1". */
    public static boolean isConfigEnabled(String key) {
        if (ConfigManager.getInstance().getConfigParamProvider() == null) {
            return false;
        }
        Map<String, String> params = ConfigManager.getInstance().getConfigParamProvider().getConfigParams();
        String value = params == null ? null : params.get(key);
        return !TextUtils.isEmpty(value) && ("true".equalsIgnoreCase(value) || "1".equals(value));
    }

    public static boolean isConfigOpen(String key) {
        return isConfigEnabled(key);
    }
}

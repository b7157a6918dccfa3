/*
 * Reads remote switches and data from OrangeConfig for the messaging UI, each with a built-in
 * default for when the remote value is absent. Boolean switches are on unless the remote value is
 * something other than "true" in any letter case.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * msg config
 */
public final class MessageConfig {
    
    /**
     * 判断是否开启 dx card 的开关
     * @return boolean
     */
    public static boolean isDxCardEnabled(){
        OrangeConfig instance = OrangeConfig.getInstance();
        return "true".equalsIgnoreCase(instance.getConfig("dx_config", "imDXCardEnable", "true"));
    }

    /**
     * 聊天页 push 代理开关
     *
     * @return 是否打开
     */
    public static boolean isChatPushDelegateEnabled() {
        OrangeConfig instance = OrangeConfig.getInstance();
        return "true".equalsIgnoreCase(instance.getConfig("messenger", "useChatPushDelegate", "true"));
    }

    public static boolean isBelriLinEnabled() {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");
        String countryCode;
        // Without a country code the effect is off, whatever the config says.
        if (TextUtils.isEmpty((countryCode = AccountCredentialUtil.getCountryCode()))) return false;

        String ids = null;
        if (config != null) {
            ids = config.get("open");
        }
        // A missing config group or an empty "open" entry falls back to the built-in country list.
        if (TextUtils.isEmpty(ids)) {
            ids = "[\"id\",\"my\"]";
        }
        try {
            JSONArray array = new JSONArray(ids);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Matching ignores case, so "MY" in config matches a code "my". Malformed JSON
                    // is logged and yields false, as does an empty array.
                    if (TextUtils.equals(countryCode.toLowerCase(), array.optString(i).toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 礼花
    public static String getBelriLinConfig() {
        String data = null;
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");
        if (config != null) {
            data = config.get("data");
        }
        // An empty or missing "data" entry falls back to the built-in JSON.
        if (TextUtils.isEmpty(data)) {
            data = "{\"config\":[{\"key\":[\"Selamat Hari Raya\",\"Aidilfitri\",\"ready\",\"tersedia\",\"Mubarak\",\"Ramadan\",\"Puasa\"],\""
                + "url\":[\"https://assets.example/other/im/b9237d667fcf6201ddea929a789ec7cb.png\"]}]}";
        }
        return data;
    }

}

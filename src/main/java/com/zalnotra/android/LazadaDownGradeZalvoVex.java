/*
 * Reads per-country switches from the config center. The values are JSON objects keyed by the
 * current lower-cased environment country code. Each getter parses its key's JSON and returns the
 * entry for that country. On missing config, a missing country or any error it falls back to null,
 * an empty string or true.
 */
package com.zalnotra.android;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

public class LazadaDownGradeZalvoVex {
    public static JSONObject getPdpDowngrade() {
        JSONObject isPDPRollBack = null;
        try  {
            String pdpObj = OrangeConfig.getInstance().getConfig("trade_core_downgrade_h5", "pdp", "");
            if(!TextUtils.isEmpty(pdpObj)){
                JSONObject countrySwitchObj = new JSONObject(pdpObj);
                // getJSONObject throws when the country key is absent, and the catch turns that
                // into null. Example: config {"sg":{...}} read with country "my" returns null.
                isPDPRollBack = countrySwitchObj.getJSONObject(getCountryCode());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return isPDPRollBack;
    }
    public static String getHomePage() {
        String isRollBack = "";
        try  {
            String rollBackObj = OrangeConfig.getInstance().getConfig("trade_core_downgrade_h5", "homePage", "");
            if(!TextUtils.isEmpty(rollBackObj)){
                JSONObject countrySwitchObj = new JSONObject(rollBackObj);
                // A missing country key throws inside the try, so the method returns "". The cart
                // and checkout getters below behave the same way.
                isRollBack = countrySwitchObj.getString(getCountryCode());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return isRollBack;
    }

    public static String getCart() {
        String isRollBack = "";
        try  {
            String rollBackObj = OrangeConfig.getInstance().getConfig("trade_core_downgrade_h5", "cart", "");
            if(!TextUtils.isEmpty(rollBackObj)){
                JSONObject countrySwitchObj = new JSONObject(rollBackObj);
                isRollBack = countrySwitchObj.getString(getCountryCode());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return isRollBack;
    }

    public static String getCheckout() {
        String isRollBack = "";
        try  {
            String rollBackObj = OrangeConfig.getInstance().getConfig("trade_core_downgrade_h5", "checkout", "");
            if(!TextUtils.isEmpty(rollBackObj)){
                JSONObject countrySwitchObj = new JSONObject(rollBackObj);
                isRollBack = countrySwitchObj.getString(getCountryCode());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return isRollBack;
    }

    /**
     * Returns "" if the application or the country lookup fails. Callers then look up the key ""
     * and fall to their own defaults.
     */
    public static String getCountryCode() {
        try {
            return I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode().toLowerCase();
        }catch (Throwable t){
            t.printStackTrace();
        }
        return "";
    }

    public static boolean isOpenMessageTab(){
        try {
            // The default "{}" parses to an empty object. When the config is unset or the country
            // is not listed, optBoolean returns true and the tab stays open.
            String messageSwitch = OrangeConfig.getInstance().getConfig("laz_message_group", "messageSwitch", "{}");
            JSONObject countrySwitchObj = new JSONObject(messageSwitch);
            return countrySwitchObj.optBoolean(getCountryCode(), true);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }
}

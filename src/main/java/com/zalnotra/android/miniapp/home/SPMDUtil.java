/*
 * Maps a tab descriptor JSON object to a short section tag by reading its nested tab type.
 */
package com.zalnotra.android.miniapp.home;

import com.alibaba.fastjson.JSONObject;

public class SPMDUtil {

    public static String getSPMD(JSONObject tabKey) {
        new StringBuilder().append("getSPMD").append("() called with: tabKey = [").append(tabKey).append("]");
        String spmd = "";
        String tabType = "";
        try {
            // A null tabKey throws here and the exception is swallowed, leaving tabType as "",
            // which falls to the default "home".
            JSONObject tab = tabKey.getJSONObject("tab");
            if (tab != null) {
                tabType = tab.getString("type");
            }
        } catch (Exception e) {
        }
        // Only a "tab" object that lacks "type" reaches here, and it returns "".
        if (tabType == null) {
            return spmd;
        }
        switch (tabType) {
            case "coins":
                spmd = "coins";
                break;
            case "watch":
                spmd = "live";
                break;
            default:
                spmd = "home";
                break;

        }
        return spmd;
    }


}

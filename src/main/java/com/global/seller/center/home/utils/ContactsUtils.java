/*
 * Decides whether to ask for the contacts permission and show a phonebook list fetched from the
 * server, and shows a help popup after a denial. checkContactsTip first applies a cool-down when
 * the permission is missing. It then fetches the list, skips it if it is unchanged, saves the
 * server's interval and requests the permission. On grant the list is stored and shown as a toast;
 * on denial the time is recorded and showContactsPermissionTip opens the popup. Every preference
 * key ends with the country code, so each country keeps its own interval, denial time and last
 * list.
 */
package com.global.seller.center.home.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.home.popup.CommonPopupBean;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import contacts.ContactsToastHelper;
import permission.PermissionRequest2;

import prefs.UserPreferences;

import tracking.AnalyticsTracker;

import com.global.seller.center.middleware.net.FileUploadInfo;

import org.json.JSONObject;

public class ContactsUtils {

    /**
     * Builds the popup from string resources, allowing up to five description lines. The help page
     * on the current environment's H5 domain is used both as the button target and as the image
     * landing URL.
     */
    public static void showContactsPermissionTip(final Activity activity) {
        CommonPopupBean popup = new CommonPopupBean();
        popup.setTitle(activity.getResources().getString(R.string.lazada_home_contact_permission_title));
        popup.setDescription(activity.getResources().getString(R.string.lazada_home_contact_permission_desc));
        popup.setDescriptionLine(5);
        popup.setButtonTxt(activity.getResources().getString(R.string.lazada_home_contact_permission_btn));
        String popUrl = AppConfigManager.getInstance().getQapConfig().getH5Domain(EnvConfig.getEnvType()) + "/portal/add_phonebook/help";
        popUrl = popUrl.replace("", "//");
        popup.setButtonUrl(popUrl);
        popup.setImageLandingUrl(popUrl);
        popup.setImageRes(R.drawable.home_contacts_tip);
        popup.setId("contacts");
        FileUploadInfo.showPopup(activity, popup);
    }

    public static void checkContactsTip(final Activity activity) {
        // The cool-down only applies while the permission is missing. If it is already granted,
        // the request runs every time, and only the unchanged-list check below limits repeats.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Defaults to 30 days until a server value is saved by the response handler.
            int rejectIntervalDays = UserPreferences.getPreferences().getInt("key_pre_contacts_tip_reject_interval" + CountryLocale.getCountryCode(), 30);
            long lastTipTimeMills = UserPreferences.getPreferences().getLong("key_pre_contacts_tip_time" + CountryLocale.getCountryCode(), 0L);
            // A stored time of 0 means no denial has been recorded, so there is no cool-down. For
            // example, with 30 days the window is 30 × 86,400,000 = 2,592,000,000 ms. A denial 10
            // days ago (864,000,000 ms) falls inside it and returns.
            if (lastTipTimeMills > 0) {
                // 1 day = 24 * 3600 * 1000
                if (System.currentTimeMillis() - lastTipTimeMills < rejectIntervalDays * 24 * 3600 * 1000L) {
                    return;
                }
            }
        }
        NetUtil.postDefaultMap("mtop.lazada.message.phonebook.list", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String version, JSONObject dataJson) {
                if (dataJson == null) {
                    return;
                }
                // optString yields an empty string for a missing key, and the next check then
                // stops.
                String result = dataJson.optString("result");
                if (StringUtils2.isEmpty(result)) {
                    return;
                }

                // The string compared here is only written on grant. A list the user has already
                // accepted is not shown again, while a denied list is offered again once the
                // cool-down ends.
                if (StringUtils2.isSame(UserPreferences.getPreferences().getString("key_pre_contacts" + CountryLocale.getCountryCode(), ""), result.toString())) {
                    return;
                }
                final JSONArray jsonArray = JSON.parseArray(result);
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                }
                // Only the first element's interval is read. A missing or zero value becomes 30
                // days.
                int days = jsonArray.getJSONObject(0).getIntValue("intervalTime");
                if (days == 0) {
                    days = 30;
                }
                // Saved before the request, so the next check applies the server's interval even
                // if this request is denied.
                UserPreferences.getPreferences().putInt("key_pre_contacts_tip_reject_interval" + CountryLocale.getCountryCode(), days);
                AnalyticsTracker.sendErrorEvent("Page_homepagev2", "permission_contacts");
                PermissionRequest2.request(AppContext2.getContext(), new String[]{})
                        .onGranted(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsTracker.sendErrorEvent("Page_homepagev2", "permission_contacts_grated");
                                UserPreferences.getPreferences().putString("key_pre_contacts" + CountryLocale.getCountryCode(), jsonArray.toJSONString());
                                ContactsToastHelper.show(activity, jsonArray);
                            }
                        })
                        .onDenied(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsTracker.sendErrorEvent("Page_homepagev2", "permission_contacts_denied");
                                // The time written here is the one the cool-down check reads.
                                UserPreferences.getPreferences().putLong("key_pre_contacts_tip_time" + CountryLocale.getCountryCode(), System.currentTimeMillis());
                                showContactsPermissionTip(activity);
                            }
                        })
                        .setShowRationale(false)
                        .start();
            }

            // Errors write nothing, so the next call tries again with no cool-down.
            @Override
            public void onResponseError(String api, String version, JSONObject data) {

            }
        });
    }
}

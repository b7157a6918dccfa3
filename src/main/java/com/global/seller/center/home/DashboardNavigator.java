/*
 * Routes a banner's native url to one of two dashboard screens, or falls back to opening a backup
 * web link through the navigator service.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.text.TextUtils;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.util.ActivityUtils;

import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

import config.FeatureFlags;

public class DashboardNavigator {
    public static void navigate2(Context context, String url, String backupUrl) {

        if (TextUtils.isEmpty(url)) {
            return;
        }else if(url.equals("/dashboard/result_20200327/present")) {
            ActivityUtils.navigate(AppContext2.getContext(), "/dashboard/result_20200327/present");
        } else if (url.equals("/dashboard/main_20200327")) {
            // The main dashboard url is redirected to the result page only when the feature flag
            // is on and the locale is not Vietnam.
            if (FeatureFlags.enabled && !CountryLocale.isVietnam()) {
                ActivityUtils.navigate(AppContext2.getContext(), "/dashboard/result_20200327/present");
            } else {
                ActivityUtils.navigate(AppContext2.getContext(), "/dashboard/main_20200327");
            }
        } else if(!url.equals("/dashboard/congratulation_20200327/present") && !TextUtils.isEmpty(backupUrl)){
            // Any other native url falls back to the web link
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, backupUrl);
        }
    }
}

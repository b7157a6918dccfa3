/*
 * Dispatches home-page widget clicks to navigation targets by an integer click source and records
 * analytics for each click. Banner clicks (source 1) register and commit a monitor stat, and send
 * native urls through DashboardNavigator. The campaign, achievement and dashboard-add sources open
 * a url or start an activity for a result. Plugin items (source 6) are routed by appkey on a
 * background task. Each handled branch also sets the next-page properties, so the target page's
 * analytics record where the click came from.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.ActivityUtils;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.widgets.banner.BannerEntity;
import com.global.seller.center.home.widgets.store_management.PluginData;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.track.UTTrackDimension;
import com.global.seller.center.middleware.track.UTTrackMeasure;
import com.global.seller.center.router.api.INavigatorService;

import config.NavConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.task3.TaskLauncher;

import tracking.AnalyticsTracker;
import tracking.LzdDimensionList;

import service.ServiceLocator;

public class HomeWidgetClickListener implements WidgetClickListener {

    /**
     * The context is used for every navigation. The fragment is used only as the result target
     * when the dashboard-add screen is started.
     */
    public Context context;
    public Fragment fragment;

    public HomeWidgetClickListener(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, Object data, int clickSource) {
        switch (clickSource) {
            case 1  :
                if (data instanceof BannerEntity) {
                    BannerEntity bannerEntity = (BannerEntity) data;
                    // The measures list stays empty. Only the five dimensions below are
                    // registered, so type and nativeUrl travel in the properties map but are not
                    // declared as dimensions.
                    ArrayList<UTTrackMeasure> measures = new ArrayList<>();
                    Map<String, String> properties = new HashMap<>();
                    // linkUrl is stored as is and may be null. The other values go through
                    // String.valueOf, which turns null into the text "null".
                    properties.put("linkUrl", bannerEntity.linkUrl);
                    properties.put("status", String.valueOf(bannerEntity.status));
                    properties.put("level", String.valueOf(bannerEntity.level));
                    properties.put("title", String.valueOf(bannerEntity.title));
                    properties.put("lang", String.valueOf(bannerEntity.lang));
                    properties.put("type", String.valueOf(bannerEntity.type));
                    properties.put("nativeUrl", String.valueOf(bannerEntity.nativeUrl));
                    LzdDimensionList dimensions = new LzdDimensionList();
                    dimensions.addDimension(new UTTrackDimension("linkUrl"));
                    dimensions.addDimension(new UTTrackDimension("status"));
                    dimensions.addDimension(new UTTrackDimension("level"));
                    dimensions.addDimension(new UTTrackDimension("title"));
                    dimensions.addDimension(new UTTrackDimension("lang"));
                    AnalyticsTracker.registerMonitor("Page_homepage", "banner_click", measures, dimensions);
                    // Type 1 banners with a native url go through DashboardNavigator, with linkUrl
                    // as the web fallback; any other banner opens linkUrl directly. The stat is
                    // committed only when one of these branches runs, so a banner with neither url
                    // records nothing but still sets the next-page properties.
                    if (bannerEntity.type == 1 && !TextUtils.isEmpty(bannerEntity.nativeUrl)) {
                        DashboardNavigator.navigate2(context, bannerEntity.nativeUrl, bannerEntity.linkUrl);
                        AnalyticsTracker.commitMonitorStat("Page_homepage", "banner_click", properties, null);
                    } else if (!TextUtils.isEmpty(bannerEntity.linkUrl)) {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, bannerEntity.linkUrl);
                        AnalyticsTracker.commitMonitorStat("Page_homepage", "banner_click", properties, null);
                    }
                    AnalyticsTracker.setNextPageProperties(SpmConstants.bannerPage, null);
                }
                break;
            case 3 :
                // Sources 3, 2 and 8 cast data straight to String, so a payload that is not a
                // string throws ClassCastException.
                String itemUrl = (String) data;
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, itemUrl);

                // Logs the opened campaign url at warn level under the home module.
                LogHelper.warn(LZDLogBase.Module.HOME, "HomeWidgetClickListener", "打开Campaigns url:" + itemUrl);
                AnalyticsTracker.setNextPageProperties(SpmConstants.campaignsPrefix + "item", null);
                break;
            case 2 :
                String campaignUrl = (String) data;
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, campaignUrl);
                AnalyticsTracker.setNextPageProperties(SpmConstants.campaignsPrefix + "all", null);
                break;
            case 6 :
                if (data instanceof PluginData.PluginItemData) {
                    PluginData.PluginItemData item = (PluginData.PluginItemData) data;
                    // Routing runs on a task named "openqap", so navigatePluginItem may run after
                    // the tracking properties below have been set.
                    TaskLauncher.execute(() -> {
                        navigatePluginItem(item);
                    }, "openqap");

                    Map<String, String> properties = new HashMap<>();
                    properties.put("mdskey", item.appkey);
                    AnalyticsTracker.setNextPageProperties(SpmConstants.functionPrefix + item.callbackUrl, properties);
                }
                break;
            case 8 :
                String achievementUrl = (String) data;
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, achievementUrl);
                AnalyticsTracker.setNextPageProperties(SpmConstants.achievementsPrefix + "all", null);
                break;
            case 5:
                // Starts the dashboard-add screen with request code 1, passing the stored fragment
                // as the result target.
                ActivityUtils.navigateForResultWithFragment(context, fragment, "dashboard/add", 1);
                AnalyticsTracker.setNextPageProperties(SpmConstants.dashboardPrefix + "add", null);
                break;
            default:
                break;
        }

    }

    /**
     * Three specific appkeys open fixed routes built from the configured scheme and host. These
     * are the order path with FLAG_ACTIVITY_CLEAR_TOP, the feed main path, and a lightpublish path
     * handed to the navigator service as a string. Any other appkey opens its own callbackUrl.
     */
    private void navigatePluginItem(PluginData.PluginItemData item) {
        if (TextUtils.equals(item.appkey, "100003")) {
            Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("order")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else if(TextUtils.equals(item.appkey, "100012")) {
            Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("feed/feedmain")).start();
        } else if (TextUtils.equals(item.appkey, "100014")) {
            Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/lightpublish/presentSemi").build();
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString());
        } else {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, item.callbackUrl);
        }
    }
}

/*
 * Routes home-page widget clicks to navigation and analytics. The widget framework calls onClick
 * with an integer functionType, and each branch expects its own payload type in value. Most
 * branches look up INavigatorService through ServiceLocator, navigate with the context passed to
 * the constructor, and record an AnalyticsTracker event, an SPM, or both. The fragment is only
 * used by the tools branch, to start an activity for a result and to reach the host activity. The
 * static helpers check a URL and route to a path built from NavConfig.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.tools.ToolsEntity;
import com.global.seller.center.home.widgets.banner.BannerEntity;
import com.global.seller.center.home.widgets.campaignV2.CampaignEntity;
import com.global.seller.center.home.widgets.campaignV3.MarketCenterEntity;
import com.global.seller.center.home.widgets.home_order.HomeOrderEntity;
import com.global.seller.center.home.widgets.must_do_task.old.MustDoTaskEntity;
import com.global.seller.center.home.widgets.sellerVoice.SellerVoiceEntity;
import com.global.seller.center.home.widgets.store_management.PluginData;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.track.UTTrackDimension;
import com.global.seller.center.middleware.track.UTTrackMeasure;
import com.global.seller.center.router.api.INavigatorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;
import tracking.LzdDimensionList;

import service.ServiceLocator;
import config.NavConfig;

/**
 * Has no state of its own beyond the two public fields set in the constructor, which can be
 * reassigned at any time.
 */
public class HomeClickHandler implements WidgetClickListener {
    public Context context;
    public Fragment fragment;

    public HomeClickHandler(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * A chain of if/else checks on functionType in which at most one branch runs, and a code with
     * no branch does nothing. Branches guarded by instanceof do nothing for other payload types.
     * Branches that cast directly (2, 8, 102 to 112) throw ClassCastException if value has another
     * type.
     */
    @Override
    public void onClick(View view, Object value, int functionType) {
        if (functionType == 1) {
            if (value instanceof BannerEntity) {
                BannerEntity banner = (BannerEntity) value;
                // This measure list stays empty, so the banner event is registered with dimensions
                // only.
                ArrayList<UTTrackMeasure> mesList = new ArrayList<>();
                // Every field except linkUrl goes through String.valueOf, so a null field becomes
                // the text "null". A null linkUrl is stored as a null value.
                Map<String, String> map = new HashMap<>();
                map.put("linkUrl", banner.linkUrl);
                map.put("status", String.valueOf(banner.status));
                map.put("level", String.valueOf(banner.level));
                map.put("title", String.valueOf(banner.title));
                map.put("lang", String.valueOf(banner.lang));
                map.put("type", String.valueOf(banner.type));
                map.put("nativeUrl", String.valueOf(banner.nativeUrl));
                // Only five dimensions are registered: linkUrl, status, level, title and lang. The
                // map also carries type and nativeUrl.
                LzdDimensionList dimensionList = new LzdDimensionList();

                dimensionList.addDimension(new UTTrackDimension("linkUrl"));
                dimensionList.addDimension(new UTTrackDimension("status"));
                dimensionList.addDimension(new UTTrackDimension("level"));
                dimensionList.addDimension(new UTTrackDimension("title"));
                dimensionList.addDimension(new UTTrackDimension("lang"));
                // Registration runs on every banner click, before the navigation branch decides
                // whether commitEvent runs.
                AnalyticsTracker.registerEvent("Page_homepage", "banner_click", mesList, dimensionList.dimensions);
                // A type 1 banner with a nativeUrl goes to the native page, with linkUrl as the
                // second argument. Any other banner falls back to linkUrl. If both URLs are empty,
                // for example type 2 with an empty linkUrl, nothing opens and commitEvent is
                // skipped, but the SPM and trackEvent below still fire.
                if (banner.type == 1 && !TextUtils.isEmpty(banner.nativeUrl)) {
                    String url = banner.linkUrl;
                    DashboardNavigator.navigate2(context, banner.nativeUrl, url);
                    AnalyticsTracker.commitEvent("Page_homepage", "banner_click", map, null);
                } else if (!TextUtils.isEmpty(banner.linkUrl)) {
                    INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
                    service.navigate(context, banner.linkUrl);
                    AnalyticsTracker.commitEvent("Page_homepage", "banner_click", map, null);
                }
                Map<String, String> paramMap = null;
                // The banner id is appended directly to the prefix, which already ends with a dot,
                // so id 42 gives the bannerPrefix value followed by "42".
                String spm = SpmConstants.bannerPrefix + banner.id;
                AnalyticsTracker.trackSpm(spm, paramMap);
                AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_banner_" + banner.id);
            }
        } else if (functionType == 2) {
            // The value must be the URL string itself, and it is passed to the router without an
            // empty check.
            String url = (String) value;
            INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
            service.navigate(context, url);
            String spm = SpmConstants.campaignsMore;
            AnalyticsTracker.trackSpm(spm, null);
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_campaigns_more");
        } else if (functionType == 3) {
            // Starts empty, so a payload of neither expected type reaches the early return below
            // without being tracked.
            String url = "";
            if (value instanceof CampaignEntity.CampaignContent) {
                CampaignEntity.CampaignContent campaignContent = (CampaignEntity.CampaignContent) value;
                url = campaignContent.reDirectUrl;
                String key = String.valueOf(campaignContent.businessId);
                String spm = SpmConstants.v2CampaignsPrefix + key;
                AnalyticsTracker.trackSpm(spm, null);
                AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_campaigns_" + key);
            } else if (value instanceof MarketCenterEntity.WidgetContent) {
                MarketCenterEntity.WidgetContent campaignContent = (MarketCenterEntity.WidgetContent) value;
                url = campaignContent.reDirectUrl;
                // The itemType decides the extra parameter: "campaign" adds businessId,
                // "promotion" adds key, and any other type sends only itemType.
                String type = campaignContent.itemType;
                Map<String, String> params = new HashMap<>();
                params.put("itemType", type);
                if (TextUtils.equals(type, "campaign")) {
                    params.put("businessId", String.valueOf(campaignContent.businessId));
                } else if (TextUtils.equals(type, "promotion")) {
                    params.put("key", campaignContent.key);
                }
                AnalyticsTracker.trackEventWithParams("Page_homepagev2", "Page_homepagev2_marketcenter_item_click", params);
            }
            // Tracking has already been recorded by this point, and only navigation is skipped
            // when no URL was found.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, url);
        } else if (functionType == 102) {
            String url = (String) value;
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, url);
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_account_moredata");
        } else if (functionType == 6) {
            // This branch only records an SPM carrying the plugin's appkey as mdskey, and it does
            // not navigate.
            if (value instanceof PluginData.PluginItemData) {
                PluginData.PluginItemData item = (PluginData.PluginItemData) value;
                String spm = SpmConstants.functionPrefix + item.callbackUrl;
                Map<String, String> map = new HashMap<>();
                map.put("mdskey", item.appkey);
                AnalyticsTracker.trackSpm(spm, map);
            }
        } else if (functionType == 8) {
            String url = (String) value;
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, url);
            AnalyticsTracker.trackSpm(SpmConstants.commonDashboardPrefix + "all", null);
        } else if (functionType == 111) {
            // The "more_btn" callbackUrl works as a marker for the tools overflow button rather
            // than as a navigable URL.
            ToolsEntity.Tool item = (ToolsEntity.Tool) value;
            if ("more_btn".equals(item.callbackUrl)) {
                Intent intent = new Intent(context, ToolsActivity.class);
                // Starting the activity through the fragment delivers its result to the fragment
                // with request code 101, so fragment must be non-null on this path.
                fragment.startActivityForResult(intent, 101);
                AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_tools_more");
            } else {
                // Livestream URLs open in the host activity only while the fragment is attached.
                // Otherwise they fall through to the router. The livestream path records no
                // analytics event.
                if (LivestreamUtils.isLivestreamUrl(item.callbackUrl)
                        && fragment != null && fragment.getActivity() != null) {
                    LivestreamUtils.openLivestream(fragment.getActivity(), item.callbackUrl);
                } else {
                    INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
                    router.navigate(context, item.callbackUrl);
                    AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_tools_" + item.name);
                    // A URL containing "/lightpublish/presentSemi" records this second event in
                    // addition to the per-tool event.
                    if (isPresentSemiUrl(item.callbackUrl)) {
                        AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_product_click_tools");
                    }
                }
            }
        } else if (functionType == 112) {
            MustDoTaskEntity.Task task = (MustDoTaskEntity.Task) value;
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, task.callbackUrl);
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_mustdo_" + task.name);
        } else if (functionType == 103) {
            // Codes 103 to 106 follow the same pattern: record the event, then navigate to the
            // String value.
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_key_revenue");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, (String) value);
        } else if (functionType == 104) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_key_view");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, (String) value);
        } else if (functionType == 105) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_key_neworder");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, (String) value);
        } else if (functionType == 106) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_order_more");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, (String) value);
        } else if (functionType == 107) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_order_unpaid");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            // Codes 107 to 110 navigate to the clickUrl of the OrderInfo payload rather than to
            // the value itself.
            router.navigate(context, ((HomeOrderEntity.OrderInfo) value).clickUrl);
        } else if (functionType == 108) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_order_pending");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, ((HomeOrderEntity.OrderInfo) value).clickUrl);
        } else if (functionType == 109) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_order_return");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            router.navigate(context, ((HomeOrderEntity.OrderInfo) value).clickUrl);
        } else if (functionType == 110) {
            AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_order_review");
            INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
            String url = ((HomeOrderEntity.OrderInfo) value).clickUrl;
            // String.replace rewrites every occurrence, so "a/flutter/x" becomes
            // "a/managereview/x". An empty or null URL is passed on unchanged.
            if (!TextUtils.isEmpty(url) && url.contains("flutter")) {
                url = url.replace("flutter", "managereview");
            }
            router.navigate(context, url);
        } else if (functionType == 113) {
            if (value instanceof HomeOrderEntity) {
                // Code 113 uses the entity's dialog, and code 114 below uses its banner. In both,
                // the click event is recorded even when that object is null and navigation is
                // skipped.
                HomeOrderEntity.Banner banner = ((HomeOrderEntity) value).dialog;
                if (banner != null) {
                    INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
                    router.navigate(context, banner.redirectUrl);
                }
                AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_firstorder_popup_click_banner");
            }
        } else if (functionType == 114) {
            if (value instanceof HomeOrderEntity) {
                HomeOrderEntity.Banner banner = ((HomeOrderEntity) value).banner;
                if (banner != null) {
                    INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
                    router.navigate(context, banner.redirectUrl);
                }
                AnalyticsTracker.trackEvent("Page_homepagev2", "Page_homepagev2_order_click_banner");
            }
        } else if (functionType == 115) {// sellervoice
            if (value instanceof SellerVoiceEntity) {
                INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
                SellerVoiceEntity voiceEntity = (SellerVoiceEntity) value;
                // The redirectUrl is passed on unchecked. The item's key is then sent as the
                // tracking parameter.
                router.navigate(context, voiceEntity.redirectUrl);

                Map<String, String> params = new HashMap<>();
                params.put("key", voiceEntity.key);
                AnalyticsTracker.trackEventWithParams("Page_homepagev2", "Page_homepagev2_sellervoice_item_click", params);
            }
        }
    }

    /**
     * Returns false for null or empty input, so callers need no null check.
     */
    public static boolean isPresentSemiUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("/lightpublish/presentSemi");
    }

    /**
     * Builds a URI from the NavConfig scheme and host plus the given path, then sends it through
     * the same navigator service that onClick uses.
     */
    public static void openPath(Context context, String routePath) {
        Uri targetUrl = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path(routePath)
                .build();

        //跳转
        INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
        service.navigate(context, targetUrl.toString());
    }
}

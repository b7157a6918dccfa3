/*
 * Sends UT analytics custom hits for mini-app pages, the launch flow, checkout, page errors and
 * desktop components. Each nested class fixes a page name and builds its events with
 * UTOriginalCustomHitBuilder for the default tracker; they differ only in hit type, event name and
 * the two custom arguments. updatePagePropertiesWithMap instead attaches a utparam-cnt JSON to the
 * current page's properties. trackRetry stores an error code and message in the UTUtils group of
 * KVStorageProxy, and trackRetrySuccess reads them back to send.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.net.Uri;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * umTracker utils
 */
public class MiniAppTracker {

    /**
     * Same as updatePagePropertiesWithMap, starting from a fresh property map.
     */
    public static void updatePageProperties3(Object activity, Page page) {
        updatePagePropertiesWithMap(activity, page, null);
    }

    /**
     * Does nothing unless both page and activity are non-null. A supplied map is written into, so
     * the caller's map gains utparam-cnt, replacing any value it held.
     */
    public static void updatePagePropertiesWithMap(Object activity, Page page, Map<String,String> propertiesMap) {
        if (page != null && activity != null) {
            com.alibaba.triver.kit.api.Page page1 = new app.lifecycle.PageLoadContext(page, new app.lifecycle.AppExitAction(page.getApp()));
            Map<String, String> pageProperties = (propertiesMap != null ? propertiesMap : new HashMap<String, String>());
            JSONObject utParam = new JSONObject();
            // Example: the home page of app 123 with no template gives
            // {"miniapp_object_type":"index","miniapp_id":"123"}; miniapp_template_id is added
            // only when the template id is non-null.
            utParam.put("miniapp_object_type", page1.isHomePage() ? "index" : "subpage");
            utParam.put("miniapp_id", page1.getApp().getAppId());
            if (page1.getApp().getTemplateId() != null) {
                utParam.put("miniapp_template_id", page1.getApp().getTemplateId());
            }
            pageProperties.put("utparam-cnt", utParam.toJSONString());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProperties);
        }
    }

    /**
     * Miniapp Page Custom Hit
     * 小程序页面打点
     */
    public static class MiniAppPageTrack {
        /**
         * Action events use hit type 2101 with no custom arguments, while the timing events use
         * 19999 and pass the time as arg1.
         */
        public static void trackAddDesktop(Map<String, String> propertiesMap) {
            sendPageHit(2101, "miniapp_add_desktop", null, null, propertiesMap);
        }

        public static void trackAuthSetting(Map<String, String> propertiesMap) {
            sendPageHit(2101, "miniapp_auth_setting", null, null, propertiesMap);
        }

        public static void trackGetAuthAlertTime(long time, Map<String, String> propertiesMap) {
            sendPageHit(19999, "lazada.miniapp.getAuthAlert.time", String.valueOf(time), null, propertiesMap);
        }

        public static void trackGetAuthCodeTime(long time, Map<String, String> propertiesMap) {
            sendPageHit(19999, "lazada.miniapp.getAuthCode.time", String.valueOf(time), null, propertiesMap);
        }

        /**
         * Common path for every MiniAppPageTrack event, all sent under page miniapp_page.
         */
        public static void sendPageHit(int UT_HIT_TYPE, String eventName, String arg1, String arg2, Map<String, String> propertiesMap) {
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("miniapp_page", UT_HIT_TYPE, eventName, arg1, arg2, propertiesMap).build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }

        public static void trackOrderPaySend(long time, Map<String, String> propertiesMap) {
            sendPageHit(19999,"miniapp_order_pay_send",String.valueOf(time),null,propertiesMap);
        }

        public static void trackBackHome(Map<String, String> propertiesMap){
            sendPageHit(2101, "miniapp_back_home", null, null, propertiesMap);
        }

        public static void trackShare(Map<String, String> propertiesMap) {
            sendPageHit(2101,"miniapp_share",null,null,propertiesMap);
        }

        public static void trackShareCancel(Map<String, String> propertiesMap) {
            sendPageHit(2101,"miniapp_share_cancel",null,null,propertiesMap);
        }

        public static void trackShareError(Map<String, String> propertiesMap) {
            sendPageHit(2101,"miniapp_share_error",null,null,propertiesMap);
        }

        public static void trackShareSuccess(Map<String, String> propertiesMap) {
            sendPageHit(2101,"miniapp_share_success",null,null,propertiesMap);
        }

        public static void trackOrderPayShowOrderPage(long time,Map<String, String> propertiesMap) {
            sendPageHit(19999,"miniapp_order_pay_showorderpage",String.valueOf(time),null,propertiesMap);
        }
    }

    /**
     * Tiny App Custom Hit Track
     * TinyApp使用的打点
     */

    public static class VelreRiaTrack {
        /**
         * launchSource goes in arg1 here and in trackPreloadFailed, but in arg2 for openMiniApp,
         * launch, load_success and loading_page.
         */
        public static void trackPreloadSuccess(String version,String launchSource) {
            Map<String,String> propertiesMap = new HashMap<>();
            propertiesMap.put("version",version);
            sendHit("preload_success", launchSource, null, propertiesMap);
        }

        public static void trackPreloadFailed(String version, int errorCode, String errorMsg, String launchSource) {
            Map<String,String> propertiesMap = new HashMap<>();
            propertiesMap.put("version",version);
            // The numeric code is sent as text, so -3 becomes "-3".
            propertiesMap.put("errorCode",String.valueOf(errorCode));
            propertiesMap.put("errorMsg",errorMsg);
            sendHit("preload_failed", launchSource, null, propertiesMap);
        }

        public static void trackMiniAppPage(String appId){
            Map<String,String> propertiesMap = buildTrackParams(appId,System.currentTimeMillis());
            sendHit("miniapp_page", null, null, propertiesMap);
        }

        public static void trackOpenMiniApp(Uri uri,String launchSource){
            // A uri without _talrenor_appid yields a null appId, which buildTrackParams sends as an
            // empty string. A null uri throws.
            String appId = uri.getQueryParameter("_talrenor_appid");
            Map<String,String> propertiesMap = buildTrackParams(appId,System.currentTimeMillis());
            sendHit("openMiniApp", null, launchSource, propertiesMap);
        }

        /**
         * Same as trackOpenMiniApp except for the event name; a null uri throws the same way.
         */
        public static void trackLaunch(Uri uri,String launchSource) {
            String appId = uri.getQueryParameter("_talrenor_appid");
            Map<String,String> propertiesMap = buildTrackParams(appId,System.currentTimeMillis());
            sendHit("launch", null, launchSource, propertiesMap);
        }

        /**
         * For callers that already hold the app id; a null id is sent as an empty string.
         */
        public static void trackLaunchWithId(String appId,String launchSource) {
            Map<String,String> propertiesMap = buildTrackParams(appId,System.currentTimeMillis());
            sendHit("launch", null, launchSource, propertiesMap);
        }

        /**
         * A null velreRia sends an empty appId, but errorInfo must be non-null. The error code and
         * message are also saved under UTUtils so trackRetrySuccess can report them, and each
         * retry overwrites the previous values.
         */
        public static void trackRetry(VelreRia velreRia, ErrorInfo errorInfo) {
            String appId = velreRia == null?"":velreRia.getAppId();
            long startTimeMillis = System.currentTimeMillis();
            Map<String,String> propertiesMap = buildTrackParams(appId,startTimeMillis);

            sendHit("retry", errorInfo.errorCode, errorInfo.errorMsg, propertiesMap);

            KVStorageProxy proxy = RVProxy.get(KVStorageProxy.class);
            // The time is stored as a millisecond string; trackRetrySuccess reads only the code
            // and message.
            proxy.putString("UTUtils", "retryTime", startTimeMillis + "");
            proxy.putString("UTUtils", "retryErrorCode", errorInfo.errorCode);
            proxy.putString("UTUtils", "retryErrorMsg", errorInfo.errorMsg);
        }

        public static void trackLoadSuccess(App app) {
            String miniAppType = "";
            // miniapp_type comes from the original start params, defaulting to empty. An App that
            // is not an AppNode, or a null app, sends an empty type, and a null app also sends an
            // empty appId.
            if (app instanceof AppNode && ((AppNode)app).getOriginalStartParams() != null){
                miniAppType = ((AppNode) app).getOriginalStartParams().getString("miniapp_type","");
            }
            String appId = app != null?app.getAppId():"";
            long startTime = System.currentTimeMillis();
            Map<String,String> propertiesMap = buildTrackParams(appId,startTime);

            sendHit("load_success", null, miniAppType, propertiesMap);
        }

        public static void trackErrorPage(VelreRia velreRia, ErrorInfo errorInfo) {
            String appId = velreRia==null?"":velreRia.getAppId();
            long startTime = System.currentTimeMillis();
            Map<String,String> propertiesMap = buildTrackParams(appId,startTime);
            // errorInfo must be non-null; its code and message fill the two custom arguments.
            sendHit("error_page", errorInfo.errorCode, errorInfo.errorMsg, propertiesMap);
        }

        public static void trackLoadingPage(VelreRia velreRia) {
            String miniAppType = "";
            if (velreRia!= null && velreRia.getStartParams()!=null){
                miniAppType = velreRia.getStartParams().getString("miniapp_type");
            }
            String appId = velreRia==null?"":velreRia.getAppId();
            long startTime = System.currentTimeMillis();
            Map<String,String> propertiesMap = buildTrackParams(appId,startTime);

            sendHit("loading_page", null, miniAppType, propertiesMap);
        }

        public static void trackWaiting() {
            // These status events pass no properties, so their hits carry neither appId nor
            // timestamp.
            sendHit("waiting", null, null, null);
        }

        public static void trackNavigateToOutside(Map<String,String> params){
            sendHit("navigateToOutside",null,null,params);
        }

        public static void trackNavigateToOutsideFail(Map<String,String> params){
            sendHit("navigateToOutsideFail",null,null,params);
        }

        /* 重试接口成功 */
        public static void trackRetrySuccess() {
            // Reads the pair trackRetry last stored and leaves it in place, so repeated calls send
            // the same values.
            KVStorageProxy proxy = RVProxy.get(KVStorageProxy.class);
            String errorCode = proxy.getString("UTUtils", "retryErrorCode");
            String errorMsg = proxy.getString("UTUtils", "retryErrorMsg");
            sendHit("retry_success", errorCode, errorMsg, null);
        }

        /* Preload接口请求成功 */
        public static void trackPreloadReqSuccess() {
            sendHit("preload_req_success", null, null, null);
        }

        /* Preload接口请求失败 */
        public static void trackPreloadReqFailure() {
            sendHit("preload_req_failure", null, null, null);
        }
        
        public static void trackPreload() {
            sendHit("preload", null, null, null);
        }

        /**
         * Example: appId null with startTime 1000 gives {"appId":"","timestamp":"1000"}.
         */
        public static Map<String, String> buildTrackParams(String appId, long startTime) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("appId", appId != null?appId:"");
            paramsMap.put("timestamp", startTime + "");
            return paramsMap;
        }

        /**
         * Every VelreRia hit goes to page miniapp with type 19999. pageType is passed where
         * sendPageHit passes its event name.
         */
        public static void sendHit(String pageType, String customArg1, String customArg2, Map<String, String> propertiesMap) {
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("miniapp", 19999,
                    pageType, customArg1, customArg2, propertiesMap).build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }

    }

    /**
     * Checkout Page Custom Hit
     * 购物车模块下单点击埋点
     */
    public static class CheckoutTrack {
        /**
         * Place-order clicks go as hit type 2101 and exposures as 2201, both under page
         * miniapp_checkout with the full path string as the event name.
         */
        public static void trackPlaceOrderClick(Map<String, String> propertiesMap) {
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("miniapp_checkout", 2101,
                    "/miniapp_checkout.checkout.place_order_click", null, null, propertiesMap).build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }

        public static void trackCheckoutExposure(Map<String, String> propertiesMap) {
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("miniapp_checkout", 2201,
                    "/miniapp_checkout.checkout.checkout_exposure", null, null, propertiesMap).build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }
    }

    /**
     * miniapp Page Error Tracker
     * 小程序页面渲染异常
     */
    public static class PageErrorTrack {

        /**
         * Both error hits use page miniapp_page_error and type 19999; the event name MiniApp or
         * MiniAppActivity tells page and activity failures apart.
         */
        public static void trackMiniAppPageError(String pagePath, String version) {
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("miniapp_page_error",
                    19999,
                    "MiniApp", pagePath, version, null)
                    .build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }

        public static void trackMiniAppActivityError(String tinyId, String name) {
            Map<String, String> params = new UTOriginalCustomHitBuilder("miniapp_page_error",
                    19999,
                    "MiniAppActivity", tinyId, name, null)
                    .build();
            UTAnalytics.getInstance().getDefaultTracker().send(params);
        }
    }

    /**
     * AppInfo Error Tracker
     */
    public static class AppInfoErrorTrack {
        public static void trackAppInfoError(String appId) {
            // The appId itself is the event name, sent with no custom arguments or properties.
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("miniapp_appinfo_error",
                    2101,
                    appId, null, null, null).build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }
    }

    /**
     * Desktop Component Custom Hit
     * 桌面分享
     */
    public static class DesktopComponentTrack {
        /**
         * Show uses hit type 2201, open uses 19999 and click uses 2101, all under page
         * desktopshare_component.
         */
        public static void trackComponentShow(Map<String, String> propertiesMap) {
            sendDesktopComponentHit(2201, "desktopcomponent_show", null, null, propertiesMap);
        }
        public static void trackComponentOpen(Map<String, String> propertiesMap) {
            sendDesktopComponentHit(19999, "desktopcomponent_open", null, null, propertiesMap);
        }
        public static void trackComponentClick(Map<String, String> propertiesMap) {
            sendDesktopComponentHit(2101, "desktopcomponent_click", null, null, propertiesMap);
        }

        public static void sendDesktopComponentHit(int UT_HIT_TYPE, String event, String arg1, String arg2, Map<String, String> propertiesMap) {
            Map<String, String> kvMap = new UTOriginalCustomHitBuilder("desktopshare_component", UT_HIT_TYPE, event, arg1, arg2, propertiesMap).build();
            UTAnalytics.getInstance().getDefaultTracker().send(kvMap);
        }
    }
}

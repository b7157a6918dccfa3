/*
 * Answers flag and identifier questions about a container app from two sources: the query of its
 * original start URL (the "ori_url" start param) and the extend-info JSON of its AppModel. Most
 * flag checks go through getStartParam, or getUrlParam for a raw URL, and each call re-parses the
 * whole query through UriUtils. Manifest lookups walk nested extendInfos objects such as
 * extConfigs/appConfig, extConfigs/phaManifest, shopInfo and mixPage. isShopApp caches its answer
 * on the App under "isShopTag", and getShopId caches "shopId", so later calls skip URL parsing.
 * Page lists are mapped into MixPageInfo objects, which findMixPageInfo matches against a jump
 * URL.
 */
package com.alibaba.garbero.kit.api.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.widget.config.CacheConfig;

import app.util.UriUtils;

public class GarbeRoUrlUtils {

    /**
     * 判断启动参数 isDX 是否为 true
     */
    public static boolean isDXApp(App app) {
        if (app == null) {
            return false;
        }
        // Reads the start params directly rather than the URL query, and matches only the exact
        // string "true".
        return "true".equals(app.getStartParams().getString("isDX"));
    }

    public static boolean isShopTemplate(AppModel appModel) {
        String temId = getTemplateId(appModel);
        return isShopTemplateId(temId);
    }

    public static boolean isShopTemplateId(String templateId) {
        // A null or differing id gives false.
        return TextUtils.equals("3000000049226621", templateId);
    }

    public static boolean isNSROpen(App app) {
        if (app == null) {
            return false;
        }
        String nsrOpen = getStartParam(app, "isOpenNSR");
        // Defaults to on: the result is true when the param is absent or holds any value other
        // than exactly "false", so isOpenNSR=0 still counts as open.
        if (TextUtils.equals("false", nsrOpen)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isRemoteXPage(Page page) {
        if (page == null || page.getApp() == null) {
            return false;
        }
        String nsrOpen = getStartParam(page.getApp(), "isRemoteX");
        // Opt-in: only the exact value "true" enables it, and an absent param gives false.
        if (TextUtils.equals("true", nsrOpen)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isShopUrlBundle(Bundle b) {
        if (b == null) {
            return false;
        }
        // Uses the same "ori_url" key as the App start params, but takes it from a Bundle; isShop
        // must be exactly "1".
        String url = b.getString("ori_url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String str = getUrlParam(url, "isShop");
        return TextUtils.equals("1", str);
    }

    public static boolean isShopApp(App app) {
        if (app == null) {
            return false;
        }
        boolean shopTag = false;
        // A cached value wins over the URL, so a later change to the start URL is not seen. The
        // first computed answer is stored at the end whether it is true or false, so negative
        // results are cached too.
        if (app.containsKey("isShopTag")) {
            shopTag = app.getBooleanValue("isShopTag");
            if (shopTag) {
                return true;
            } else {
                return false;
            }
        }
        String str = getStartParam(app, "isShop");
        if (TextUtils.equals("1", str)) {
            shopTag = true;
        }
        app.putBooleanValue("isShopTag", shopTag);
        return shopTag;
    }

    public static boolean isShopUrl(String url) {
        // parseUrlParams yields null for a null or empty URL, which makes the result false.
        String str = getUrlParam(url, "isShop");
        if (TextUtils.equals("1", str)) {
            return true;
        }
        return false;
    }

    public static boolean isAltShopTemplate(AppModel appModel) {
        String temId = getTemplateId(appModel);
        return isAltShopTemplateId(temId);
    }

    public static boolean isAltShopTemplateId(String templateId) {
        return TextUtils.equals("3000000002110464", templateId);
    }

    public static boolean isCanalUrl(String url) {
        String str = getUrlParam(url, "isCanal");
        if (TextUtils.equals("true", str)) {
            return true;
        }
        return false;
    }

    public static String removeQueryParams(String url, String... params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (String param : params) {
            // The lookbehind requires the name to follow '?', '&' or the string start, so "xa=1"
            // is untouched when removing "a". The optional '&' is consumed only when one precedes
            // the name. For example, removing y from "p?x=1&y=2" gives "p?x=1", but removing x
            // gives "p?&y=2" because the '?' is kept. The name is quoted, so regex characters in
            // it are literal, and every occurrence is removed.
            url = url.replaceAll("&?(?<![^?&])" + Pattern.quote(param) + "=[^&]*", "");
        }
        return url;
    }

    /**
     * 是否需要为weex提前生成shop的weex缓存渲染
     */
    public static boolean shouldPreloadWeexForApp(App app) {
        String url = app.getStartParams().getString("ori_url");
        return shouldPreloadWeexForUrl(url);
    }

    /**
     * 是否需要为weex提前生成shop的weex缓存渲染
     */
    public static boolean shouldPreloadWeexForUrl(String url) {
        try {
            // For a non-shop URL the tab resolves to "default". Preload happens only for a shop
            // URL whose resolved tab, e.g. "shopindex" when no tab params are set, appears in the
            // configured list. Any exception is logged and counts as false.
            String tab = getShopTabFromUrl(url);
            JSONArray preloadTabs = CacheConfig.getPreloadWeexShopTabs();
            if (isShopUrl(url) && preloadTabs != null && preloadTabs.contains(tab)) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopFetch", "this tab is " + tab + ", will preload weex");
                return true;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    @Nullable
    public static Map<String, String> getUrlParams(App app) {
        // Stays null when the app or its start params are missing; otherwise it holds whatever
        // UriUtils parses from the original URL.
        Map<String, String> paramsMap = null;
        if (app != null && app.getStartParams() != null) {
            String url = getOriginalUrl(app);
            paramsMap = UriUtils.parseQueryParams(url);
        }
        return paramsMap;
    }

    @Nullable
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> paramsMap = null;
        // Null for a null or empty URL, which callers such as getUrlParam turn into a null param
        // value.
        if (!TextUtils.isEmpty(url)) {
            paramsMap = UriUtils.parseQueryParams(url);
        }
        return paramsMap;
    }

    public static JSONObject getAppConfigJson(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        return getAppConfigFromModel(appModel);
    }

    public static JSONObject getAppConfigFromModel(AppModel appModel) {
        if (appModel == null) {
            return null;
        }
        // Path is extendInfos → extConfigs → appConfig, and a missing level at any point gives
        // null.
        JSONObject extInfos = appModel.getExtendInfos();
        if (extInfos != null) {
            JSONObject extConfigJSON = extInfos.getJSONObject("extConfigs");
            if (extConfigJSON != null) {
                JSONObject appConfig = extConfigJSON.getJSONObject("appConfig");
                return appConfig;
            }
        }
        return null;
    }

    public static String getOriginalUrlWithoutQuery(App app) {
        String url = getOriginalUrl(app);
        if (url == null) {
            return null;
        }
        url = url.trim();
        if(url.equals("")) {
            return null;
        }
        String[] urls = url.split("\\?");
        return (urls.length>0)?urls[0]:null;
    }

    public static JSONObject getShopInfo(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        return getShopInfoFromModel(appModel);
    }

    public static JSONObject getShopInfoFromModel(AppModel appModel) {
        if (appModel == null) {
            return null;
        }
        JSONObject extInfos = appModel.getExtendInfos();
        if (extInfos != null) {
            // Returns the shopInfo object found at the top level of extendInfos, or null when it
            // is absent.
            JSONObject shopJSON = extInfos.getJSONObject("shopInfo");
            return shopJSON;
        }
        return null;
    }

    /**
     * Fastjson fills these fields by name from each page entry. Matching in findMixPageInfo uses
     * only pagePath.
     */
    public static class MixPageInfo implements Serializable{
        public String pagePath;
        public String pageUrl;
        public String pageType;
    }

    public static List<MixPageInfo> getPageInfos(App app) {
        if (app == null) {
            return null;
        }
        List<MixPageInfo> mixPageInfos = new ArrayList<MixPageInfo>();
        JSONObject manifest = getAppConfigJson(app);
        if (manifest != null) {
            JSONArray subPages = manifest.getJSONArray("pages");
            // Any exception inside the loop, including one raised by a missing "pages" array, ends
            // it while keeping the entries parsed so far. The result is an empty list, not null,
            // when the app has no config.
            try {
                for (int i = 0; i < subPages.size(); i++) {
                    MixPageInfo info = JSON.parseObject(subPages.getJSONObject(i).toString(),MixPageInfo.class);
                    mixPageInfos.add(info);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mixPageInfos;
    }

    public static JSONArray getSubPageAllowedDomains(App app) {
        // getAppConfigJson already returns null for a null app, so no separate check is needed
        // here.
        JSONObject manifest = getAppConfigJson(app);
        if (manifest != null) {
            JSONArray subPages = manifest.getJSONArray("subPageAllowedDomain");
            return subPages;
        }
        return null;
    }

    public static List<MixPageInfo> getRegisterPages(App app) {
        if (app == null) {
            return null;
        }
        // Unlike getPageInfos, this reads extendInfos.mixPage.registerPages. It returns null when
        // the app, model or extendInfos is missing, but an empty list when mixPage is absent.
        List<MixPageInfo> mixPageInfos = new ArrayList<MixPageInfo>();
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        JSONObject oriManifest = appModel.getExtendInfos();
        if (oriManifest == null) {
            return null;
        }
        JSONObject mixPage = oriManifest.getJSONObject("mixPage");
        if (mixPage != null) {
            JSONArray registerPages = mixPage.getJSONArray("registerPages");
            try {
                for (int i = 0; i < registerPages.size(); i++) {
                    MixPageInfo info = JSON.parseObject(registerPages.getJSONObject(i).toString(),MixPageInfo.class);
                    mixPageInfos.add(info);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mixPageInfos;
    }

    public static JSONObject getPhaManifest(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        return getPhaManifestFromModel(appModel);
    }

    public static JSONObject getPhaManifestFromModel(AppModel appModel) {
        if (appModel == null) {
            return null;
        }
        // Same walk as getAppConfigFromModel, but it ends at the phaManifest key.
        JSONObject extInfos = appModel.getExtendInfos();
        if (extInfos != null) {
            JSONObject extConfigJSON = extInfos.getJSONObject("extConfigs");
            if (extConfigJSON != null) {
                JSONObject phaManifest = extConfigJSON.getJSONObject("phaManifest");
                return phaManifest;
            }
        }
        return null;
    }

    public static String getShopId(App app) {
        // Non-shop apps get "" here. For a shop app, the cached App value is tried first and then
        // the start URL. Only a non-empty id is written back, so a missing id is looked up again
        // on every call and comes back null when the param is absent.
        String shopId = "";
        boolean isShop = isShopApp(app);
        if (isShop) {
            shopId = app.getStringValue("shopId");
            if (TextUtils.isEmpty(shopId)) {
                shopId = GarbeRoUrlUtils.getStartParam(app, "shopId");
                if (!TextUtils.isEmpty(shopId)) {
                    app.putStringValue("shopId", shopId);
                }
            }
        }
        return shopId;
    }

    public static String getShopIdFromUrl(String url) {
        // Gives "" for an empty or non-shop URL, and null for a shop URL with no shopId param.
        String shopId = "";
        if (!TextUtils.isEmpty(url)) {
            boolean isShop = isShopUrl(url);
            if (isShop && TextUtils.isEmpty(shopId)) {
                shopId = GarbeRoUrlUtils.getUrlParam(url, "shopId");
            }
        }
        return shopId;
    }

    public static String getShopNaviTab(App app) {
        String p;
        boolean isShop = isShopApp(app);
        if (!isShop) {
            return "default";
        }
        String shopNavi = getStartParam(app, "shop_navi");
        String shopSubTab = getStartParam(app, "weexShopSubTab");
        String shopTab = getStartParam(app, "weexShopTab");
        // Precedence is shop_navi, then weexShopSubTab, then weexShopTab, with "shopindex" as the
        // fallback. For example, weexShopTab=a with weexShopSubTab=b gives "b", and a non-shop app
        // gives "default".
        p = "shopindex";
        if (!TextUtils.isEmpty(shopNavi)) {
            p = shopNavi;
        } else if (!TextUtils.isEmpty(shopSubTab)) {
            p = shopSubTab;
        } else if (!TextUtils.isEmpty(shopTab)) {
            p = shopTab;
        }
        return p;
    }

    public static String getShopTabFromUrl(String url) {
        String p;
        // Same precedence as getShopNaviTab, applied to a raw URL; shouldPreloadWeexForUrl relies
        // on this to pick the tab it checks against the preload list.
        if (TextUtils.isEmpty(url) || !isShopUrl(url)) {
            return "default";
        }
        String shopNavi = getUrlParam(url, "shop_navi");
        String shopSubTab = getUrlParam(url, "weexShopSubTab");
        String shopTab = getUrlParam(url, "weexShopTab");
        p = "shopindex";
        if (!TextUtils.isEmpty(shopNavi)) {
            p = shopNavi;
        } else if (!TextUtils.isEmpty(shopSubTab)) {
            p = shopSubTab;
        } else if (!TextUtils.isEmpty(shopTab)) {
            p = shopTab;
        }
        return p;
    }

    public static MixPageInfo findMixPageInfo(List<MixPageInfo> manifestInfos, String jumpUrl) {
        if (manifestInfos == null) {
            return null;
        }
        String path = null;
        String rawPath = null;
        try {
            path = Uri.parse(jumpUrl).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A parse failure, such as a URL with no fragment, is logged and leaves that candidate
            // null, and a null candidate matches nothing.
            rawPath = Uri.parse(Uri.parse(jumpUrl).getEncodedFragment()).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < manifestInfos.size(); i++) {
            MixPageInfo info = manifestInfos.get(i);
            // Entries with an empty pagePath are skipped, and the first matching entry in list
            // order wins.
            if (TextUtils.isEmpty(info.pagePath)) {
                continue;
            }
            if (TextUtils.equals(path, info.pagePath)
                    || TextUtils.equals(path, "#" + info.pagePath)
                    || TextUtils.equals(path, "/" + info.pagePath)
                    || TextUtils.equals(rawPath, info.pagePath)
                    || TextUtils.equals(rawPath, "#" + info.pagePath)
                    || TextUtils.equals(rawPath, "/" + info.pagePath)
            ) {
                return info;
            }
        }
        return null;
    }


    public static String getTemplateId(AppModel appModel) {
        if(appModel == null){
            return null;
        }
        // Walks AppModel, then AppInfoModel, then the template config; null at any level gives
        // null.
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if(appInfoModel == null){
            return null;
        }
        TemplateConfigModel configModel = appInfoModel.getTemplateConfig();
        if(configModel == null){
            return null;
        }
        String tempId = configModel.getTemplateId();
        return tempId;
    }

    /**
     * 获取原始链接地址
     */
    public static String getOriginalUrlFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String url = bundle.getString("ori_url");
        return url;
    }

    /**
     * 获取原始链接地址
     */
    public static String getOriginalUrl(App app) {
        if (app != null && app.getStartParams() != null) {
            // Uses the same "ori_url" key that getOriginalUrlFromBundle reads from a Bundle.
            String url = app.getStartParams().getString("ori_url");
            return url;
        }
        return null;
    }

    /**
     * 获取URL参数
     */
    @Nullable
    public static String getStartParam(App app, String param) {
        if (param == null) {
            return null;
        }
        // The whole query is re-parsed on every call. The result is null when param is null, the
        // app or its start params are missing, or the key is absent.
        Map<String, String> paramsMap = getUrlParams(app);
        if (paramsMap == null) {
            return null;
        }
        return paramsMap.get(param);
    }

    /**
     * 获取URL参数
     */
    @Nullable
    public static String getUrlParam(String url, String param) {
        if (param == null) {
            return null;
        }
        // Same lookup as getStartParam, but for a raw URL instead of an App.
        Map<String, String> paramsMap = parseUrlParams(url);
        if (paramsMap == null) {
            return null;
        }
        return paramsMap.get(param);
    }

    /**
     * 获取URL query参数
     */
    public static String getUrlQuery(App app) {
        String url = getOriginalUrl(app);
        if (url == null) {
            return null;
        }
        url = url.trim();
        if(url.equals("")) {
            return null;
        }
        // Keeps only the text between the first and second '?', so "h?a=1?b=2" gives "a=1". A
        // fragment is not stripped: "h?a=1#f" gives "a=1#f".
        String[] urls = url.split("\\?");
        return (urls.length>1)?urls[1]:null;
    }

    public static String getWeexShopTabId(String url) {
        // Reads the key from the query of the given URL rather than from the App's start URL;
        // getWeexShopToken below does the same for its key.
        Map<String, String> params = parseUrlParams(url);
        return params.get("weexShopTabId");
    }

    public static String getWeexShopToken(String url) {
        Map<String, String> params = parseUrlParams(url);
        return params.get("weexShopToken");
    }

    public static boolean isDebugFramework(App app) {
        if (app == null) {
            return false;
        }
        // Only the exact value "true" turns debug mode on.
        String nsrOpen = getStartParam(app, "isDebugFramework");
        if (TextUtils.equals("true", nsrOpen)) {
            return true;
        } else {
            return false;
        }
    }
}

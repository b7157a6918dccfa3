/*
 * Opens mini-app pages by building a launch URI and a start-parameter Bundle and passing both to
 * c_2.t. openWithLoading prepares shared state first: it fills extraParams, forwards loading
 * images to the process manager and rewrites jo so that its param.referrerInfo.extraData holds the
 * caller's extraData. openUrl then calls buildQueryUri, which turns that extraData into the query
 * parameter, and buildLaunchBundle, which merges jo's param. openPage skips those steps and builds
 * a simpler URI itself. The other helpers build a referrer bundle and a relation URI, and read a
 * remote config switch.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.util3.TalrenorAppHelper;
import app.util3.WidgetSceneUtils;
import app.widget.config.ZalvoVexController;

public class GarberoNavigator {
    /**
     * Later puts win, so the merge order is item's param first, then the fixed keys, then
     * extraParams. A key in extraParams such as page or _sub_process overrides both earlier
     * sources. The fixed keys are stored even when their values are null.
     */
    public static Bundle buildLaunchBundle(JSONObject item,
        String sourceAppId,
        long sourceToken,
        String page,
        String transition,
        String superSplash,
        Bundle extraParams) {
        Bundle startParams = new Bundle();
        if (item != null && !item.isEmpty()) {
            if (item.containsKey("param")) {
                startParams.putAll(JSONUtils.toBundle(item.getJSONObject("param")));
            }

            // _sub_process is copied from item only while the remote closeSubParam switch is off;
            // extraParams can still set it afterwards.
            if (item.getString("_sub_process") != null && !isSubParamClosed()) {
                startParams.putString("_sub_process", item.getString("_sub_process"));
            }
        }

        startParams.putString("page", page);
        startParams.putString("referAppId", sourceAppId);
        startParams.putLong("referToken", sourceToken);
        startParams.putString("transition", transition);
        startParams.putString("superSplash", superSplash);
        if (extraParams != null) {
            startParams.putAll(extraParams);
        }

        return startParams;
    }

    /**
     * Returns null unless appId and sourceAppId are non-empty and ctx and extraParams are
     * non-null. spm_ori is taken only from spmParams.
     */
    public static Uri buildQueryUri(Context ctx,
        String sourceAppId,
        Bundle spmParams,
        Bundle extraParams,
        JSONObject jo,
        String appId,
        String query) {
        if (!TextUtils.isEmpty(appId) && extraParams != null && ctx != null && !TextUtils.isEmpty(sourceAppId)) {

            Uri.Builder uriBuilder = Uri.parse("https://m.duanqu.com")
                .buildUpon()
                .appendQueryParameter("_talrenor_appid", appId);
            if (spmParams != null && spmParams.containsKey("spm_ori")) {
                uriBuilder.appendQueryParameter("spm_ori", spmParams.getString("spm_ori", ""));
            }

            String nbsn;
            if (jo != null && !jo.isEmpty()) {
                String envVersion = jo.getString("envVersion");
                if (!TextUtils.isEmpty(envVersion)) {
                    // Version parameters are added only when extraParams has deleteFileWhenExit
                    // set to true and jo has a non-empty envVersion. Example: trial gives nbsn
                    // TRIAL and nbsource debug, while an unknown value such as release falls to
                    // ONLINE and online.
                    if (extraParams.getBoolean("deleteFileWhenExit", false)) {
                        if ("develop".equals(envVersion)) {
                            nbsn = "DEBUG";
                        } else if ("trial".equals(envVersion)) {
                            nbsn = "TRIAL";
                        } else if ("examine".equals(envVersion)) {
                            nbsn = "REVIEW";
                        } else {
                            nbsn = "ONLINE";
                        }

                        String nbsource = "ONLINE".equals(nbsn) ? "online" : "debug";
                        String version = jo.getString("version");
                        uriBuilder.appendQueryParameter("nbsn", nbsn);
                        uriBuilder.appendQueryParameter("nbsource", nbsource);
                        uriBuilder.appendQueryParameter("nbsv", version);
                    }
                }
            }

            try {
                // The query value is the decoded caller query followed by each string-valued entry
                // of param.referrerInfo.extraData as key=value, joined with &. Entries with empty
                // keys or non-string values are skipped. Example: query a%3D1 and extraData
                // {b:"2", c:3} give a=1&b=2, which Uri.Builder then encodes as one parameter.
                StringBuilder builder = new StringBuilder();
                if (query != null) {
                    builder.append(URLDecoder.decode(query));
                }

                JSONObject extraData = getExtraData(jo);
                if (extraData != null) {
                    for(Map.Entry<String, Object> entry : extraData.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() instanceof String) {
                            if (builder.length() != 0) {
                                builder.append("&");
                            }

                            builder.append(entry.getKey());
                            builder.append("=");
                            builder.append(entry.getValue());
                        }
                    }
                }

                if (builder.length() != 0) {
                    uriBuilder.appendQueryParameter("query", builder.toString());
                }
            } catch (Throwable e) {
                RVLogger.e("query parse error occurred, msg: " + e.getMessage(), e);
            }

            return uriBuilder.build();
        } else {
            return null;
        }
    }

    /**
     * Merges param's extraData with the JSON in the source app's widgetNavParams start param, the
     * latter overwriting equal keys, and stores {"extraData": {...}} as the referrerInfo string.
     * Because that put is the last step, any failure returns an empty bundle.
     */
    public static Bundle buildReferrerBundle(App sourceApp, JSONObject param) {
        Bundle bundle = new Bundle();

        try {
            JSONObject extraData = new JSONObject();
            if (param != null && param.containsKey("extraData")) {
                extraData.putAll(param.getJSONObject("extraData"));
            }

            String widgetNavParams = sourceApp.getStartParams().getString("widgetNavParams");
            if (widgetNavParams != null) {
                extraData.putAll(JSON.parseObject(widgetNavParams));
            }

            JSONObject referrerInfo = new JSONObject();
            referrerInfo.put("extraData", extraData);
            bundle.putString("referrerInfo", referrerInfo.toJSONString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * An explicit widgetRelationUrl takes precedence; otherwise one is built from relationId, and
     * with neither the result is null.
     */
    public static Uri getRelationUri(App sourceApp) {
        String relUrl = sourceApp.getStartParams().getString("widgetRelationUrl");
        if (TextUtils.isEmpty(relUrl)) {
            String relationId = sourceApp.getStartParams().getString("relationId");
            if (!TextUtils.isEmpty(relationId)) {
                relUrl = "https://m.duanqu.com?_talrenor_appid=" + relationId;
            }
        }

        if (TextUtils.isEmpty(relUrl)) {
            return null;
        } else {
            Uri relUri = Uri.parse(relUrl);
            String widgetSpmUrl = "";
            String widgetOriSpm = "";
            if (sourceApp.getStartParams() != null) {
                widgetSpmUrl = sourceApp.getStartParams().getString("widget_spm_url");
                widgetOriSpm = sourceApp.getStartParams().getString("spm_ori");
            }

            // Tracking parameters are added only when widget_spm_url is set. The monitor receives
            // spm-url and spm_ori for the next page, and the URI's spm_ori parameter carries the
            // widget_spm_url value. Widget apps also get widget_ori.
            if (!TextUtils.isEmpty(widgetSpmUrl)) {
                HashMap<String, String> interventionProperties = new HashMap<>();
                interventionProperties.put("spm-url", widgetSpmUrl);
                interventionProperties.put("spm_ori", widgetOriSpm);
                RVProxy.get(IGarberoMonitorProxy.class).updateNextPageProperties(sourceApp, interventionProperties);
                Uri.Builder relUriBuilder = relUri.buildUpon().appendQueryParameter("spm_ori", widgetSpmUrl);
                if (TalrenorAppHelper.isWidgetApp(sourceApp)) {
                    relUriBuilder.appendQueryParameter("widget_ori", WidgetSceneUtils.getWidgetInfoString(sourceApp));
                }

                relUri = relUriBuilder.build();
            }

            return relUri;
        }
    }

    /**
     * True only when the garbero_common_config group has closeSubParam equal to true in any letter
     * case. A missing group, a missing or empty value, any other value, or a thrown error all give
     * false.
     */
    public static boolean isSubParamClosed() {
        try {
            Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if (configMap != null) {
                String closeSubStr = configMap.get("closeSubParam");
                if (!TextUtils.isEmpty(closeSubStr)) {
                    return "true".equalsIgnoreCase(closeSubStr);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("BridgeUtils", "closeSubParam error", e);
        }

        return false;
    }

    /**
     * Walks param, referrerInfo and extraData in turn, returning null as soon as any level is
     * missing.
     */
    public static JSONObject getExtraData(JSONObject jo) {
        if (jo == null) {
            return null;
        } else {
            JSONObject paramObj = jo.getJSONObject("param");
            if (paramObj == null) {
                return null;
            } else {
                JSONObject referrerInfo = paramObj.getJSONObject("referrerInfo");
                if (referrerInfo == null) {
                    return null;
                } else {
                    JSONObject extraData = referrerInfo.getJSONObject("extraData");
                    return extraData;
                }
            }
        }
    }
    
    public static boolean openUrl(Context ctx,
                                   String sourceAppId,
                                   long sourceToken,
                                   Bundle brandExtra,
                                   Bundle forwardProperties,
                                   JSONObject jo,
                                   String appId,
                                   String page,
                                   String query,
                                   String transition,
                                   String superSplash,
                                   String landingPageImage,
                                   Bundle extraParams) {
        // brandExtra is passed as spmParams and forwardProperties as buildQueryUri's extraParams.
        // A null forwardProperties alone therefore makes this return false without opening
        // anything.
        Uri uri = buildQueryUri(ctx, sourceAppId, brandExtra, forwardProperties, jo, appId, query);
        if (uri == null) {
            return false;
        }
        Bundle startParams = buildLaunchBundle(jo, sourceAppId, sourceToken, page, transition, superSplash, extraParams);
        // Set after the launch bundle is built, so it overrides any garberoOverParams coming from
        // item or extraParams.
        startParams.putBundle("garberoOverParams", brandExtra != null ? brandExtra.getBundle("garberoOverParams") : null);

        Uri landingPageUri;
        if (!TextUtils.isEmpty(landingPageImage)) {
            // landingPageImage is appended raw, without encoding, so it must already be key=value
            // query text. The '&' joins correctly because the built URI always has a query
            // starting with _talrenor_appid.
            landingPageUri = Uri.parse(uri.toString() + '&' + landingPageImage);
        } else {
            landingPageUri = uri;
        }
        // Returns true once the URI and bundle are handed over, without checking the outcome of
        // that call.
        com.alibaba.garbero.c_2.t(ctx, landingPageUri, startParams);
        return true;
    }

    public static boolean openWithLoading(Context ctx,
                                          String sourceAppId,
                                          long sourceToken,
                                          Bundle brandExtra,
                                          Bundle forwardProperties,
                                          JSONObject jo,
                                          String appId,
                                          String page,
                                          String query,
                                          String transition,
                                          JSONObject loading,
                                          String superSplash,
                                          String landingPageImage,
                                          Bundle extraParams) {
        // extraParams is written to below, so a bundle supplied by the caller is modified in
        // place.
        if (extraParams == null) {
            extraParams = new Bundle();
        }

        if (TextUtils.isEmpty(superSplash)) {
            superSplash = "YES";
        }
        // _sub_process set here reaches the start bundle through extraParams, which
        // buildLaunchBundle merges last, so isSubParamClosed does not suppress it.
        if (!ZalvoVexController.isBrandZoneInMainProcess()) {
            extraParams.putString("_sub_process", "true");
        }
        extraParams.putString("chInfo", "brandzone_private");


        // 加载图
        if (loading != null && !loading.isEmpty()) {
            // Only loadingImage and loadingLogo go to the process manager, while the whole loading
            // object travels on as the loadingParams string.
            String whiteLoadingImage = loading.getString("loadingImage");
            String blackLoadingImage = loading.getString("loadingLogo");
            Bundle bundle = new Bundle();
            bundle.putString("loadingImage", whiteLoadingImage);
            bundle.putString("loadingLogo", blackLoadingImage);
            com.alibaba.triver.container.GarberoProcessManager.getInstance().sendProcessMessage(ctx, bundle);
            extraParams.putString("loadingParams", loading.toJSONString());
        }

        // 赋值referInfo
        JSONObject extraData = jo.getJSONObject("extraData");
        // jo must be non-null at this point. When jo has top-level extraData, its param is
        // replaced, dropping any earlier param, by {referrerInfo: {extraData, appId}}.
        // buildQueryUri later reads that extraData into the query and buildLaunchBundle merges the
        // new param, so the caller's jo is changed.
        if (extraData != null) {
            JSONObject param = new JSONObject();
            JSONObject referrerInfo = new JSONObject();
            referrerInfo.put("extraData", extraData);
            referrerInfo.put("appId", sourceAppId);
            param.put("referrerInfo", referrerInfo);
            jo.put("param", param);
        }

        // 打开页面
        return openUrl(ctx, sourceAppId, sourceToken, brandExtra, forwardProperties,
                jo, appId, page, query, transition, superSplash, landingPageImage, extraParams);
    }

    /**
     * Needs no source app or forwarded properties and adds no referrer data. It returns false only
     * for an empty toAppId or a null ctx, and passes query unchanged as one encoded parameter.
     */
    public static boolean openPage(Context ctx,
                                   String toAppId,
                                   String page,
                                   String query,
                                   String transition,
                                   JSONObject loading,
                                   String superSplash,
                                   String landingPageImage,
                                   Bundle extraParams){
        if (TextUtils.isEmpty(toAppId) || ctx == null) {
            return false;
        }

        if (extraParams == null) {
            extraParams = new Bundle();
        }
        Uri.Builder uriBuilder = Uri.parse("https://m.duanqu.com")
            .buildUpon()
            .appendQueryParameter("_talrenor_appid", toAppId);
        if (!TextUtils.isEmpty(query)) {
            uriBuilder.appendQueryParameter("query", query);
        }

        Bundle startParams = new Bundle();
        startParams.putString("page", page);
        // An empty transition becomes drop and an empty superSplash becomes YES.
        startParams.putString("transition", TextUtils.isEmpty(transition) ? "drop" : transition);
        startParams.putString("superSplash", TextUtils.isEmpty(superSplash) ? "YES" : superSplash);
        startParams.putString("chInfo", "brandzone_private");
        if (!ZalvoVexController.isBrandZoneInMainProcess()) {
            startParams.putString("_sub_process", "true");
        }
        // 加载图
        if (loading != null && !loading.isEmpty()) {
            String whiteLoadingImage = loading.getString("loadingImage");
            String blackLoadingImage = loading.getString("loadingLogo");
            Bundle bundle = new Bundle();
            bundle.putString("loadingImage", whiteLoadingImage);
            bundle.putString("loadingLogo", blackLoadingImage);
            com.alibaba.triver.container.GarberoProcessManager.getInstance().sendProcessMessage(ctx, bundle);
            extraParams.putString("loadingParams", loading.toJSONString());
        }
        // extraParams is merged last, so its keys override page, transition, superSplash, chInfo
        // and _sub_process. loadingParams is added to it just before, so it reaches the bundle.
        startParams.putAll(extraParams);

        Uri uri = uriBuilder.build();
        Uri landingPageUri;
        if (!TextUtils.isEmpty(landingPageImage)) {
            landingPageUri = Uri.parse(uri.toString() + '&' + landingPageImage);
        } else {
            landingPageUri = uri;
        }
        com.alibaba.garbero.c_2.t(ctx, landingPageUri, startParams);
        return true;
    }
}

/*
 * Builds the request header map a mini app attaches to outgoing calls, plus the URL-query and
 * permission helpers it relies on. buildHeaders takes ids from StorageKeys and the AppModel, and
 * lets a valid template config and then a matching static or dynamic plugin replace the invoking
 * app id and key. It serialises the result into a JSON header and adds a page URL that
 * buildPageUrl makes from whitelisted query parameters of the start URL. The URL helpers chain
 * getUrlParam, getUrlParams, parseQuery and parseQueryWithDecode. Both permission checks look at
 * the named plugin in the app's plugin list, then in the shared ResourcePackagePool, then at the
 * app's own permission model.
 */
package miniapp.header;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.storage.PluginStore;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.info2.StorageKeys;

/**
 * HTTP headers
 */
public class MiniAppHeaders {
    /**
     * Header and JSON key names used by buildHeaders; they are public static and not final, so
     * reassigning one changes that key in every map built afterwards.
     */
    public static String miniAppIdHeader = "x-miniapp-id-taobao";
    public static String appKeyHeader = "x-mini-appkey";
    public static String reqAppKeyHeader = "x-req-appkey";
    public static String actHeader = "x-act";
    public static String openBizDataHeader = "x-open-biz-data";
    public static String appIdKey = "appId";
    public static String invokerAppIdKey = "invokerAppId";
    public static String envHeader = "x-miniapp-env";
    public static String versionHeader = "x-miniapp-version";
    public static String pageUrlHeader = "x-page-url";
    /**
     * When appModel is null the returned map is empty; otherwise the app id goes under both
     * appIdKey and the id header, next to the StorageKeys app key, developer version, page URL,
     * resolved request key and business-data JSON, any of which may be null.
     */
    public static Map<String, String> buildHeaders(@Nullable App app, @Nullable AppModel appModel, ApiContext apiContext) {
        String appKey = StorageKeys.getAppKey(appModel);
        String appId = StorageKeys.getAppId(appModel);
        Map<String, String> headers = new HashMap<>();
        if (appModel != null) {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            // realAppKey and realAppId start as the app's own values and are overwritten in turn
            // by the template config and then by plugin matches, so the last applicable source
            // wins.
            String realAppKey = appInfoModel.getAppKey();
            String realAppId = appModel.getAppId();
            headers.put(appIdKey, appId);
            headers.put(miniAppIdHeader, appId);
            headers.put(appKeyHeader, appKey);
            headers.put(versionHeader, appInfoModel.getDeveloperVersion());
            headers.put(pageUrlHeader, buildPageUrl(app));
            TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();
            JSONObject templateJsonObj = null;
            // Only a valid template counts; its id and key each replace the app's own only when
            // non-null, and the pair is copied into templateJsonObj now, so later plugin overrides
            // never reach the templateConfig JSON. Example: template id T with a null key gives
            // templateAppId T and the app's own appKey.
            if (templateConfig != null && templateConfig.isTemplateValid()) {
                if(templateConfig.getTemplateId() != null) {
                    realAppId = templateConfig.getTemplateId();
                }
                if(templateConfig.getAppKey() != null) {
                    realAppKey = templateConfig.getAppKey();
                }
                templateJsonObj = new JSONObject();
                templateJsonObj.put("templateVersion", templateConfig.getTemplateVersion());
                templateJsonObj.put("templateAppId", realAppId);
                templateJsonObj.put("appKey", realAppKey);
            }

            // Plugin resolution runs only for calls made from a plugin: the first static plugin
            // with that id supplies the key, and a dynamic plugin of the same id in the
            // PluginStore then overrides it.
            if (apiContext != null && !TextUtils.isEmpty(apiContext.getPluginId())) {
                List<PluginModel> pluginModels = appInfoModel.getPlugins();
                if (pluginModels != null) {
                    for (PluginModel pluginModel : pluginModels) {
                        if (pluginModel != null &&
                                TextUtils.equals(pluginModel.getAppId(), apiContext.getPluginId())) {
                            realAppId = apiContext.getPluginId();
                            realAppKey = pluginModel.getAppKey();
                            break;
                        }
                    }
                }
                if(app != null) {
                    PluginStore pluginStore = app.getData(PluginStore.class, true);
                    Map<String, PluginModel> dynamicPluginModels = pluginStore.getDynamicPluginModelMap();
                    PluginModel dynamicPluginModel = dynamicPluginModels.get(apiContext.getPluginId());
                    // The map is already keyed by plugin id; the model's own app id must also
                    // match before it is used.
                    if(dynamicPluginModel != null && TextUtils.equals(dynamicPluginModel.getAppId(), apiContext.getPluginId())) {
                        realAppId = apiContext.getPluginId();
                        realAppKey = dynamicPluginModel.getAppKey();
                    }
                }
            }
            // x-req-appkey carries the key of whatever actually invokes the call (plugin, template
            // or app), while x-mini-appkey keeps the StorageKeys value.
            headers.put(reqAppKeyHeader, realAppKey);

            // The business data pairs the hosting app id with the resolved invoker id, always sets
            // viaFusionApp true, and nests the template object only when a valid template was
            // found.
            JSONObject openBizDataObj = new JSONObject();
            openBizDataObj.put(appIdKey, appId);
            openBizDataObj.put(invokerAppIdKey, realAppId);
            openBizDataObj.put("viaFusionApp", Boolean.TRUE);
            if (templateJsonObj != null) {
                openBizDataObj.put("templateConfig", templateJsonObj);
            }
            headers.put(openBizDataHeader, openBizDataObj.toJSONString());
        }

        return headers;
    }

    @Nullable
    public static Map<String, String> getUrlParams(String urlString) {
        // A null or empty URL gives null here, whereas parseQuery alone would return an empty map.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        return parseQuery(urlString);
    }

    public static String getStartUrl(App app) {
        if (app == null || app.getStartParams() == null) {
            return null;
        }
        // The start URL is the ori_url entry of the start params; a null app or null params give
        // null.
        return app.getStartParams().getString("ori_url");
    }

    @Nullable
    public static String getUrlParam(String url, String paramName) {
        if (paramName == null) {
            return null;
        }
        Map<String, String> params = getUrlParams(url);
        if (params == null) {
            return null;
        }

        return params.get(paramName);
    }

    public static Map<String, String> parseQuery(String urlString) {
        return parseQueryWithDecode(urlString, false);
    }

    /**
     * With needDecode the whole string is UTF-8 decoded before splitting, so an encoded & or =
     * inside a value acts as a separator; an UnsupportedEncodingException is logged and the
     * undecoded string is parsed.
     */
    public static Map<String, String> parseQueryWithDecode(String urlString, boolean needDecode) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(urlString)) {
            return map;
        }
        if (needDecode) {
            try {
                urlString = URLDecoder.decode(urlString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
        try {
            // Only the text between the first and second ? is read, and a fragment is not
            // stripped. Example: a?x=1&y&z=2=3#f yields x→1 and z→2, because y has no = part and
            // only the first two = parts are kept; an empty value such as k= is dropped.
            String[] pairs = urlString.split("\\?");
            String queryParam = "";
            if (pairs.length < 2) {
                return map;
            } else if (pairs.length >= 2) {
                queryParam = pairs[1];
            }
            String[] params = queryParam.split("&");
            for (String pair : params) {
                String[] keyvalues = pair.split("=");
                if (keyvalues.length < 2) {
                    continue;
                }
                String key = keyvalues[0];
                String value = keyvalues[1];
                // A repeated key keeps its last value.
                map.put(key, value);
            }
        } catch (Exception e) {
            // Any runtime error while splitting is logged and the pairs gathered so far are
            // returned.
            RVLogger.w(Log.getStackTraceString(e));
        }
        return map;
    }

    /**
     * Appends every whitelisted name, in whitelist order, with its value from the start URL's
     * query, whether or not the start URL has it; with no whitelist the bare base is returned.
     */
    public static String buildPageUrl(App app) {
        String url = getStartUrl(app);
        Uri.Builder pageUrlBuild = Uri.parse("https://miniapp.example").buildUpon();
        String[] params = getParamWhitelist();
        if (params != null) {
            for (String param : params) {
                if (pageUrlBuild != null) {
                    pageUrlBuild.appendQueryParameter(param, getUrlParam(url, param));
                }
            }
        }
        return pageUrlBuild.toString();
    }

    /**
     * The whitelist is a comma-separated string from the config service, which is given a
     * four-name default; an empty value or any exception gives null.
     */
    public static String[] getParamWhitelist() {
        String[] whiteList = null;
        try {
            String paramsWhiteListStr = RVProxy.get(RVConfigService.class).getConfig(
                    "xpageUrlParamsWitheList", "sellerId,shopId,isShop,_talrenor_appid");
            if (!TextUtils.isEmpty(paramsWhiteListStr)) {
                whiteList = paramsWhiteListStr.split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return whiteList;
    }

    /**
     * Whether the api is listed as ignoring the permission check, for the given plugin or for the app.
     */
    @Deprecated
    public static boolean isIgnoredPermissionCheck(@Nullable AppModel appInfoModel, String pluginId, String apiName) {
        // Sources are tried in order: a listed plugin matching pluginId, a plugin package in
        // ResourcePackagePool, then the app's permission model. The first source with an ignore
        // list decides by containment, a matching plugin without one falls through, and a null
        // model or empty apiName ends in false.
        if (appInfoModel != null) {
            if (!TextUtils.isEmpty(pluginId)) {
                List<PluginModel> pluginModelList = appInfoModel.getAppInfoModel().getPlugins();
                if (pluginModelList != null) {
                    for (PluginModel pluginModel : pluginModelList) {
                        if (TextUtils.equals(pluginModel.getAppId(), pluginId)) {
                            if (pluginModel.getPermission() != null) {
                                if (!TextUtils.isEmpty(apiName)) {
                                    PermissionModel permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                                    if (permissionModel.getIgnorePermissionCheckMtopApi() != null) {
                                        return permissionModel.getIgnorePermissionCheckMtopApi().contains(apiName);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // this may be dynamic plugin, find it from resource pool
                ResourcePackage resourcePackage = ResourcePackagePool.getInstance().getPackage(pluginId);
                if(resourcePackage instanceof PluginResourcePackage) {
                    PluginModel pluginModel = ((PluginResourcePackage) resourcePackage).getPluginModel();
                    if (pluginModel != null && TextUtils.equals(pluginModel.getAppId(), pluginId)) {
                        if (pluginModel.getPermission() != null) {
                            if (!TextUtils.isEmpty(apiName)) {
                                PermissionModel permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                                if (permissionModel.getIgnorePermissionCheckMtopApi() != null) {
                                    return permissionModel.getIgnorePermissionCheckMtopApi().contains(apiName);
                                }
                            }
                        }
                    }
                }
            }

            // Reached with no pluginId or when no plugin source gave an ignore list, so plugin
            // calls fall back to the app-level list.
            if (appInfoModel.getPermissionModel() != null) {
                if (!TextUtils.isEmpty(apiName) && appInfoModel.getPermissionModel().getIgnorePermissionCheckMtopApi() != null) {
                    return appInfoModel.getPermissionModel().getIgnorePermissionCheckMtopApi().contains(apiName);
                }
            }
        }
        return false;
    }

    /**
     * Judge if the plugin or the third party app declares a permission model.
     * For dynamic plugin, the plugin model is taken from the local resource pool
     */
    public static boolean hasApiPermission(App app, @Nullable AppModel appInfoModel, final String pluginId) {
        // A null model gives false, and a call without a plugin id from an inner app is never
        // checked. With a plugin id, a plugin of that id carrying a permission in the list or the
        // pool gives true; otherwise the answer is true only for a third-party app with its own
        // permission model.
        if (appInfoModel != null) {
            if (TextUtils.isEmpty(pluginId)) {
                if (RVProxy.get(TinyAppInnerProxy.class).isInner(app)) {
                    return false;
                }
            }
            if (!TextUtils.isEmpty(pluginId)) {
                List<PluginModel> pluginModelList = appInfoModel.getAppInfoModel().getPlugins();
                if (pluginModelList != null) {
                    for (PluginModel pluginModel : pluginModelList) {
                        if (TextUtils.equals(pluginModel.getAppId(), pluginId) && pluginModel.getPermission() != null) {
                            return true;
                        }
                    }
                }
                // this may be dynamic plugin, find it from resource pool
                ResourcePackage resourcePackage = ResourcePackagePool.getInstance().getPackage(pluginId);
                if (resourcePackage instanceof PluginResourcePackage) {
                    PluginModel pluginModel = ((PluginResourcePackage) resourcePackage).getPluginModel();
                    if (pluginModel != null && TextUtils.equals(pluginModel.getAppId(), pluginId)
                        && pluginModel.getPermission() != null) {
                        return true;
                    }
                }
            }
            // Reaching here with a plugin id means neither source held a permissioned plugin; the
            // id is logged and the app-level check decides.
            if (!TextUtils.isEmpty(pluginId)) {
                RVLogger.w("cannnot find plugin with id: " + pluginId);
            }

            if (!AppPermissionUtils.isThirdPartyApp(app)) {
                return false;
            }

            if (appInfoModel.getPermissionModel() != null) {
                return true;
            }
        }
        return false;
    }
}

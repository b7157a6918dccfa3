/*
 * Static helpers that answer questions about a running mini app, widget or page from the data the
 * container attaches to it: the AppModel and its extend infos, the AppConfigModel launch params,
 * the start and scene bundles, and URL query parameters. Most methods first turn a Node or Page
 * into its App. They then walk a chain of nullable models and return false, null, an empty string
 * or a caller default as soon as a link is missing. Services such as the executors, environment
 * and config are looked up through RVProxy on each call, and toasts and dialogs are posted to the
 * UI executor. The only shared state is the static bucketId cache that getBucketId fills.
 */
package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.ut.device.UTDevice;

import app.memory.MemoryUtils;
import app.widget.config.ZalvoVexController;
import app.widget.config.WidgetConfig;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class TalrenorAppHelper {

    /**
     * Cached experiment bucket for the process; -1 means not yet computed. Once getBucketId stores
     * a value, every later call returns it whatever appId or context is passed.
     */
    public static int bucketId = -1;

    /**
     * Searches the plugins declared in the app's AppInfoModel by exact appId. A null app, id,
     * model or list gives null, and the first match wins if ids repeat.
     */
    public static PluginModel findPluginInAppInfo(App app, String appId) {
        if (app == null) {
            return null;
        }
        if (appId == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if (appInfoModel == null) {
            return null;
        }
        List<PluginModel> plugins = appInfoModel.getPlugins();
        if (plugins == null) {
            return null;
        }
        for (PluginModel plugin : plugins) {
            if (appId.equals(plugin.getAppId())) {
                return plugin;
            }
        }

        return null;
    }

    /**
     * Same search as findPluginInAppInfo, but over the plugins held in the app's DynamicPluginInfo
     * data.
     */
    public static PluginModel findDynamicPlugin(App app, String appId) {
        if (app == null) {
            return null;
        }
        if (appId == null) {
            return null;
        }
        DynamicPluginInfo dynamicPluginInfo = app.getData(DynamicPluginInfo .class);
        if (dynamicPluginInfo == null) {
            return null;
        }
        List<PluginModel> pluginModels = dynamicPluginInfo.getPluginModels();
        if (pluginModels == null) {
            return null;
        }
        for (PluginModel plugin : pluginModels) {
            if (appId.equals(plugin.getAppId())) {
                return plugin;
            }
        }

        return null;
    }

    /**
     * Declared plugins take precedence. An id present in both lists resolves to the AppInfoModel
     * entry, and the dynamic list is searched only when that lookup returns null.
     */
    public static PluginModel findPlugin(App app, String appId) {
        PluginModel plugin = TalrenorAppHelper.findPluginInAppInfo(app, appId);
        if (plugin != null) {
            return plugin;
        }
        plugin = TalrenorAppHelper.findDynamicPlugin(app, appId);
        return plugin;
    }

    /**
     * Accepts an App or a Page through toApp. Any other node type, or a missing model at any
     * level, yields null.
     */
    public static List<PluginModel> getPlugins(Node node) {
        DataNode dataNode = toApp(node);
        if (dataNode == null) {
            return null;
        }
        AppModel appModel = dataNode.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        if (appInfoModel == null) {
            return null;
        }
        return appInfoModel.getPlugins();
    }

    public static boolean hasPreloadUrl(App app, String url) {
        if (app == null) {
            return false;
        }
        if (url == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        ContainerModel containerModel = appModel.getContainerInfo();
        if (containerModel == null) {
            return false;
        }
        JSONObject launchParams = containerModel.getLaunchParams();
        if (launchParams == null) {
            return false;
        }
        JSONArray preloadConfig = launchParams.getJSONArray("preloadConfig");
        if (preloadConfig == null) {
            return false;
        }
        // Non-object entries and items of other types are skipped rather than failing the whole
        // check.
        for (Object obj : preloadConfig) {
            if (obj instanceof JSONObject) {
                JSONObject potentialPreloadItem = (JSONObject) obj;
                String type = potentialPreloadItem.getString("type");
                if ("http".equals(type)) {
                    JSONObject params = potentialPreloadItem.getJSONObject("params");
                    if (params != null) {
                        if (url.equals(params.getString("url"))) {
                            return true;
                        }
                    }
                }
            }
        }


        return false;
    }

    /**
     * Opaque URIs such as mailto:x are rejected first, because Uri.getQueryParameter throws
     * UnsupportedOperationException on them. The uri itself must not be null.
     */
    public static String getAppIdFromUri(Uri uri) {
        if (uri.isHierarchical()) {
            return uri.getQueryParameter("_talrenor_appid");
        }
        return null;
    }

    public static String getAppIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return getAppIdFromUri(uri);
    }

    /**
     * An empty parameter value, as in ?_talrenor_appid=, counts the same as an absent one here and
     * in hasAppIdInUrl.
     */
    public static boolean hasAppIdParam(Uri uri) {
        return !TextUtils.isEmpty(getAppIdFromUri(uri));
    }

    public static boolean hasAppIdInUrl(String url) {
        return !TextUtils.isEmpty(getAppIdFromUrl(url));
    }

    /**
     * Any non-empty id counts as custom except the two reserved values "app" and "appx".
     */
    public static boolean isCustomAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        if ("app".equals(appId)) {
            return false;
        }
        if ("appx".equals(appId)) {
            return false;
        }

        return true;
    }

    /**
     * fastjson's getLong returns a boxed Long, so a missing key unboxes null and throws. An
     * unconvertible value throws too, and both cases land in the catch and return defaultValue.
     */
    public static long getLaunchLongParam(String key, long defaultValue, App app) {
        JSONObject launchParams = TalrenorAppHelper.getLaunchParams(app);
        if (launchParams == null) {
            return defaultValue;
        }
        try {
            return launchParams.getLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Reads the same launch params as the other getters; fastjson's getString returns non-string
     * values such as numbers as their text form.
     */
    public static String getLaunchStringParam(String key, String defaultValue, App app) {
        JSONObject launchParams = TalrenorAppHelper.getLaunchParams(app);
        if (launchParams == null) {
            return null;
        }
        try {
            return launchParams.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * As with getLaunchLongParam, a missing key unboxes a null Boolean and falls back to
     * defaultValue through the catch.
     */
    public static boolean getLaunchBooleanParam(String key, boolean defaultValue, App app) {
        JSONObject launchParams = TalrenorAppHelper.getLaunchParams(app);
        if (launchParams == null) {
            return defaultValue;
        }
        try {
            return launchParams.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns null when no RVExecutorService is registered, so the two run helpers below then drop
     * their work without notice.
     */
    public static Executor getExecutor(ExecutorType type) {
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            return null;
        }
        return executorService.getExecutor(type);
    }

    public static void runOnNetworkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Executor executor = TalrenorAppHelper.getExecutor(ExecutorType.NETWORK);
        if (executor == null) {
            return;
        }
        executor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Executor executor = TalrenorAppHelper.getExecutor(ExecutorType.UI);
        if (executor == null) {
            return;
        }
        executor.execute(runnable);
    }

    /**
     * Parses json on each call and returns one field as text. Empty input, a parse failure or a
     * JSON null document return "", while a missing field returns getString's null. For example,
     * {"a":1} with field "a" gives "1".
     */
    public static String getJsonValue(String json, String field) {
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(field)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject != null) {
                    return jsonObject.getString(field);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return "";
    }

    public static String parseExtraValue(String extraData, String key) {
        return getJsonValue(extraData, key);

    }

    /**
     * When WidgetConfig enables it, adds tracking data to uri as a utparam JSON value. Any
     * existing utparam JSON is kept and extended with spm_ori from the start params, plus the app
     * id under widget_id for widget apps or miniapp_id otherwise.
     */
    public static Uri appendUtParam(App app, Uri uri) {
        if (!WidgetConfig.isAddUtParamEnabled()) {
            return uri;
        }
        try {
            if (uri != null && app.getStartParams() != null) {
                String utParam = uri.getQueryParameter("utparam");
                JSONObject utParamJson = new JSONObject();
                if (!TextUtils.isEmpty(utParam)) {
                    utParamJson = JSON.parseObject(utParam);
                }
                // spm_ori is copied only when non-empty, so an empty start param never overwrites
                // a value already in the incoming utparam.
                String spmOri = app.getStartParams().getString("spm_ori");
                if (!TextUtils.isEmpty(spmOri)) {
                    utParamJson.put("spm_ori", spmOri);
                }
                if (isWidgetApp(app)) {
                    utParamJson.put("widget_id", app.getAppId());
                } else {
                    utParamJson.put("miniapp_id", app.getAppId());
                }
                // appendQueryParameter adds a new pair after the existing query rather than
                // replacing an earlier utparam pair.
                return uri.buildUpon().appendQueryParameter("utparam", utParamJson.toJSONString()).build();
            }
        } catch (Throwable e) {
            // Any failure, such as utparam text that is not a JSON object, is logged under the
            // TRWidget tag, and the unchanged uri is returned.
            RVLogger.e("TRWidget", e);
        }
        return uri;
    }

    /** The application context, or null before the environment service is registered. */
    public static Context getApplicationContext() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        return environmentService != null ? environmentService.getApplicationContext() : null;
    }

    /**
     * The Toast is built inside a runnable on the UI executor because Android toasts need a thread
     * with a Looper. A missing environment service, context, executor service or UI executor each
     * make the call a silent no-op.
     */
    public static void showToastMessage(final String message) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return;
        }
        final Application applicationContext = environmentService.getApplicationContext();
        if (applicationContext == null) {
            return;
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            return;
        }
        Executor uiExecutor = executorService.getExecutor(ExecutorType.UI);
        if (uiExecutor == null) {
            return;
        }
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // failing.
                    Toast.makeText(applicationContext, "" + message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing unless CommonUtils2.isDebuggable returns true for the application context. The
     * dialog is built from the passed activity, since an AlertDialog needs an activity window; the
     * application context serves only the debug check.
     */
    public static void showAlertDialog(final Activity activity, final String message, final String title) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return;
        }
        final Application applicationContext = environmentService.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        if (!CommonUtils2.isDebuggable(applicationContext)) {
            return;
        }
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            return;
        }
        Executor uiExecutor = executorService.getExecutor(ExecutorType.UI);
        if (uiExecutor == null) {
            return;
        }
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message).setTitle(title).setCancelable(true).create();
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A child is any page at index 1 or above among the app's children. The root at index 0 and
     * pages without an app are not children.
     */
    public static boolean isChildPage(Page page) {
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) > 0;
    }

    /**
     * The app's first page (index 0).
     */
    public static boolean isRootPage(Page page) {
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) == 0;
    }

    /**
     * With a tab bar, the page counts only if its URI's hash matches the first tab item. Without a
     * tab bar, the decision falls back to isTabOrEntryPage.
     */
    public static boolean isTabPageInBar(Page page) {
        if (page != null && page.getApp() != null) {
            if (page.getApp().getAppContext() != null && page.getApp().getAppContext().getTabBar() != null) {
                return isFirstTabUrl(page.getApp().getAppContext().getTabBar().getTabbarModel(), page.getPageURI());
            } else {
                return isTabOrEntryPage(page);
            }
        }
        return false;
    }

    /**
     * Compares UrlUtils.getHash of the first tab item's URL with that of url. Only item 0 is
     * considered, so a page on any later tab returns false.
     */
    public static boolean isFirstTabUrl(TabBarModel tabBarModel, String url) {
        if (tabBarModel != null && tabBarModel.getItems() != null) {
            TabBarItemModel tabBarItemModel = tabBarModel.getItems().get(0);
            if (tabBarItemModel != null && tabBarItemModel.getUrl() != null) {
                return UrlUtils.getHash(tabBarItemModel.getUrl()).equals(UrlUtils.getHash(url));
            }
        }

        return false;
    }

    /**
     * Needs the URI hash to match the first page in AppConfigModel and the page not to be a child,
     * so the same URL opened again deeper in the stack is not an entry page.
     */
    public static boolean isEntryPage(Page page) {
        return page != null && page.getApp() != null &&
                isPageInConfig(page.getApp().getData(AppConfigModel.class), page.getPageURI()) && !isChildPage(page);
    }

    /**
     * Whether a page at this URL must be opened afresh (relaunched) rather than popped back to.
     * The tree names no URL for this, so no page needs it.
     */
    public static boolean needsRelaunch(String pageUrl) {
        return false;
    }

    /**
     * Whether the page at this URL may pop the stack back to the home page. The tree names no URL
     * for this, so none may; the app then handles the home click itself.
     */
    public static boolean canPopToHome(String pageUrl) {
        return false;
    }

    /**
     * A tab bar that reports the page as a tab page wins at once; otherwise the entry-page test
     * applies. A null page, or one without an app, also returns true.
     */
    public static boolean isTabOrEntryPage(Page page) {
        if (page != null && page.getApp() != null) {
            if (page.getApp().getAppContext() != null && page.getApp().getAppContext().getTabBar() != null && page.getApp().getAppContext().getTabBar().isTabPage(page)) {
                return true;
            } else {
                return isPageInConfig(page.getApp().getData(AppConfigModel.class), page.getPageURI()) && !isChildPage(page);
            }
        }
        return true;
    }

    public static boolean isPageInConfig(AppConfigModel appConfig, String url) {
        //如果没有对象或者配置里面为空全部通过；只有在有明确的配置存在的时候判断
        if (appConfig == null || appConfig.getPages() == null || appConfig.getPages().isEmpty()) {
            return true;
        } else {
            // Only the first configured page is compared, against UrlUtils.getHash(url), and a
            // null first entry makes the result false.
            return appConfig.getPages().get(0) != null && appConfig.getPages().get(0).equals(UrlUtils.getHash(url));
        }
    }

    /**
     * The typed launch-param getters above all read through this method. It returns null when the
     * app or its AppConfigModel is absent.
     */
    public static JSONObject getLaunchParams(App app) {
        if (app == null) {
            return null;
        }
        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel == null) {
            return null;
        }
        return appConfigModel.getAppLaunchParams();
    }

    /**
     * An App is returned as is and a Page yields its owning app. Anything else, including null,
     * gives null, and exceptions from getApp are printed and also give null.
     */
    public static App toApp(Node node) {
        try {
            if (node instanceof App) {
                return (App) node;
            }
            if (node instanceof Page) {
                return ((Page) node).getApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bundle getStartParams2(Node node){
        App app = toApp(node);
        if (app == null) {
            return null;
        }
        return app.getStartParams();
    }

    public static boolean isLoadingViewDisabled(Node node) {
        Bundle startParams = getStartParams2(node);
        if (startParams == null) {
            return false;
        }
        // Only the string "true" disables the view. A boolean stored under this key reads as null
        // through Bundle.getString, so the loading view stays enabled.
        return "true".equals(startParams.getString("disableLoadingView"));
    }

    public static boolean isWebViewCompatInViewPagerEnabled(Node node) {
        Bundle startParams = getStartParams2(node);
        if (startParams == null) {
            return false;
        }
        // Read with getBoolean, so only a boolean extra counts; a string "true" under this key
        // yields the default false.
        return startParams.getBoolean("enableWebViewCompatInViewPager", false);
    }

    public static boolean isAppxRouteFrameworkNode(Node node) {
        App app = toApp(node);
        if (app == null) {
            return false;
        }
        return isAppxRouteFramework(app.getStartParams());

    }

    public static boolean isAppxRouteFramework(Bundle startParams) {
        if (startParams == null) {
            return false;
        }

        String yes = BundleUtils.getString(startParams, "appxRouteFramework");
        // The comparison ignores case, so "yes", "Yes" and "YES" all enable the framework.
        return "YES".equalsIgnoreCase(yes);

    }

    public static boolean isAppxRouteFrameworkApp(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        String routeFramework = null;
        // If extendInfos or its launchParams object is absent, the chained calls throw. The catch
        // leaves routeFramework null, and the result is false.
        try {
            routeFramework = appModel.getExtendInfos().getJSONObject("launchParams").getString("appxRouteFramework");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the extend-info flag and ZalvoVexController must agree.
        return "YES".equalsIgnoreCase(routeFramework) && ZalvoVexController.isAppxRouteFrameworkEnabled(appModel);
    }

    public static boolean isAboutUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url).buildUpon().clearQuery().build();
                if (getAboutUrl().contains(uri.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;


    }

    /**
     * Prefers a non-empty aboutUrlForWeb entry in the group_windmill_common config group, and
     * otherwise returns the fixed fallback URL.
     */
    public static String getAboutUrl() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> groupMap = configProxy.getConfigsByGroup("group_windmill_common");
        if (groupMap != null && !TextUtils.isEmpty(groupMap.get("aboutUrlForWeb"))) {
            return groupMap.get("aboutUrlForWeb");
        }

        return "http://market.m.taobao.com/app/mtb/taobao-app-more/pages/about";
    }

    /**
     * Matches when url starts with the settings URL, or when its hash from UrlUtils.getHash equals
     * it exactly. Null and empty input give false.
     */
    public static boolean isSettingsUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(getSettingsUrl()) || TextUtils.equals(getSettingsUrl(), UrlUtils.getHash(url)));
    }

    public static String getSettingsUrl() {
        return "trvNative://authorize/settings";
    }



    /**
     * A null plugin is not reported; only an existing plugin whose permission model is null counts
     * as missing.
     */
    public static boolean isPluginPermissionMissing(PluginModel plugin) {
        if (plugin == null) {
            return false;
        }
        return plugin.getPermission() == null;
    }

    /**
     * Returns "UNKNOWN" when the ability proxy is absent or throws. A present proxy's result is
     * returned as is, even null.
     */
    public static String getAppAlias() {
        String appAlias = "UNKNOWN";
        try {
            RVCommonAbilityProxy appAliasAbility = RVProxy.get(RVCommonAbilityProxy.class);
            if (appAliasAbility != null) {
                appAlias = appAliasAbility.getAppAlias();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appAlias;

    }

    /**
     * Android names the default process after the package, so equality means the caller is in the
     * main process. The environment service and its context are dereferenced directly and must be
     * available.
     */
    public static boolean isMainProcess() {
        RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        Context context = rvEnvironmentService.getApplicationContext();
        return TextUtils.equals(ProcessUtils.getProcessName(), context.getPackageName());
    }


    /**
     * Returns the cacheInfo object from the extend info of the first plugin whose id is
     * pluginAppId. Dynamic plugins are not searched, and a match without extend info stops the
     * search with null.
     */
    public static JSONObject getPluginCacheInfo(App parentApp, String pluginAppId) {
        if (parentApp != null && pluginAppId != null) {
            AppModel appModel = parentApp.getData(AppModel.class);
            if (appModel == null) {
                return null;
            }
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if (appInfoModel == null) {
                return null;
            }
            List<PluginModel> plugins = appInfoModel.getPlugins();
            if (plugins == null) {
                return null;
            }
            for (PluginModel plugin : plugins) {
                if (pluginAppId.equals(plugin.getAppId())) {
                    JSONObject extendInfo = plugin.getExtendInfo();
                    if (extendInfo == null) {
                        return null;
                    }
                    return extendInfo.getJSONObject("cacheInfo");
                }
            }
        }
        return null;
    }

    /**
     * Reads useDataCache from the URL params that GarbeRoUrlUtils derives for the app. Only the
     * exact string "true" enables it, so "TRUE" or "1" do not.
     */
    public static boolean isDataCacheEnabled(App app) {
        if (app == null) {
            return false;
        }
        Map<String, String> startParams = GarbeRoUrlUtils.getUrlParams(app);
        if (startParams == null) {
            return false;
        }
        if (startParams.containsKey("useDataCache")) {
            return "true".equals(startParams.get("useDataCache"));
        }
        return false;
    }

    /**
     * Same lookup as isDataCacheEnabled, but for the fastMode param, with the same exact "true"
     * rule.
     */
    public static boolean isFastMode(App app) {
        if (app == null) {
            return false;
        }
        Map<String, String> startParams = GarbeRoUrlUtils.getUrlParams(app);
        if (startParams == null) {
            return false;
        }
        if (startParams.containsKey("fastMode")) {
            return "true".equals(startParams.get("fastMode"));
        }
        return false;
    }

    public static boolean isPageDataCacheEnabled(Page page) {
        if (page == null) {
            return false;
        }
        return isDataCacheEnabled(page.getApp());
    }

    public static boolean isFastModePage(Page page) {
        if (page == null) {
            return false;
        }
        return isFastMode(page.getApp());
    }

    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            uri = uri.buildUpon().clearQuery().build();
            url = uri.toString();
        }
        String scheme = uri.getScheme();
        // URLs with the plugin scheme keep it; any other scheme is stripped, and scheme-less input
        // is returned without further change.
        if (!TextUtils.isEmpty(scheme) && !"plugin".equals(scheme)) {
            Uri uriWithoutScheme = uri.buildUpon().scheme("").build();
            // Uri.Builder writes an empty scheme as a bare ":". The text therefore begins with
            // "://" when there is an authority, or with ":/" for a bare absolute path: "file:/x"
            // becomes "x". Each pattern is removed once.
            return uriWithoutScheme.toString().replaceFirst("://", "").replaceFirst(":/", "");
        }

        return url;
    }

    /**
     * Approves a preloaded package only if every key resolves to a resource of at least minSize
     * bytes, and the first failure stops the check. Each outcome is sent as a perf stage log under
     * taskID, and a package with no keys passes.
     */
    public static boolean checkPreloadResources(ResourcePackage resourcePackage, String taskID) {

        Set<String> resourceSet = null;
        if (null != resourcePackage)
            resourceSet = resourcePackage.keySet();

        int minSize = 100; //byte
        if (resourcePackage == null) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(taskID, "resourcePkg = " + resourcePackage + " , resource pkg is null");
            return false;
        } else if (resourceSet == null) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(taskID, "resourcePkg = " + resourcePackage + " , resource pkg has no resource");
            return false;
        } else {
            for (String resId : resourceSet) {
                Resource resource = resourcePackage.get(new ResourceQuery(resId));
                if (resource == null) {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(taskID, "resourcePkg = " + resourcePackage + " , is empty , cancel preload.");
                    return false;
                }
                byte[] bytes = resource.getBytes();
                // A 99-byte resource cancels the preload, while one of exactly 100 bytes passes. A
                // resource without bytes logs its size as null.
                if (bytes == null || bytes.length < minSize) {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(taskID, "resource = " + resId + " , is not Ok , cancel preload , size = " + (bytes == null ? null : bytes.length));
                    return false;
                }
            }
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(taskID, "resourcePkg = " + resourcePackage + " , is Ok");
            return true;
        }
    }

    /**
     * getString turns a JSON boolean into text, so both "true" and true open the popups; anything
     * else, or a missing model, gives false.
     */
    public static boolean isPrivacyPolicyPopupOpen(AppModel appModel) {
        String openPopups = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            openPopups = appModel.getExtendInfos().getString("openPrivacyPolicyPopups");
        }
        return TextUtils.equals("true", openPopups);
    }

    /**
     * The engine checks in this class read extendInfos.engineType and match it exactly against
     * "widget", "pha", "canvas" or "mix".
     */
    public static boolean isWidgetEngine(AppModel appModel) {
        String engineType = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            engineType = appModel.getExtendInfos().getString("engineType");
        }
        return TextUtils.equals("widget", engineType);
    }

    public static boolean isWidgetApp(App app) {
        if (app == null) {
            return false;
        }
        return isWidgetEngine(app.getData(AppModel.class));
    }

    /**
     * A widget app with no widgetRuntimeVersion counts as runtime 1.0. A non-widget app is never
     * V1, whatever version it declares.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static Boolean isWidgetRuntimeV1(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        if (!isWidgetEngine(appModel)) {
            return false;
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        if (extendInfos == null) {
            return false;
        }
        String runtimeV = extendInfos.getString("widgetRuntimeVersion");

        return runtimeV == null || "1.0".equals(runtimeV);
    }

    /**
     * Unlike V1, this check does not require the widget engine type. It uses equals on the raw
     * value, so only the string "2.0" matches, not a numeric 2.0; the V3 and Vue3 checks below
     * work the same way.
     */
    @Deprecated
    public static Boolean isWidgetRuntimeV2(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        if (extendInfos == null) {
            return false;
        }
        Object runtimeV = extendInfos.get("widgetRuntimeVersion");
        return "2.0".equals(runtimeV);
    }

    @Deprecated
    public static Boolean isWidgetRuntimeV3(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        if (extendInfos == null) {
            return false;
        }
        Object runtimeV = extendInfos.get("widgetRuntimeVersion");
        return "3.0".equals(runtimeV);
    }


    @Deprecated
    public static Boolean isWidgetRuntimeVue3(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        if (extendInfos == null) {
            return false;
        }
        Object runtimeV = extendInfos.get("widgetRuntimeVersion");
        return "3.0-vue".equals(runtimeV);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static boolean isPhaEngine(AppModel appModel) {
        String engineType = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            engineType = appModel.getExtendInfos().getString("engineType");
        }
        return TextUtils.equals("pha", engineType);
    }

    public static boolean isPhaApp(App app) {
        if (app == null) {
            return false;
        }
        return isPhaEngine(app.getData(AppModel.class));
    }

    public static boolean isPhaPage(Page page) {
        if (page == null) {
            return false;
        }
        return isPhaApp(page.getApp());
    }

    /**
     * Walks from AppModel through AppInfoModel to TemplateConfigModel, and any missing level gives
     * null. getTemplateVersion follows the same path.
     */
    public static String getTemplateId(AppModel appModel) {
        if (appModel != null) {
            AppInfoModel model = appModel.getAppInfoModel();
            if (model != null) {
                TemplateConfigModel config = model.getTemplateConfig();
                if (config != null) {
                    return config.getTemplateId();
                }
            }
        }
        return null;
    }

    public static String getTemplateVersion(AppModel appModel) {
        if (appModel != null) {
            AppInfoModel model = appModel.getAppInfoModel();
            if (model != null) {
                TemplateConfigModel config = model.getTemplateConfig();
                if (config != null) {
                    return config.getTemplateVersion();
                }
            }
        }
        return null;
    }

    public static String getTemplateIdOfApp(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        return getTemplateId(appModel);
    }

    public static boolean isCanvasEngine(AppModel appModel) {
        String engineType = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            engineType = appModel.getExtendInfos().getString("engineType");
        }
        return TextUtils.equals("canvas", engineType);
    }

    public static boolean isMixEngine(AppModel appModel) {
        String engineType = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            engineType = appModel.getExtendInfos().getString("engineType");
        }
        return TextUtils.equals("mix", engineType);
    }


    public static boolean isMixEngineApp(App app) {
        if (app == null) {
            return false;
        }
        return isMixEngine(app.getData(AppModel.class));
    }

    public static boolean isMixEnginePage(Page page) {
        if (page == null) {
            return false;
        }
        return isMixEngineApp(page.getApp());
    }

    public static boolean isCanvasApp(App app) {
        if (app == null) {
            return false;
        }
        return isCanvasEngine(app.getData(AppModel.class));
    }

    /**
     * True when the launch ori_url is a gm container URL, or when ZalvoVexController.isGmAppId
     * accepts the app id. An app without start params is false even if its id would match.
     */
    public static boolean isGmOrSpecialApp(App app) {
        return app != null && app.getStartParams() != null &&
                (isGmContainer(app.getStartParams().getString("ori_url")) || ZalvoVexController.isGmAppId(app.getAppId()));

    }

    public static boolean isGmOrSpecialUrl(String url, String appId) {
        return isGmContainer(url) || ZalvoVexController.isGmAppId(appId);

    }

    /**
     * Uses GarbeRoUrlUtils to read the _container_type query parameter of url and requires the
     * exact value "gm".
     */
    public static boolean isGmContainer(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return TextUtils.equals("gm", GarbeRoUrlUtils.getUrlParam(url, "_container_type"));
    }

    /**
     * Returns null when the app, its model, its extend infos or the cameraFrameRule key is absent.
     */
    public static JSONObject getCameraFrameRule(App app) {
        if (app == null || app.getData(AppModel.class) == null || app.getData(AppModel.class).getExtendInfos() == null) {
            return null;
        }
        JSONObject extendInfos = app.getData(AppModel.class).getExtendInfos();
        if (!extendInfos.containsKey("cameraFrameRule")) {
            return null;
        }
        return extendInfos.getJSONObject("cameraFrameRule");
    }

    /**
     * Posts the toast to the UI executor for the same Looper reason as showToastMessage, with the
     * same no-op handling when a service is missing. A null message shows as "null".
     */
    public static void showToastForApp(final String message, App app) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return;
        }
        final Application applicationContext = environmentService.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        // Shown in debuggable builds, or otherwise only when GarbeRoUrlUtils.isDebugFramework(app) returns true.
        if (!CommonUtils2.isDebuggable(applicationContext) && !GarbeRoUrlUtils.isDebugFramework(app)) {
            return;
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            return;
        }
        Executor uiExecutor = executorService.getExecutor(ExecutorType.UI);
        if (uiExecutor == null) {
            return;
        }
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(applicationContext, "" + message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showToastForPage(String toast, Page page) {
        if (page != null) {
            showToastForApp(toast, page.getApp());
        }
    }

    /**
     * Reads the bucketCount config, default 100. A non-numeric value, or a missing config service,
     * throws; the Throwable catch logs it and 100 is returned.
     */
    public static int getBucketCount() {
        int bucketCount = 100;
        try {
            bucketCount = Integer.parseInt(RVProxy.get(RVConfigService.class).getConfig("bucketCount", "100"));
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return bucketCount;
    }

    /**
     * Assigns the device a stable bucket from 0 to bucketCount - 1 by hashing the UTDID joined
     * with appId. The first successful result is cached in bucketId for the rest of the process.
     */
    public static int getBucketId(Context context, String appId) {
        if (bucketId >= 0) {
            return bucketId;
        }
        try {
            // With no UTDID, the cache stays at -1, so this call returns -1 and the next call
            // tries again.
            String utdid = UTDevice.getUtdid(context);
            //防止为空或者获取utdid错误的情况
            if (!TextUtils.isEmpty(utdid)) {
                int bucketCount = getBucketCount();
                String keyByAppId = utdid + appId;
                // String.hashCode of the digest may be negative, and Java's % keeps the dividend's
                // sign, so abs is applied to the remainder. A hash of -250 with 100 buckets gives
                // -50, then 50. A zero bucketCount throws ArithmeticException, which is caught and
                // leaves -1.
                bucketId = Math.abs(md5Hex(keyByAppId).hashCode() % bucketCount);
                new StringBuilder().append("BucketId: ").append(bucketId).append(", bucketCount: ").append(bucketCount);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return bucketId;
    }

    /**
     * Returns the MD5 digest of src's bytes, taken in the platform default charset, as 32
     * lowercase hex digits.
     */
    public static String md5Hex(String src) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("md5");
            byte[] bs = md5.digest(src.getBytes());
            StringBuilder stringBuilder = new StringBuilder(40);

            BigInteger bigInteger = new BigInteger(1, bs);
            String hex = bigInteger.toString(16);
            // BigInteger drops leading zeros, so the hex text can be shorter than 32. The loop
            // pads it: a 30-digit result gets two leading "0"s.
            for (int i = 0; i < 32 - hex.length(); i++) {
                stringBuilder.append("0");
            }
            return stringBuilder.append(hex).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有这个md5算法！");
        }

    }

    /**
     * Returns the nbsv query parameter, or the wildcard "*" when url is empty or opaque, or the
     * value is empty.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static String getNbsv(String url) {
        if (TextUtils.isEmpty(url)) {
            return "*";
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return "*";
        }
        String nbsv = uri.getQueryParameter("nbsv");
        if (TextUtils.isEmpty(nbsv)) {
            return "*";
        }
        return nbsv;
    }

    public static boolean hasWmlCode(Uri uri) {
        return !TextUtils.isEmpty(getWmlCode(uri));
    }

    /**
     * Uses the same guard as getAppIdFromUri: opaque URIs give null instead of throwing, and uri
     * must be non-null.
     */
    public static String getWmlCode(Uri uri) {
        if (uri.isHierarchical()) {
            return uri.getQueryParameter("_wml_code");
        }
        return null;
    }

    /**
     * A null app gives "", but a missing model or extend infos gives null from getDowngradeUrl.
     */
    public static String getDowngradeUrlOfApp(App app) {
        if (app == null) {
            return "";
        }
        AppModel appModel = app.getData(AppModel.class);
        return getDowngradeUrl(appModel);
    }

    public static String getDowngradeUrl(AppModel appModel) {
        return appModel == null || appModel.getExtendInfos() == null ? null : appModel.getExtendInfos().getString("downgradeUrl");
    }

    public static String getWidgetRuntimeVersionOfApp(App app) {
        if (app == null || app.getData(AppModel.class) == null) {
            return "";
        }
        AppModel appModel = app.getData(AppModel.class);
        return getWidgetRuntimeVersion(appModel);
    }

    /**
     * Non-widget apps, including a null model, give "". String.valueOf returns a stored numeric
     * 3.0 as "3.0".
     */
    public static String getWidgetRuntimeVersion(AppModel appModel) {
        if (!isWidgetEngine(appModel)) {
            return "";
        }
        if (appModel == null) {
            return "1.0";
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        // containsKey separates an absent key, which defaults to "1.0", from a present one, whose
        // value is returned as text.
        if (extendInfos != null && extendInfos.containsKey("widgetRuntimeVersion")) {
            return String.valueOf(extendInfos.get("widgetRuntimeVersion"));
        }
        return "1.0";
    }

    /**
     * Returns widgetMiniSdkVersion as text, or "" when the model, its extend infos or the key is
     * missing.
     */
    public static String getWidgetMiniSdkVersion(AppModel appModel) {
        if (appModel == null) {
            return "";
        }
        JSONObject extendInfos = appModel.getExtendInfos();
        if (extendInfos != null && extendInfos.containsKey("widgetMiniSdkVersion")) {
            return String.valueOf(extendInfos.get("widgetMiniSdkVersion"));
        }
        return "";
    }

    public static Boolean isWeexVue2App(App app) {
        if (app == null) {
            return false;
        }
        return isWeexVue2Bundles(app.getStartParams(), app.getSceneParams());
    }

    /**
     * Reads the widgetSceneParams string as JSON and returns one field, with getJsonValue's "" for
     * missing or bad JSON. startParams must be non-null; getWidgetExtraData does the same for
     * widgetExtraData.
     */
    public static String getWidgetSceneParam(Bundle startParams, String key) {
        String value = startParams.getString("widgetSceneParams");
        return parseExtraValue(value, key);
    }

    public static String getWidgetExtraData(Bundle startParams, String key) {
        String value = startParams.getString("widgetExtraData");
        return getJsonValue(value, key);
    }

    public static String getRenderType(Bundle startParams) {
        return startParams.getString("renderType");
    }

    public static Boolean isWeexVue2Page(Page page) {
        if (page == null) {
            return false;
        }
        return isWeexVue2App(page.getApp());
    }

    /**
     * A pageTag of "weex_vue" or "2.0" decides at once. Otherwise the entry runtime version in the
     * scene bundle must be "2.0".
     */
    public static Boolean isWeexVue2Bundles(Bundle startParams, Bundle sceneParams) {
        if (startParams == null) {
            return false;
        }

        String remoteVue = startParams.getString("pageTag");
        if (TextUtils.equals(remoteVue, "weex_vue") || TextUtils.equals(remoteVue, "2.0")) {
            return true;
        }else if ("2.0".equals(getEntryRuntimeVersion(sceneParams))) {
            return true;
        }
       return false;
    }


    public static Boolean isWeexRax3App(App app) {
        if (app == null) {
            return false;
        }
        return isWeexRax3Bundles(app.getStartParams(), app.getSceneParams());
    }

    /**
     * Mirrors the Vue 2 test with "weex_rax" or "3.0". A null scene bundle gives false before the
     * start bundle is read.
     */
    public static  Boolean isWeexRax3Bundles(Bundle startParams, Bundle sceneParams) {
        if (sceneParams == null) {
            return false;
        }
        String remoteVue = startParams.getString("pageTag");
        if (TextUtils.equals(remoteVue, "weex_rax")||TextUtils.equals(remoteVue, "3.0")) {
            return true;
        }else if ("3.0".equals(getEntryRuntimeVersion(sceneParams))) {
            return true;
        }
        return false;
    }

    /**
     * Reads entryInfo.extraInfo.extendInfo.widgetRuntimeVersion from the scene bundle, and a
     * missing link gives "". An extendInfo without the key gives the text "null" through
     * String.valueOf, which matches none of the versions callers test for.
     */
    public static String getEntryRuntimeVersion(Bundle sceneParams) {
        final EntryInfo entryInfo = (EntryInfo) sceneParams.get("entryInfo");
        if (entryInfo == null || entryInfo.extraInfo == null ||
        entryInfo.extraInfo.getJSONObject("extendInfo") == null) {
            return "";
        }
        JSONObject extendInfo = entryInfo.extraInfo.getJSONObject("extendInfo");
       return String.valueOf(extendInfo.get("widgetRuntimeVersion"));
    }

    public static Boolean isWeexRax3Page(Page page) {
        if (page == null) {
            return false;
        }
        return isWeexRax3App(page.getApp());
    }

    /**
     * pageTag "3.0-vue" is checked first, so the start bundle must be non-null. The scene entry
     * info is consulted only after that.
     */
    public static Boolean isVue3Bundles(Bundle startParams, Bundle sceneParams) {
        if (TextUtils.equals(startParams.getString("pageTag"),"3.0-vue")) {
            return true;
        } else if (sceneParams == null) {
            return false;
        } else if ("3.0-vue".equals(getEntryRuntimeVersion(sceneParams))) {
            return true;
        }
        return false;
    }

    public static Boolean isVue3Page(Page page) {
        if (page == null || page.getApp() == null) {
            return false;
        }
        App app = page.getApp();
        return isVue3Bundles(app.getStartParams(),app.getSceneParams());
    }

    public static boolean isThirdPartyPage(Page page) {
        if (page == null) {
            return false;
        }
        return isThirdPartyAppOrMissing(page.getApp());
    }

    /**
     * An app with no AppModel yet is treated as third party; otherwise AppPermissionUtils decides.
     * A null app is not third party.
     */
    public static boolean isThirdPartyAppOrMissing(App app){
        if (app == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            // No app data yet: treat it as a third party app
            return true;
        }
        if (AppPermissionUtils.isThirdPartyApp(app)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new object with five keys: OS name, OS release, UTDID, client version and device
     * model.
     */
    public static JSONObject getDeviceInfoJson(Context context) {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("os.name", "Android");
        deviceInfo.put("os.version", Build.VERSION.RELEASE);
        deviceInfo.put("device.id", UTDevice.getUtdid(context));
        deviceInfo.put("client.version", RVKernelUtils.getClientVersion());
        deviceInfo.put("model", Build.MODEL);
        return deviceInfo;
    }

    /**
     * Returns "" when the app, its model or its extend infos is missing, and getString's null when
     * the nativePlugins key is absent.
     */
    public static String getNativePlugins(App app) {
        if (app == null || app.getData(AppModel.class) == null || app.getData(AppModel.class).getExtendInfos() == null) {
            return "";
        }
        JSONObject extendInfos = app.getData(AppModel.class).getExtendInfos();
        if (extendInfos == null) {
            return "";
        }
        return extendInfos.getString("nativePlugins");
    }

    /**
     * A substring test: any plugin text containing "mnn" counts, and null or empty text is false.
     */
    public static Boolean isMnnEngine(App app) {
        String plugins = getNativePlugins(app);
        if (TextUtils.isEmpty(plugins)) {
            return false;
        }
        return plugins.contains("mnn");
    }

    /**
     * The WidgetConfig wasm list is checked first, so a listed app id passes even with no native
     * plugins declared.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static Boolean isWasmEngine(App app) {
        if (app == null) {
            return false;
        }
        if (WidgetConfig.isInWasmAppList(app.getAppId())) {
            return true;
        }
        String plugins = getNativePlugins(app);
        if (TextUtils.isEmpty(plugins)) {
            return false;
        }
        return plugins.contains("wasm");
    }

    /**
     * Returns "" when the package manager cannot find this package.
     */
    public static String getVersionName(Context context) {
        String var;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            var = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            var = "";
        }
        return var;

    }

    /**
     * Tests the suffix of the current process name; a null name is false. isTaobaoProcess tests a
     * fixed prefix the same way.
     */
    public static boolean isWml5Process() {
        String currentProcessName = ProcessUtils.getProcessName();
        return currentProcessName != null && currentProcessName.endsWith("wml5");
    }

    public static boolean isTaobaoProcess() {
        String currentProcessName = ProcessUtils.getProcessName();
        return currentProcessName != null && currentProcessName.startsWith("com.taobao.taobao");
    }

    public static Context getApplicationContext2() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return null;
        }

        return environmentService.getApplicationContext();
    }

    /**
     * True only for an app that has an AppModel but no permission model.
     */
    public static boolean isPermissionModelMissing(App app) {
        if (app == null) {
            return false;
        }
        AppModel am = app.getData(AppModel.class);
        if (am == null) {
            return false;
        }
        return am.getPermissionModel() == null;
    }

    /**
     * Returns null for a null resource or a null stream; otherwise IOUtils.read returns the whole
     * stream as text.
     */
    public static String readResourceText(Resource resource) {
        if (resource == null) {
            return null;
        }
        InputStream inputStream = resource.getStream();
        if (inputStream == null) {
            return null;
        }
        return IOUtils.read(inputStream);
    }

    public static String computeMd5(String filePath){
        return FileUtils.getMD5(filePath);
    }

    /**
     * Builds "session_<appId>_<millis>" from the wall clock, so two calls for the same app in the
     * same millisecond return equal ids.
     */
    public static String generateSessionId(String appId) {
        String time = String.valueOf(System.currentTimeMillis());
        return "session_" + appId + "_" + time;
    }

    /**
     * If getDeviceLevel throws, the failure is logged and the object is returned without the
     * deviceLevel key.
     */
    public static JSONObject getDeviceLevelInfo(){
        JSONObject result = new JSONObject();

        try {
            result.put("deviceLevel", getDeviceLevel());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Maps the proxy's levels 0, 1 and 2 to "high", "medium" and "low". Any other level, a missing
     * proxy or an exception leaves "unknown".
     */
    public static String getDeviceLevel(){
        String deviceLevel = "unknown";
        try {
            IDeviceInfoProxy proxy = RVProxy.get(IDeviceInfoProxy.class);
            if(proxy != null){
                int level = proxy.getDeviceLevel();
                if(level == 0){
                    deviceLevel = "high";
                }else if(level == 1){
                    deviceLevel = "medium";
                }else if(level == 2){
                    deviceLevel = "low";
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return deviceLevel;
    }

    public static JSONObject getMemoryStatus(){
        JSONObject result = new JSONObject();

        try {
            int currendMemory = MemoryUtils.getMemoryByPid(android.os.Process.myPid());
            result.put("currendMemory", currendMemory);
            // Each tier has a strict upper bound: 2800000 rates normal, and exactly 3200000 rates
            // fatal.
            if(currendMemory < 2600000){
                result.put("evaluatedStatus", "good");
            }else if(currendMemory < 3000000){
                result.put("evaluatedStatus", "normal");
            }else if(currendMemory < 3200000){
                result.put("evaluatedStatus", "dangerous");
            }else{
                result.put("evaluatedStatus", "fatal");
            }

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return result;
    }


    /**
     * Compares the page query parameter of the launch ori_url with the hash part of the page's
     * URI. Any exception gives false, for example a null page or a missing ori_url, which makes
     * Uri.parse throw; an empty page parameter also gives false.
     */
    public static boolean isPageUrlMatchOriginal(Page page){
        try {
            Bundle startParams = page.getApp().getStartParams();
            String oriUrl = startParams.getString("ori_url");
            Uri oriUri = Uri.parse(oriUrl);
            String originalPage = oriUri.getQueryParameter("page");
            if(!TextUtils.isEmpty(originalPage)){
                // Both sides go through normalizeUrl, so a page parameter "pages/a?x=1" and a hash
                // "pages/a" compare equal.
                return TextUtils.equals(normalizeUrl(originalPage), normalizeUrl(UrlUtils.getHash(page.getPageURI())));
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Maps the four widget runtime version names to fixed codes and returns "" for any other name.
     * A null name makes the string switch throw NullPointerException.
     */
    public static String getRuntimeVersionCode(String runtimeVersion) {
        String runtimeVersionCard = "";
        switch (runtimeVersion) {
            case "1.0":
                runtimeVersionCard = "3000000051480571";
                break;
            case "2.0":
                runtimeVersionCard = "3000000050943074";
                break;
            case "3.0":
                runtimeVersionCard = "3000000059492345";
                break;
            case "3.0-vue":
                runtimeVersionCard = "3000000069082854";
                break;

        }
        return runtimeVersionCard;
    }

}

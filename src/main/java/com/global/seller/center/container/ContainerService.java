/*
 * Routes requests to open H5 pages into the embedded WindVane web container, and sets that
 * container up. init hands initWindVane to a background task, which configures the UC core,
 * registers the JS bridge plugins and later applies remote URL config as JSON. gotoContainerPage
 * decides whether a URL opens in the app and rewrites it through normalizeUrlWithPrefetch, which
 * may add tracking and prefetch query parameters and start a prefetch request. It then opens the
 * Play Store, opens H5Activity directly, or first launches the "photoeditor" dynamic feature and
 * then opens. The static loadedPaths set is shared across calls so that tracking can mark the
 * first load of each path.
 */
package com.global.seller.center.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.UCHASettings;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVURLConfig;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;
import android.taobao.windvane.util.PhoneInfo;
import android.taobao.windvane.webview.CoreEventCallback;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ap.drabelio.lzd.DrabelioH5Plugin;
import com.global.seller.center.container.h5.H5Activity;
import com.global.seller.center.container.h5.prefetch.PrefetchManager;
import com.global.seller.center.container.h5.prefetch.model.PrefetchRequestModel;
import com.global.seller.center.container.jsbridge.DevelopTool;
import com.global.seller.center.container.jsbridge.JsEventListener;
import com.global.seller.center.container.jsbridge.LANavigationBarPlugin;
import com.global.seller.center.container.jsbridge.LANavigatorPlugin;
import com.global.seller.center.container.jsbridge.LZPrefetchWVPlugin;
import com.global.seller.center.container.jsbridge.LZUserTrackWVPlugin;
import com.global.seller.center.container.jsbridge.WVApiAppInfoPlugin;
import com.global.seller.center.container.jsbridge.WVApiEventPlugin;
import com.global.seller.center.container.jsbridge.WVApiNavigatorPlugin;
import com.global.seller.center.container.jsbridge.WVApiQNPlugin;
import com.global.seller.center.container.jsbridge.WVApiStoragePlugin;
import com.global.seller.center.container.jsbridge.WVCamera;
import com.global.seller.center.container.jsbridge.WVContactsPlugin;
import com.global.seller.center.container.jsbridge.WVProductPlugin;
import com.global.seller.center.container.jsbridge.WVScanPlugin;
import com.global.seller.center.container.jsbridge.WVUserInfoPlugin;
import com.global.seller.center.container.zolo.WVZOLOPlugin;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.core.WVUserTrack;

import app.prefetch.PrefetchConstants;
import app.prefetch.PrefetchSwitches;
import app.util.ActivityUtils;
import app.locale2.CountryLocale;
import app.context.AppContext2;
import app.task3.TaskLauncher;
import tracking.AnalyticsTracker;
import webview.WebViewPool;
import prefs.ImSettingStore;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * ARouter registers this class under "/container/service", so callers reach it through
 * IContainerService rather than by constructing it.
 */
@Route(path = "/container/service")
public class ContainerService implements IContainerService
{

    /**
     * Orange namespace whose config map is turned into JSON by configMapToJson and given to
     * WVURLConfig at the end of initWindVane.
     */
    protected static final String ORANGE_URL_CONFIG = "WindVane_URL_config";

    /**
     * Paths already seen by buildTrackedUri while cost-time tracking is on; a path's absence here
     * is what makes isfirstload true. It lives for the whole process, and nothing in this class
     * removes entries.
     */
    public static final Set<String> loadedPaths = new HashSet<String>();

    /**
     * Returns at once, because the WindVane setup runs as the "ContainerInit" task. Callers
     * therefore cannot assume the container is ready when init returns.
     */
    @Override
    public void init(final Context context)
    {
        // 初始花windvane
        TaskLauncher.execute(new Runnable() {

            @Override
            public void run() {
                initWindVaneDelegate(ContainerService.this, context);
            }
        }, "ContainerInit");
    }

    /**
     * Main open path: screen scanned URLs, normalize, then pick Play Store, a direct H5 open, or a
     * dynamic feature launch followed by an H5 open. Open paths other than the security page use
     * the normalized URL.
     */
    @Override
    public void gotoContainerPage(Context context, boolean isScan, int requestCode, String url, String title)
    {
        // 是否在应用内部打开
        boolean isInApp = true;
        // Only scanned URLs are screened by shouldHandleNatively; every other URL is treated as
        // in-app.
        if(isScan)
        {
            isInApp = UrlUtils2.shouldHandleNatively(context, url);
        }

        if(isInApp)
        {
            // Normalizing can start a prefetch request as a side effect, so it happens once here.
            // Every open below, the Play Store check included, uses its result.
            final String finalUrl = normalizeUrl(url);
            // Play Store links leave the container and go to openPlayStore instead.
            if (finalUrl.startsWith("https://play.google.com")) {
                openPlayStore(context, finalUrl);
                return;
            }

            // With the UC download switch off, the page opens at once with whatever web core is
            // present, and no feature launch is attempted.
            if (!PrefetchSwitches.isUcDownloadEnabled()) {
                openH5Activity(context, requestCode, finalUrl, title);
                return;
            }

            // The dynamic feature launch needs an Activity. One is taken from the context itself,
            // then from a ContextThemeWrapper's base context, and otherwise from AppContext2's
            // current activity.
            final Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    activity = (Activity) baseContext;
                } else {
                    activity = AppContext2.getCurrentActivity();
                }
            } else {
                activity = AppContext2.getCurrentActivity();
            }

            // Without an activity there is nothing to launch the feature from, so the page opens
            // directly.
            if (activity == null) {
                openH5Activity(context, requestCode, finalUrl, title);
                return;
            }

            // An already installed "photoeditor" feature means no download is needed; the page
            // opens directly and "h5_open_only1" is sent.
            IDynamicService dynamicService = ServiceLocator.getInstance().getService(IDynamicService.class);
            if (dynamicService.isFeatureInstalled(activity, "photoeditor")) {
                openH5Activity(context, requestCode, finalUrl, title);
                AnalyticsTracker.sendEvent("H5Container", "h5_open_only1");
                return;
            }
            // The stored flag is set before the first launch, so every later call opens directly,
            // even while that first download is still running. Example: the first call sets it to
            // true and launches; a second call a moment later takes this branch and sends
            // "h5_open_only2".
            if (ImSettingStore.getBoolean("H5Container", "uc_download_status", false)) {
                openH5Activity(context, requestCode, finalUrl, title);
                AnalyticsTracker.sendEvent("H5Container", "h5_open_only2");
                return;
            }
            // Written before launching so that calls arriving during the download do not start a
            // second one. Nothing in this class sets it back to false.
            ImSettingStore.putBoolean("H5Container", "uc_download_status", true);
            AnalyticsTracker.sendEvent("H5Container", "h5_open_start");

            // The launch reports back through callbacks. On failure the page opens with the
            // current core. On success the UC core is reinitialized and the page opens either at
            // once or when the core reports it is prepared.
            dynamicService.launch(activity, "photoeditor", new OnLaunchListener() {
                @Override
                public void onSuccess() {
                    // Reinitializing after the feature arrives lets isUCSupport reflect the newly
                    // installed core. A false answer means waiting for the prepared event.
                    UcCoreLoader.reInitUcCore();
                    if (WVCore.getInstance().isUCSupport()) {
                        openH5ActivityDelegate(ContainerService.this, context, requestCode, finalUrl, title);
                        AnalyticsTracker.sendEvent("H5Container", "h5_open_succ1");
                    } else {
                        // The listener removes itself on the first prepared event, so a later core
                        // preparation does not open the page a second time.
                        WVEventService.getInstance().addEventListener(new WVCoreEventFilter() {
                           @Override
                           public void onUCCorePrepared() {
                               super.onUCCorePrepared();
                               WVEventService.getInstance().removeEventListener(this);
                               openH5ActivityDelegate(ContainerService.this, context, requestCode, finalUrl, title);
                               AnalyticsTracker.sendEvent("H5Container", "h5_open_succ2");
                           }
                        });
                    }
                    // Success is recorded as soon as the launch succeeds, even when the page is
                    // still waiting for the core in the branch above.
                    AppMonitor.Alarm.commitSuccess("H5Container", "uc_download", "");
                }

                @Override
                public void onFailure() {
                    openH5ActivityDelegate(ContainerService.this, context, requestCode, finalUrl, title);
                    AnalyticsTracker.sendEvent("H5Container", "h5_open_fail");
                    AppMonitor.Alarm.commitFail("H5Container", "uc_download", "", "");
                }
            });

        }
        else
        {
            // URLs that the scan check rejected go to SecurityCheckPage as they were scanned,
            // without normalization.
            SecurityCheckPage.create().put("url",url).start();

        }
    }

    /**
     * Static bridge that the anonymous launch and event callbacks use to call the instance method
     * on this service.
     */
    public static void openH5ActivityDelegate(ContainerService service, Context context, int requestCode, String url, String title) {
        service.openH5Activity(context, requestCode, url, title);
    }

    /**
     * Static bridge that the init task uses to run initWindVane on this service.
     */
    public static void initWindVaneDelegate(ContainerService service, Context context) {
        service.initWindVane(context);
    }

    /**
     * When UC is available the WebViewPool starts preloading this URL before H5Activity is
     * started. The analytics afterwards is wrapped so that a failure while building or sending it
     * cannot escape after the page has opened. The title is reported under the "params" key.
     */
    public final void openH5Activity(Context context, int requestCode, String url, String title) {
        if (WVCore.getInstance().isUCSupport()) {
            WebViewPool.getInstance().preload(url);
        }
        H5Activity.newInstance(context, requestCode, url, title);
        try {
            Map<String, String> properties = new HashMap<>();
            properties.put("requestCode", String.valueOf(requestCode));
            properties.put("finalUrl", url);
            properties.put("params", title);
            properties.put("isUCSupport", String.valueOf(WVCore.getInstance().isUCSupport()));
            AnalyticsTracker.sendEventWithProperties("H5Container", "h5_open_real", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings read by WindVaneSDK.init and WVUCWebView.initUCCore (appParams, the core event
     * callback, the multi-process policies) are all assigned before those calls. Plugins are
     * registered after the JS bridge is initialized.
     */
    public final void initWindVane(Context context)
    {
        registerUserTrackPlugin();
        WindVaneSDK.openLog(AppContext2.isDebug());
        // 设置Debug登陆环境
        WindVaneSDK.setEnvMode(EnvConfig.isPreOnline() ? EnvEnum.PRE : (EnvConfig.isDaily() ? EnvEnum.DAILY : EnvEnum.ONLINE));

         // Identity and version values collected here are consumed by WindVaneSDK.init further
         // down.
         WVAppParams appParams = new WVAppParams();
        appParams.appKey = EnvConfig.getCurrentEnv().getAppKey();
        appParams.appTag = "LSC";
        appParams.imei = PhoneInfo.getImei(AppContext2.getContext());
        appParams.imsi = PhoneInfo.getImsi(AppContext2.getContext());
        appParams.ttid = EnvConfig.getCurrentEnv().getTtid();
        appParams.appVersion = UrlUtils2.getAppVersionName(AppContext2.getContext());

        // 设置UC的appkey和securitykey，以及是否是开发模式
        if (AppContext2.isDebug()) {
            // Debug builds use the debug UC core key resource and release builds the release key;
            // openUCDebug follows the same flag.
            appParams.ucsdkappkeySec = new String[] { AppContext2
                    .getContext().getResources().getString(R.string.uc_debug_core_key) };
        } else {
            appParams.ucsdkappkeySec = new String[] { AppContext2
                    .getContext().getResources().getString(R.string.uc_release_core_key) };
        }
        appParams.openUCDebug = AppContext2.isDebug();

        // 设置开启H5应用执行优化，安全扫描功能
        UCHASettings ucHASettings = new UCHASettings();
        // The UC HA settings use the gateway over HTTPS, with debug following the app's debug
        // flag, and are attached to appParams before the SDK is initialized.
        ucHASettings.appid = "YOUR_UC_HA_APP_ID";
        ucHASettings.appSecret = "YOUR_UC_HA_APP_SECRET";
        ucHASettings.debug = AppContext2.isDebug();
        ucHASettings.gate_way = "px-intl.ucweb.com";
        ucHASettings.gate_way_https = true;
        appParams.ucHASettings = ucHASettings;

        // On a core switch, handleCoreSwitch re-prepares the WebViewPool, but only when UC is
        // supported.
        WVCoreSettings.getInstance().setCoreEventCallback(new CoreEventCallback() {
            @Override
            public void onCoreSwitch() {
                handleCoreSwitch();
            }
        });

        // The multi-process switch sets the web and GPU policies before initUCCore runs, so they
        // take effect for this core initialization.
        if (PrefetchSwitches.isMultiProcessEnabled()) {
            WVCoreSettings.setWebMultiPolicy(1);
            WVCoreSettings.setGpuMultiPolicy(2);
        }

        TBConfigManager.getInstance().init(context);
        WindVaneSDK.init(AppContext2.getContext(), appParams);
        WVUCWebView.initUCCore(AppContext2.getContext());
        WVAPI.setup();
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        TBJsApiManager.initJsApi();
        TBConfigManager.getInstance().init(AppContext2.getContext());
        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());
        WVJsBridge.getInstance().init();
        WVMonitor.init();
        WVPackageAppManager.getInstance().init(AppContext2.getApplication(), true);
        GlobalConfig.zType = "3";
        // JS pages call plugins by these registered names, so renaming an entry breaks the pages
        // that use that name.
        WVPluginManager.registerPlugin("WVAppInfoExtend", WVApiAppInfoPlugin.class);
        WVPluginManager.registerPlugin("WVQNApi", WVApiQNPlugin.class);
        WVPluginManager.registerPlugin("WVNavigatorExtend", WVApiNavigatorPlugin.class);
        WVPluginManager.registerPlugin("WVEventExtend", WVApiEventPlugin.class);
        WVPluginManager.registerPlugin("WVLocalStorageExtend",WVApiStoragePlugin.class);
        WVPluginManager.registerPlugin("WVUserInfoExtend", WVUserInfoPlugin.class);
        WVPluginManager.registerPlugin("WVScanExtend", WVScanPlugin.class);
        WVPluginManager.registerPlugin("WVProductExtend", WVProductPlugin.class);
        WVPluginManager.registerPlugin("LANavigator", LANavigatorPlugin.class);
        WVPluginManager.registerPlugin("LAZOLOZEventHandler", WVZOLOPlugin.class);
        WVPluginManager.registerPlugin("ZolozH5Plugin", DrabelioH5Plugin.class);//zoloz一次性获取accessToken，验证
        WVPluginManager.registerPlugin("WVCamera", WVCamera.class);
        WVPluginManager.registerPlugin("WVContactsExtend", WVContactsPlugin.class);
        WVPluginManager.registerPlugin("LZUserTrackWVPlugin", LZUserTrackWVPlugin.class);
        WVPluginManager.registerPlugin("LZPrefetchWVPlugin", LZPrefetchWVPlugin.class);
        WVPluginManager.registerPlugin("LANavigationBar", LANavigationBarPlugin.class);
        WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class, true);// 开发者工具

        // JsEventListener is added to the process-wide WVEventService and receives container
        // events from then on.
        WVEventService.getInstance().addEventListener(new JsEventListener());

        // URL config is applied on yet another task, so initWindVane returns before WVURLConfig
        // has it. A null or empty Orange map yields the built-in default from mapToJsonString.
        TaskLauncher.execute(new Runnable() {

            @Override
            public void run() {
                String configs = configMapToJson(OrangeConfig.getInstance().getConfigs(ORANGE_URL_CONFIG));
                WVURLConfig.getInstance().setConfig(configs);
            }

        }, "ContainerService");
    }

    // user track
    public static void registerUserTrackPlugin()
    {
        // Registers WVUserTrack under "WVTBUserTrack". It is static so that initWindVane can call
        // it first, before any other setup.
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class, true);
    }

    /**
     * Thin alias of mapToJsonString, used for the Orange URL config.
     */
    public static String configMapToJson(Map<String, String> configMap)
    {
        return mapToJsonString(configMap);
    }

    public static String mapToJsonString(Map<String, String> mapConfig)
    {

        // A null or empty map returns a fixed default whose url_rules, api_group and url_patterns
        // values are themselves JSON text stored as strings.
        if(mapConfig == null || mapConfig.isEmpty())
        {
            // 空时取默认值
            return "{\"url_rules\":\"{\\\"1\\\":{\\\"open\\\":\\\"allow\\\",\\\"api\\\":\\\"Group_All\\\",\\\"allowaccess\\\":\\\"false\\\"},\\\"2\\\":{\\\"open\\\":\\\"allow\\\",\\\"api\\\":\\\"Group_None\\\",\\\"allowaccess\\\":\\\"true\\\"},\\\"6\\\":{\\\"open\\\":\\\"forbidden\\\",\\\"api\\\":\\\"Group_None\\\",\\\"allowaccess\\\":\\\"false\\\"}}\",\"api_group\":\"{\\\"Group_All\\\":[\\\"*\\\"],\\\"Group_None\\\":[]}\",\"url_patterns\":\"{\\\"\\/\\/*.shop.com.mm\\\":\\\"1\\\",\\\"\\/\\/*.daraz.com.np\\\":\\\"1\\\",\\\"\\/\\/*.daraz.com.bd\\\":\\\"1\\\",\\\"\\/\\/*.daraz.lk\\\":\\\"1\\\",\\\"\\/\\/*.daraz.pk\\\":\\\"1\\\",\\\"\\/\\/*.lazada.sg\\\":\\\"1\\\",\\\"\\/\\/*.lazada.co.id\\\":\\\"1\\\",\\\"\\/\\/*.lazada.com.my\\\":\\\"1\\\",\\\"\\/\\/*.lazada.com.ph\\\":\\\"1\\\",\\\"\\/\\/*.lazada.co.th\\\":\\\"1\\\",\\\"\\/\\/*.lazada.vn\\\":\\\"1\\\",\\\"\\/\\/*.taobao.com\\\":\\\"1\\\",\\\"\\/\\/*.tmall.com\\\":\\\"1\\\",\\\"\\/\\/*.juhuasuan.com\\\":\\\"1\\\",\\\"\\/\\/*.xiami.com\\\":\\\"1\\\",\\\"\\/\\/*.amap.com\\\":\\\"1\\\",\\\"\\/\\/*.taobaocdn.com\\\":\\\"1\\\",\\\"\\/\\/*.alipay.com\\\":\\\"1\\\",\\\"\\/\\/*.etao.com\\\":\\\"1\\\",\\\"\\/\\/*.alibaba.com\\\":\\\"1\\\",\\\"\\/\\/*.aliyun.com\\\":\\\"1\\\",\\\"\\/\\/*.alimama.com\\\":\\\"1\\\",\\\"\\/\\/*.weibo.com\\\":\\\"1\\\",\\\"\\/\\/*.tanx.com\\\":\\\"1\\\",\\\"\\/\\/*.laiwang.com\\\":\\\"1\\\",\\\"\\/\\/*.alicdn.com\\\":\\\"1\\\",\\\"\\/\\/*.mmstat.com\\\":\\\"1\\\",\\\"\\/\\/*.yunos.com\\\":\\\"1\\\",\\\"\\/\\/*.alibaba-inc.com\\\":\\\"1\\\",\\\"\\/\\/*.alitrip.com\\\":\\\"1\\\",\\\"\\/\\/*.aliloan.com\\\":\\\"1\\\",\\\"\\/\\/*.kanbox.com\\\":\\\"1\\\",\\\"\\/\\/*.wirlesshare.com\\\":\\\"1\\\",\\\"\\/\\/*.dingtalk.com\\\":\\\"1\\\",\\\"\\/\\/*.alimei.com\\\":\\\"1\\\",\\\"\\/\\/*.cnzz.com\\\":\\\"1\\\",\\\"\\/\\/*.kuaidadi.com\\\":\\\"1\\\",\\\"\\/\\/*.autonavi.com\\\":\\\"1\\\",\\\"\\/\\/*.m.yintai.com\\\":\\\"1\\\",\\\"\\/\\/*.polyinno.com\\\":\\\"1\\\",\\\"\\/\\/*.spdyidea.com\\\":\\\"1\\\",\\\"\\/\\/*.h5util.com\\\":\\\"1\\\",\\\"\\/\\/*.h5tool.com\\\":\\\"1\\\",\\\"\\/\\/*.5945i.com\\\":\\\"1\\\",\\\"\\/\\/*.miaostreet.com\\\":\\\"1\\\",\\\"\\/\\/*.1688.com\\\":\\\"1\\\",\\\"\\/\\/*.tb.cn\\\":\\\"1\\\",\\\"\\/\\/*.tbcdn.cn\\\":\\\"1\\\",\\\"\\/\\/*.weibo.cn\\\":\\\"1\\\",\\\"\\/\\/*.mashort.cn\\\":\\\"1\\\",\\\"\\/\\/*.uc.cn\\\":\\\"1\\\",\\\"\\/\\/*.fastidea.me\\\":\\\"1\\\",\\\"\\/\\/*.fastidea.cc\\\":\\\"1\\\",\\\"\\/\\/*.juzone.me\\\":\\\"1\\\",\\\"\\/\\/*.juzone.cc\\\":\\\"1\\\",\\\"\\/\\/*.lwurl.to\\\":\\\"1\\\",\\\"\\/\\/*.taobao.net\\\":\\\"1\\\",\\\"\\/\\/*.yao.95095.com\\\":\\\"1\\\",\\\"\\/\\/*.tmall.hk\\\":\\\"1\\\",\\\"\\/\\/*.ahd.so\\\":\\\"1\\\",\\\"\\/\\/*.atb.so\\\":\\\"1\\\",\\\"\\/\\/*.mshare.cc\\\":\\\"1\\\",\\\"\\/\\/*.juhs.me\\\":\\\"1\\\",\\\"\\/\\/*.xianyu.mobi\\\":\\\"1\\\",\\\"\\/\\/*.cainiao-inc.com\\\":\\\"1\\\",\\\"\\/\\/*.cainiao.com\\\":\\\"1\\\",\\\"\\/\\/*.taohua.com\\\":\\\"1\\\",\\\"\\/\\/*.m.jiaoyimao.com\\\":\\\"1\\\",\\\"\\/\\/*.mashangfangxin.com\\\":\\\"1\\\",\\\"\\/\\/*.cainiao-inc.com\\\":\\\"1\\\",\\\"\\/\\/*.im.alisoft.com\\\":\\\"1\\\",\\\"\\/\\/*.100x100w.com\\\":\\\"1\\\",\\\"\\/\\/*.koubei.com\\\":\\\"1\\\",\\\"\\/\\/*.alibabausercontent.com\\\":\\\"1\\\",\\\"\\/\\/*.hemaos.com\\\":\\\"1\\\",\\\"\\/\\/*.jishi.rantu.com\\\":\\\"1\\\",\\\"\\/\\/*.cdn.rantu.com\\\":\\\"1\\\",\\\"\\/\\/*.ishuqi.com\\\":\\\"1\\\",\\\"\\/\\/*.jishi.aligames.com\\\":\\\"1\\\",\\\"\\/\\/*.aligames.com\\\":\\\"1\\\",\\\"\\/\\/*.mp.dfkhgj.com\\\":\\\"1\\\",\\\"\\/\\/*.mp.iuynfg.com\\\":\\\"1\\\",\\\"\\/\\/*.mp.edcdfg.com\\\":\\\"1\\\",\\\"\\/\\/*.mp.asczwa.com\\\":\\\"1\\\",\\\"\\/\\/*.duanqu.com\\\":\\\"1\\\",\\\"\\/\\/*.y.xevddy.com\\\":\\\"1\\\",\\\"\\/\\/*.l.xevddy.com\\\":\\\"1\\\",\\\"\\/\\/*.portalpro.hemaos.com\\\":\\\"1\\\",\\\"\\/\\/*.liangxinyao.com\\\":\\\"1\\\",\\\"\\/\\/*.taopiaopiao.com\\\":\\\"1\\\",\\\"\\/\\/*.fliggy.com\\\":\\\"1\\\",\\\"\\/\\/*.m.edcdfg.com\\\":\\\"1\\\",\\\"\\/\\/*.feizhu.com\\\":\\\"1\\\",\\\"\\/\\/*.youku.com\\\":\\\"1\\\",\\\"\\/\\/*.mybank.cn\\\":\\\"1\\\",\\\"\\/\\/*.alios.cn\\\":\\\"1\\\",\\\"\\/\\/*.alihealth.cn\\\":\\\"1\\\",\\\"\\/\\/*.xixi.fullspeed.cn\\\":\\\"1\\\",\\\"\\/\\/*.image.9game.cn\\\":\\\"1\\\",\\\"\\/\\/*.damai.cn\\\":\\\"1\\\",\\\"\\/\\/*.feizhu.cn\\\":\\\"1\\\",\\\"\\/\\/*.alpay.net\\\":\\\"1\\\",\\\"\\/\\/*.cnzz.net\\\":\\\"1\\\",\\\"\\/\\/*.fliggy.net\\\":\\\"1\\\",\\\"\\/\\/*.feizhu.net\\\":\\\"1\\\",\\\"\\/\\/*.tmall.net\\\":\\\"1\\\",\\\"\\/\\/*.tdd.la\\\":\\\"1\\\",\\\"\\/\\/*.tdd.la\\\":\\\"1\\\",\\\"\\/\\/*.alipay.hk\\\":\\\"1\\\",\\\"\\/\\/*.fliggy.hk\\\":\\\"1\\\",\\\"\\/\\/*.ynuf.aliapp.org\\\":\\\"1\\\",\\\"\\/\\/*.doctoryou.ai\\\":\\\"1\\\",\\\"\\/\\/*.ele.me\\\":\\\"1\\\",\\\"\\/\\/*.alipay.net\\\":\\\"1\\\",\\\"\\/\\/*.wegame-web-daily.uc.test\\\":\\\"1\\\",\\\"\\/\\/*.m.10010.com\\/queen\\/alitrip\\/alipay.html\\\":\\\"1\\\",\\\"\\/\\/*.5317wan.com\\\":\\\"2\\\",\\\"\\/\\/*.guahao.com\\\":\\\"2\\\",\\\"\\/\\/*.wap.wandafilm.com\\\":\\\"2\\\",\\\"\\/\\/*.wrating.com\\\":\\\"2\\\",\\\"\\/\\/*.alipayobjects.com\\\":\\\"2\\\",\\\"\\/\\/*.jmt.wxcsgd.com\\\":\\\"2\\\",\\\"\\/\\/*.mpay.cx580.com\\\":\\\"2\\\",\\\"\\/\\/*.mt.locojoy.com\\\":\\\"2\\\",\\\"\\/\\/*.cpa1.locojoy.com\\\":\\\"2\\\",\\\"\\/\\/*.miiee.com\\\":\\\"2\\\",\\\"\\/\\/*.imaijia.com\\\":\\\"2\\\",\\\"\\/\\/*.h5.edaijia.cn\\\":\\\"2\\\",\\\"\\/\\/*.beta.library.sh.cn\\\":\\\"2\\\",\\\"\\/\\/*.web.chelaile.net.cn\\\":\\\"2\\\",\\\"\\/\\/*.app3.shmzj.gov.cn\\\":\\\"2\\\",\\\"\\/\\/*.bsfw.qingdao.gov.cn\\\":\\\"2\\\",\\\"\\/\\/*.www.hzpolice.gov.cn\\\":\\\"2\\\",\\\"\\/\\/*.www.sxgajj.gov.cn\\\":\\\"2\\\",\\\"\\/\\/*.service.zjzwfw.gov.cn\\\":\\\"2\\\",\\\"\\/\\/*.people.com.cn\\\":\\\"2\\\",\\\"\\/\\/*.hbjg.premier-tech.cn\\\":\\\"2\\\",\\\"\\/\\/*.aliplay.net\\\":\\\"2\\\",\\\"\\/\\/*.ali.hk515.net\\\":\\\"2\\\",\\\"\\/\\/*.tmall.pp.cc\\\":\\\"2\\\"}\"}";
        }

        // Each entry becomes a string property. Because the try surrounds the whole loop, a
        // JSONException stops copying but keeps the entries already put. Example:
        // {"url_rules":"x"} gives {"url_rules":"x"}.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try{
            for(Map.Entry<String,String> m:mapConfig.entrySet())
            {
                jsonObject.put(m.getKey(), m.getValue());
            }
        }catch(JSONException e)
        {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(jsonObject.toString()) ? "" : jsonObject.toString();
    }

    public static String normalizeUrl(String url) {
        return normalizeUrlWithPrefetch(url, false);
    }

    /**
     * Null or empty input is returned as is. Otherwise a logistic detail path gets tracking and
     * prefetch parameters, a survey host gets app info, and then any prefetch parameter is parsed
     * and requested. Any exception returns the input unchanged. Example:
     * "/portal/logistic/detail?orderId=7&packageId=9" with both switches on gains starttime,
     * isfirstload=true on its first visit and a prefetch payload. That payload is read back below
     * in the same call, so the prefetch starts here.
     */
    public static String normalizeUrlWithPrefetch(String url, boolean ignorePrefetch) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (isLogisticDetailUrl(uri)) {
                    uri = buildTrackedUri(uri, ignorePrefetch);
                }
                if (isSurveyUrl(uri)) {
                    uri = appendAppInfoParams(uri);
                }
                // Read whether or not ignorePrefetch was set, so a URL that already carries the
                // parameter still triggers a prefetch when the switch is on.
                String s = uri.getQueryParameter(PrefetchConstants.whPrefetchModule);
                if (PrefetchSwitches.isPrefetchEnabled()) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            // getQueryParameter removes the builder's own encoding layer, and
                            // Uri.decode removes the extra Uri.encode applied in buildTrackedUri.
                            // A parse failure is reported as an alarm, and the URL is still
                            // returned.
                            PrefetchRequestModel hybridRequestQueue = JSON.parseObject(Uri.decode(s), PrefetchRequestModel.class);
                            PrefetchManager.getInstance().requestPrefetchData(hybridRequestQueue);
                        } catch (Exception e) {
                            AppMonitor.Alarm.commitFail(PrefetchConstants.monitorModule, PrefetchConstants.pointRequestPrefetchData, PrefetchConstants.jsonParseFailedMessage, e.getMessage());
                        }
                    }
                }
                return uri.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * "zh" always maps to "zh_CN" whatever the country. Other languages join with the upper-cased
     * country code, so "en" with "sg" gives "en_SG". The tag is sent as the prefetch locale.
     */
    public static String getLocaleTag() {
        String countryCode = CountryLocale.getCountryCode();
        String language = CountryLocale.getLanguageCode();
        String tag;
        if ("zh".equals(language)) {
            tag = "zh_CN";
        } else {
            tag = language + "_" + countryCode.toUpperCase();
        }
        return tag;
    }

    /**
     * Same as buildTrackedUri without skipping, so both cost-time and prefetch parameters can be
     * added.
     */
    public static Uri withTracking(@NonNull Uri uri) {
        return buildTrackedUri(uri, false);
    }

    /**
     * With ignorePrefetch the URI comes back untouched. Otherwise the start time and a first-load
     * flag are appended when cost-time tracking is on, and a prefetch payload is appended when
     * prefetch is on and none is present yet. Any exception returns the original URI.
     */
    public static Uri buildTrackedUri(@NonNull Uri uri, boolean ignorePrefetch) {
        if (ignorePrefetch) {
            return uri;
        }
        try {
            boolean isFirstLoad;
            String path = uri.getPath();
            Uri.Builder builder = uri.buildUpon();
            if (PrefetchSwitches.isAppendCostTimeEnabled()) {
                isFirstLoad = false;
                // The first URI with a given path marks it as loaded, so only that call reports
                // isfirstload=true; later URIs with the same path report false for the rest of the
                // process.
                if (!loadedPaths.contains(path)) {
                    loadedPaths.add(path);
                    isFirstLoad = true;
                }
                builder.appendQueryParameter("starttime", String.valueOf(System.currentTimeMillis()));
                builder.appendQueryParameter("isfirstload", String.valueOf(isFirstLoad));
            }
            // The payload names a fixed API and version and carries orderId and packageId from the
            // same URI. Requiring the parameter to be absent keeps an already tracked URI from
            // getting a second payload.
            if (PrefetchSwitches.isPrefetchEnabled() && TextUtils.isEmpty(uri.getQueryParameter(PrefetchConstants.whPrefetchModule))) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("api", "mtop.lazada.ld.seller.detail");
                jsonObj.put("v", "3.0");
                JSONObject param = new JSONObject();
                param.put("traderOrderId", uri.getQueryParameter("orderId"));
                JSONArray packageIdList = new JSONArray();
                packageIdList.add(uri.getQueryParameter("packageId"));
                param.put("packageIdList", packageIdList);
                param.put("locale", getLocaleTag());
                jsonObj.put("data", param);
                String decodedParam = jsonObj.toJSONString();
                // Encoded here on top of the builder's own encoding; normalizeUrlWithPrefetch
                // undoes it with Uri.decode, so the two sides must change together.
                decodedParam = Uri.encode(decodedParam);
                builder.appendQueryParameter(PrefetchConstants.whPrefetchModule, decodedParam);
            }
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Fills version_name from the app version name and short_code from the login module. Values
     * already in the URL are kept, and on any exception the original uri is returned.
     */
    public static Uri appendAppInfoParams(@NonNull Uri uri) {
        // Both checks read the caller's URI rather than the builder, so each parameter is judged
        // by what was passed in.
        try {
            String versionName = uri.getQueryParameter("version_name");
            Uri.Builder b = uri.buildUpon();
            if (TextUtils.isEmpty(versionName)) {
                b.appendQueryParameter("version_name", UrlUtils2.getAppVersionName(AppContext2.getContext()));
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("short_code"))) {
                b.appendQueryParameter("short_code", LoginModule.getInstance().getSellerShorCode());
            }
            return b.build();
        } catch (Exception ignored) {}
        return uri;
    }

    public static void openPlayStore(Context context, String url) {
        Uri apkUri = Uri.parse("market://details?id=" + Uri.parse(url).getQueryParameter("id"));
        Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ActivityUtils.canResolveActivity(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.startActivity(intent);
        } else {
            //if google play does not exist, open google play in browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(browserIntent);
        }
    }

    /**
     * Substring match on the host, so any host containing the fragment qualifies; a missing or
     * empty host does not.
     */
    public static boolean isSurveyUrl(@NonNull Uri uri) {
        String host = uri.getHost();
        return !TextUtils.isEmpty(host) && host.contains("survey.lazada");
    }

    /**
     * Exact path match, so a trailing slash or a different case does not count as a logistic
     * detail page.
     */
    public static boolean isLogisticDetailUrl(@NonNull Uri uri) {
        return TextUtils.equals(uri.getPath(), "/portal/logistic/detail");
    }

    /**
     * Delegates to UrlUtils2.rewriteQapUrl with no second argument.
     */
    @Override
    public String convertQAP2Http(String qapUrl) {
        return UrlUtils2.rewriteQapUrl(qapUrl, null);
    }

    public static void handleCoreSwitch() {
       prepareUcCore();
    }

    /**
     * Runs both on core switches and from handleCoreSwitch; without UC support the WebViewPool is
     * left alone.
     */
    public static void prepareUcCore() {
        if (!WVCore.getInstance().isUCSupport()) {
            return;
        }
        WebViewPool.getInstance().prepare();
    }

    /**
     * Non-scan overload with requestCode -1, so the URL always takes the in-app path.
     */
    @Override
    public void gotoContainerPage(Context context, String url, String title) {
        gotoContainerPage(context, false, -1, url, title);
    }

    @Override
    public boolean isUCSupport() {
        return WVCore.getInstance().isUCSupport();
    }

    /**
     * Only runs with UC support. Normalizing with ignorePrefetch true adds no tracking or prefetch
     * parameters and serves only the Play Store check. The pool then preloads the URL exactly as
     * passed.
     */
    @Override
    public void preloadUrl(String url) {
        if (!WVCore.getInstance().isUCSupport()) {
            return;
        }
        String finalUrl = normalizeUrlWithPrefetch(url, true);
        if (finalUrl.startsWith("https://play.google.com")) {
            return;
        }
        WebViewPool.getInstance().preload(url);
    }

    @Override
    public void reInitUcCoreIfNeed() {
        UcCoreLoader.reInitUcCore();
    }

    /**
     * Returns false only when CountryLocale reports Vietnam; every other country shows the
     * add-contacts option.
     */
    @Override
    public boolean showAddContacts() {
        return !CountryLocale.isVietnam();
    }
}

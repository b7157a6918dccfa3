/*
 * Sets up the Weex engine and the WindVane web container by registering native modules, components
 * and JS bridge plugins, and keeps their runtime switches in step with remote configuration.
 * Values read through OrangeConfig and RemoteConfigSys under one namespace are copied by the
 * registerTrustedConfig listener into the sSP preferences file, and start-up helpers read those
 * stored values back with fixed defaults. Weex start-up is guarded by the shared weexInitState (0
 * idle, 1 running, 2 done). Callers that arrive while it is 1 are queued in weexInitResultList and
 * told of completion on the UI thread by notifyWeexInitedFinish. WindVane plugin registration has
 * its own guard, isWindVaneInited, and two small reporter classes send the chosen cache version
 * and the multi-process state to the report system.
 */
package com.zalnotra.android.weex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.config.WVLocaleConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVLocPerformanceMonitor;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.packageapp.zipapp.ZipAppDownloaderQueue;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.log.ILog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.LazCaughtCrashMonitor;
import com.zalnotra.android.apm.LazAPMEventSys;
import com.zalnotra.android.apm.LazApmState;
import com.zalnotra.android.apm.OtherApmEventListener;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WComponentsMgr;
import com.zalnotra.android.compat.wvweex.WxWvCompInfo;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.remoteconfig.RemoteConfigListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.remoteconfig.RemoteData;
import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParam;
import com.zalnotra.android.share.api.weex.LazadaShareModule;
import com.zalnotra.android.share.api.windvane.LazadaShareMVPlugin;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.android.weex.constant.UrlUtil;
import com.zalnotra.android.weex.constant.WXVConfig;
import com.zalnotra.android.weex.module.LazadaApplicationModule;
import com.zalnotra.android.weex.module.LazadaEventBusModule;
import com.zalnotra.android.weex.module.LazadaLocationModule;
import com.zalnotra.android.weex.module.LazadaNavigationBarModule;
import com.zalnotra.android.weex.module.LazadaNavigatorModule;
import com.zalnotra.android.weex.module.LazadaUserTrackModule;
import com.zalnotra.android.weex.module.LazadaWeexOpenSysBrowser;
import com.zalnotra.android.weex.ui.mdcomponent.WVCameraComponent;
import com.zalnotra.android.weex.ui.mdcomponent.WXLACheckBox;
import com.zalnotra.android.weex.ui.mdcomponent.WXLAInput;
import com.zalnotra.android.weex.ui.mdcomponent.WXLALottieAnim;
import com.zalnotra.android.weex.ui.mdcomponent.WXLARadioButton;
import com.zalnotra.android.weex.ui.mdcomponent.WXLASwitch;
import com.zalnotra.android.weex.ui.mdcomponent.lottie.WXLottieComponent;
import com.zalnotra.android.weex.ui.mdmoudle.WXLAPicker;
import com.zalnotra.android.weex.utils.AppOpenUtils;
import com.zalnotra.android.weex.utils.WeexFontUtils;
import com.zalnotra.android.weex.web.LazadaDialogWVPlugin;
import com.zalnotra.android.weex.web.LazadaNavigationWVPlugin;
import com.zalnotra.android.weex.web.LazadaNavigatorbarWVPlugin;
import com.zalnotra.android.weex.web.LazadaOpenSysBrowser;
import com.zalnotra.android.weex.web.LazadaPrefetchWVPlugin;
import com.zalnotra.android.weex.web.LazadaTrackerMVPlugin;
import com.zalnotra.android.weex.web.LazadaTradeMVPlugin;
import com.zalnotra.android.weex.web.LazadaWVDebugPlugin;
import com.zalnotra.android.weex.web.LzdFireEventWVPlugin;
import com.zalnotra.android.weex.web.WVScreenRecorderPlugin;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXFileUtils;

import external.prefetch.core.manager.PrefetchXManager;
import external.web.resource.context.WeexAppContext;
import external.web.resource.WeexResourceManager;
import external.web.resource.ResourceUpdateRequest;
import external.web.zcache.ZCacheConfig;
import external.web.zcache.ZCacheInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * weex and h5 init Helper.
 */
public final class LazadaWeexAndWindVaneInit {
    /**
     * Each CONFIG_* key is used twice: as a key under ORANGE_NAME_SPACE in remote config, and as a
     * key in sSP, where registerTrustedConfig stores the last remote value so start-up code can
     * read it without waiting for a fetch.
     */
    public static final String CONFIG_ENABLE_WPK = "enableWPK";
    public static final String CONFIG_ENABLE_TELVOTEC_3 = "enableZCache3";
    public static final String CONFIG_ENABLE_MULTI_PROCESS = "enableMultiProcess";
    public static final String CONFIG_WEB_MULTI_POLICY = "WebMultiPolicy";
    public static final String CONFIG_GPU_MULTI_POLICY = "GpuMultiPolicy";
    public static final String CONFIG_ENABLE_WEEX_NATIVE_ALL = "enableWeexNativeAll";
    public static final String CONFIG_ENBALE_WEEX_NATIVE_V9V10 = "enableWeexNativeV9V10";
    public static final String CONFIG_ENABLE_WEEX_RESOURCE_MANAGER = "enableWeexResourceManager";

    /**
     * Read from the default shared preferences only when Config.TEST_ENTRY is set. In
     * updateUCMultiProcess, 2 forces multi-process, 1 forces single-process, and any other value
     * defers to the remote and stored settings.
     */
    public static final String ENABLE_MULTI_PROCESS_TEST_ENTRY = "EnableMultiProcess_testEntry";

    /**
     * Namespace that registerTrustedConfig listens on. The ORANGE_* and CONFIG_* keys are all read
     * from it, except ORANGE_KEY_MAP_URL, which is read from ORANGE_NAMESPACE_PREFETCHX.
     */
    public static final String ORANGE_NAME_SPACE = "domain_trusted";
    public static final String ORANGE_FORCE_HTML5_DOMMAINS = "forceHtml5Domains";
    public static final String ORANGE_USE_WIDE_VIEW_PORT_DOMAINS = "useWideViewPortDomains";
    public static final String ORANGE_UC4_BLACK_LIST = "uc4BlackList";
    public static final String ORANGE_UC4_BLACK_SUB_STR = "uc4BlackSubUrl";
    public static final String ORANGE_APP_CONFIG_LIST = "appconfiglist";
    public static final String ORANGE_DISABLE_TELVOTEC_URL_LIST_WITHOUT_UC = "disableTelvotecList";
    public static final String ORANGE_DOMAIN_BLACK_LIST = "domainBlackList";
    public static final String ORANGE_VER_BLACK_LIST = "httpsVerBlacklist";
    public static final String ORANGE_HTTPS = "httpsConfig";
    private static final String ORANGE_KEY_MAP_URL = "data_json_mapping_url";
    private static final String ORANGE_NAMESPACE_PREFETCHX = "prefetchx_config";

    /** NULL json array */
    public static final String ORANGE_DEFAULT_DISABLE_TELVOTEC_URL_LIST = "[]";
    /**
     * Default for ORANGE_APP_CONFIG_LIST: a JSON array of two-string arrays, passed unchanged to
     * AppOpenUtils.load when the remote key has no value.
     */
    public static final String ORANGE_DEFAULT_VALUE_CONFIG_LIST = "[[\"kbank.kplus:\",\"com.kasikorn.retail.mbanking.wap\"]]";
    private static final String RAX_FRAMEWORK_JS_URL = "http://h5.m.taobao.com/app/weexservice/module-service.js";
    private static final String SERVICE_NAME = "nukeNormalService";
    private static final String DEFAULT_FONT = "Roboto-Regular";
    private static final String FONT_SUFFIX = "ttf";

    /**
     * Together with DEBUG_URL, these are the intent action and the string extra that receiverDebug
     * checks before pointing Weex at a remote debug proxy.
     */
    private static final String DEBUG_ACION = "com.zalnotra.android.intent.action.DEBUG";
    private static final String DEBUG_URL = "remote_debug_proxy_url";

    /**
     * windvane prefs config
     */
    private static final String SP_WINDVNAE_ORANGE_CACHE =   "SP_WINDVNAE_ORANGE_CACHE";
    /**
     * Preferences file shared by every method here that mirrors remote switches. It is built
     * during class initialization from LazGlobal.sApplication as it is at that moment.
     */
    public static final SharedPrefUtil sSP = new SharedPrefUtil(LazGlobal.sApplication, SP_WINDVNAE_ORANGE_CACHE);
    private static final String TAG = "weex-init";
    private static final String ORANGE_NAMESPACE_PREFETCHX_SWITCH = "weex_adaper_url_intercept";
    private static final String ORANGE_PREFETCH_DEFAULT_MAP_URL = "default";
    /**
     * Becomes true once the prefetch start has been posted, so later updates to the same namespace
     * do not start it again.
     */
    private static volatile boolean mIsInitPrefetchX = false;
    private static final boolean AUTO_INIT_TELVOTEC = false;// 关闭zcache 3.0, 目前不开启。

    /**
     * if windvane is inited.
     */
    private static volatile boolean isWindVaneInited;

    /**
     * weex 初始化回调监听
     */
    private static final IWXStatisticsListener WEEX_LISTENER = new IWXStatisticsListener() {

        // Captured once, when this listener instance is created during class initialization. Every
        // duration below is therefore measured from that moment, not from the start of the event
        // it describes.
        private long startTime = System.currentTimeMillis();

        // Each callback logs, builds a one-key JSON object holding the milliseconds since
        // startTime, and commits it as a success alarm under module "weex", point "weex_init".
        // Only the key changes between callbacks.
        @Override
        public void onException(String errCode, String errMsg, String errDetail) {
            Log.i(TAG, "onException[" + errCode + "][" + errMsg + "][" + errDetail + "]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_engine_init_exception_duration", (System.currentTimeMillis() - startTime));
            jsonObject.put("weex_engine_init_exception_errCode", errMsg);
            jsonObject.put("weex_engine_init_exception_errMsg", errDetail);
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onFirstScreen() {
            Log.i(TAG, "WeexFirstScreen");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_first_screen_duration", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onFirstView() {
            Log.i(TAG, "WeexFirstView");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_first_view_duration", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onHeadersReceived() {
            Log.i(TAG, "WeexHeadersReceived");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_http_headers_received_duration", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onHttpFinish() {
            Log.i(TAG, "WeexHttpFinish");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_engine_init_duration", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onHttpStart() {
            Log.i(TAG, "WeexHttpStart");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_http_start_duration", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onJsFrameworkReady() {
            LLog.i(TAG, "WeexJsFrameworkReady");
            // Marks Weex as initialized with no delay. If initWeex already reached state 2, this
            // returns at once. Otherwise it releases callbacks still queued by initWeex, for
            // example when module registration threw and left the state at 1.
            notifyWeexInitedFinish(0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_jsf_ready_duration", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onJsFrameworkStart() {
            Log.i(TAG, "WeexJsFrameworkStart");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_jsf_start", (System.currentTimeMillis() - startTime));
            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }

        @Override
        public void onSDKEngineInitialize() {
            Log.i(TAG, "WeexSDKEngineInitialize");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("weex_engine_init_duration", (System.currentTimeMillis() - startTime));

            AppMonitor.Alarm.commitSuccess("weex", "weex_init", jsonObject.toJSONString());
        }
    };

    /**
     * Written by the APM event listener in configTelvotec with the value of
     * LazApmState.isBackground(), then passed on to ZipAppDownloaderQueue.
     */
    private static boolean isForeground = false;

    /**
     * One reporter instance each, reused for every report, so parameter values set for one report
     * carry over to the next.
     */
    private static UCMultiProcessReporter mUCMultiProcessReporter = new UCMultiProcessReporter();
    private static TelvoTecVersionReporter mTelvoTecReporter = new TelvoTecVersionReporter();

    //当前是否有正在初始化的
    private static volatile Integer weexInitState = 0;//0:没有初始化  1:正在初始化  2:初始化完毕
    //在初始化weex的队列
    private static CopyOnWriteArrayList<WeexInitCallBack> weexInitResultList = new CopyOnWriteArrayList<>();

    /**
     * Reads the two native-load switches from sSP and logs them; V9V10 defaults to on and the
     * all-pages switch to off. The values have no other effect in this method.
     */
    private static final void configJsNativeLoad() {
        Log.d(TAG, "configJsNativeLoad");
        SharedPrefUtil sp = sSP;
        boolean enableV9V10 = sp.getBoolean(CONFIG_ENBALE_WEEX_NATIVE_V9V10,true);
        boolean enableAll = sp.getBoolean(CONFIG_ENABLE_WEEX_NATIVE_ALL,false);

        Log.d(TAG, " enableV9V10Sp: " + enableV9V10 + " enableAllSp: " + enableAll );
    }

    /**
     * Reads the stored resource-manager switch, which defaults to off. When it is on, asks
     * WeexResourceManager to update module-service.js, the same asset that loadRaxFramework
     * registers, with a null callback.
     */
    private static final void configWeexResouceManager() {
        SharedPrefUtil sp = sSP;
        boolean enableSp = sp.getBoolean(CONFIG_ENABLE_WEEX_RESOURCE_MANAGER, false);
        Log.d(TAG, " enableWeexResource: "+enableSp);
        if(enableSp &&  !TextUtils.isEmpty("YOUR_WEEX_RESOURCE_KEY")){
            WeexResourceManager.getInstance().update(LazGlobal.sApplication, new ResourceUpdateRequest(new ArrayList<String>(Arrays.asList("module-service.js")), "YOUR_WEEX_RESOURCE_KEY"),null);
        }
    }

    /**
     * Initializes TBConfigManager, then subscribes to app-wide APM events. Any Throwable from
     * either step is caught and dropped, so a failure leaves the listener unregistered without
     * reaching the caller.
     */
    private static final void configTelvotec(final Application application) {
        try {
            TBConfigManager.getInstance().init(application);
            // use internal front/background signal
            LazAPMEventSys.getInstance().registerOtherEventListener(new OtherApmEventListener() {
                @Override
                public void onEvent(int event) {
                    // On every event, including ones not handled below, the downloader queue's
                    // background flag is refreshed first.
                    isForeground = LazApmState.isBackground();
                    ZipAppDownloaderQueue.getInstance().setAppBackground(isForeground);
                    //针对monitor为空的情况做处理
                    boolean isEnable = WVMonitorService.getPackageMonitorInterface() != null;

                    // 2: app enters foreground
                    if (event == 2 && isEnable) {
                        // App开始时间
                        long startTime = System.currentTimeMillis();
                        Log.i(TAG, "app active at time : " + startTime);

                        // On entering the foreground, refreshes the WindVane config with the
                        // app-active source before uploading the start time.
                        WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeAppActive);
                        WVMonitorService.getPackageMonitorInterface().uploadStartAppTime(startTime);
                    }

                    // 50: app enters background
                    if (event == 50 && isEnable) {
                        long runTime = System.currentTimeMillis();

                        Log.i(TAG, "app background at time : " + runTime);

                        // Leaving for the background only uploads the timestamp; no config refresh
                        // happens here.
                        WVMonitorService.getPackageMonitorInterface().uploadBackgroundTime(runTime);
                    }
                }
            });
        } catch (Throwable e) {
            // no code
        }
    }

    /**
     * Parses the remote multi-process switch. A missing key gives the default "0", and a
     * non-integer value such as "yes" also ends as 0, because the exception is caught and state
     * keeps its initial 0.
     */
    private static int getEnableMultiProcess() {
        String policy = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_ENABLE_MULTI_PROCESS, "0");
        int state = 0;
        try {
            state = Integer.parseInt(policy);
        } catch (Exception ignore) {
            // ignore
        }
        return state;
    }

    /**
     * Same parsing as getEnableMultiProcess, applied to the GPU policy with default "0".
     */
    private static int getGpuMultiPolicy() {
        String policy = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_GPU_MULTI_POLICY, "0");
        int state = 0;
        try {
            state = Integer.parseInt(policy);
        } catch (Exception ignore) {
            // ignore
        }
        return state;
    }

    /**
     * Builds a bounded text trace: the whole element list rendered as one string and cut to at
     * most 1200 characters, then "\n...\n", then the last element of the trace.
     */
    public static String getStackString(Exception e) {
        try {
            StackTraceElement[] es = e.getStackTrace();
            String s = Arrays.asList(es).toString();
            // Example: 50 frames rendering to 4000 characters give the first 1200 characters plus
            // the last frame. An empty trace makes es[es.length - 1] throw, and the catch then
            // returns the exception message instead.
            return s.substring(0, Math.min(s.length(), 1200)) + "\n...\n" + es[es.length - 1];
        } catch (Exception e1) {
            return e.getMessage();
        }
    }

    /**
     * Reads the WPK switch from remote config. The default is "0", and any value that is not an
     * integer also gives 0.
     */
    public static final int getWPKByOrange() {
        String orangeSwitch = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_ENABLE_WPK, "0");
        int state = 0;
        try {
            state = Integer.parseInt(orangeSwitch);
        } catch (Exception ignore) {
            // ignore
        }
        return state;
    }

    /**
     * Returns true when the stored flag is true or the remote value is exactly 1. Example: stored
     * false with remote 2 gives false; stored false with remote 1 gives true. The final return is
     * reached only when enable is false.
     */
    private static boolean getWPKEnable() {
        boolean enable = sSP.getBoolean(CONFIG_ENABLE_WPK, false);//默认关闭
        int orange = getWPKByOrange();
        LLog.d(TAG, "getWPKEnable() called. orange:" + orange + ", sp:" + enable);
        if (enable || (orange == 1)) {
            return true;
        }
        return enable;
    }

    /**
     * The default is "1" when the key is missing, but an unparsable value gives 0, not 1, because
     * state starts at 0.
     */
    private static int getWebMultiPolicy() {
        String policy = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_WEB_MULTI_POLICY, "1");
        int state = 0;
        try {
            state = Integer.parseInt(policy);
        } catch (Exception ignore) {
            // ignore
        }
        return state;
    }

    /**
     * Returns true only when the remote string is exactly "1". A missing key yields the default
     * "0", and values such as "true" or " 1" give false.
     */
    private static boolean getWeexNativeAll() {
        RemoteData enableConfig = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_ENABLE_WEEX_NATIVE_ALL, "0");
        String enableAll = enableConfig.getDataString();
        Log.d(TAG, "enbaleAll: "+enableAll);
        if(!TextUtils.isEmpty(enableAll) && "1".equals(enableAll)){
            return true;
        }
        return false;
    }

    /**
     * Same rule as getWeexNativeAll, but the default is "1", so a missing key yields true.
     */
    private static boolean getWeexNativeV9V10() {
        RemoteData enableConfig = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE,  CONFIG_ENBALE_WEEX_NATIVE_V9V10, "1");
        String enableV9V10 = enableConfig.getDataString();
        Log.d(TAG, "enableV9V10: "+enableV9V10);
        if(!TextUtils.isEmpty(enableV9V10) && "1".equals(enableV9V10)){
            return true;
        }
        return false;
    }

    /**
     * Same exact-"1" rule, with default "0", so a missing key yields false.
     */
    private static boolean getWeexResourceManagerEnable(){
        RemoteData enableConfig = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_ENABLE_WEEX_RESOURCE_MANAGER, "0");
        String enableWeexResource = enableConfig.getDataString();
        Log.d(TAG, "enableWeexResourceManager: "+enableWeexResource);
        if(!TextUtils.isEmpty(enableWeexResource) && "1".equals(enableWeexResource)){
            return true;
        }
        return false;
    }

    /**
     * Remote cache-3 switch parsed as an int. The default is "1", and an unparsable value gives 0.
     */
    public static final int getTelvoTec3ByOrange() {
        String orangeSwitch = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, CONFIG_ENABLE_TELVOTEC_3, "1");
        int state = 0;
        try {
            state = Integer.parseInt(orangeSwitch);
        } catch (Exception ignore) {
            // ignore
        }
        return state;
    }

    /**
     * Always returns false while AUTO_INIT_TELVOTEC is false. The prefs read and the remote lookup
     * only feed the log line.
     */
    private static boolean getTelvoTec3Enable() {
        boolean enable = sSP.getBoolean(CONFIG_ENABLE_TELVOTEC_3, true);// orange params
        LLog.d(TAG, "getTelvoTec3Enable() called. orange:" + getTelvoTec3ByOrange() + ", sp:" + enable);
        if (!AUTO_INIT_TELVOTEC) {
            return false;
        }
        if (enable) {
            return true;
        }

        return false;
    }

    /**
     * Listens on two namespaces but acts only on updates to ORANGE_NAMESPACE_PREFETCHX. The
     * prefetch engine is initialized and started once the mapping URL key holds anything other
     * than "default". Exceptions thrown inside the listener or during registration are logged.
     */
    private static final void initPrefetchX(final Context context) {
        try {
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE_PREFETCHX, ORANGE_NAMESPACE_PREFETCHX_SWITCH},
                    new OrangeConfigListenerV1() {

                        @Override
                        public void onConfigUpdate(String s, boolean b) {
                            try {
                                if (ORANGE_NAMESPACE_PREFETCHX.equals(s)) {
                                    String url = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE_PREFETCHX, ORANGE_KEY_MAP_URL,
                                            ORANGE_PREFETCH_DEFAULT_MAP_URL);

                                    // The flag is set before posting, so a second update that
                                    // arrives before the posted task has run still skips the
                                    // start.
                                    if (!mIsInitPrefetchX && !ORANGE_PREFETCH_DEFAULT_MAP_URL.equals(url)) {
                                        mIsInitPrefetchX = true;

                                        // init and start run in that order within one task on a
                                        // TaskExecutor thread, off the config callback.
                                        TaskExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                PrefetchXManager.getInstance().init(context);
                                                PrefetchXManager.getInstance().start();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                LLog.e(TAG, " init prefetchx error:", e);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "init prefetchx  error:", e);
        }
    }

    /**
     * On API 28 and above, gives this process's WebView data directory the suffix "laz_survey_".
     * Android accepts this only before any WebView exists in the process, so a failure is logged
     * and reported to LazCaughtCrashMonitor rather than thrown. The UI-thread task posted
     * afterwards only logs.
     */
    public static void initSurvey() {
        if (Build.VERSION.SDK_INT >= 28) {
            Log.i(TAG, "initSurvey() called, process id:" + android.os.Process.myPid());
            try {
                WebView.setDataDirectorySuffix("laz_survey_");
            } catch (Exception e) {
                LLog.e(TAG, "initSurvey", e);
                LazCaughtCrashMonitor.report("survey_set_data_dir_suffix", e.getMessage());
            }
        }
        TaskExecutor.postUI(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "CEMInitializer init().");
            }
        });

    }

    /**
     * 初始化 weex
     *
     * @param application
     */
    public static final void initWeex(Application application) {
        initWeex(application,null);
    }

    /**
     * connect h5 debugger
     */
    private static final void initWindVaneDebug() {
        // Sets up WindVane's JS API, registers the develop-tool plugin, starts monitoring and
        // turns on WindVane logging. The extra steps below run only when EnvUtil.isDebug() is
        // true.
        WVAPI.setup();

        Log.i(TAG, "windvane debug open!!!");
        wvDebugInit();

        WVMonitor.init();

        WindVaneSDK.openLog(true);

        if (EnvUtil.isDebug()) {
            EnvUtil.setOpenSpdyforDebug(true);
            WVLocPerformanceMonitor.setOpenLocPerformanceMonitor(true);
            // The performance monitor is added as a backward-event listener before onEvent(3009)
            // is fired.
            WVEventService.getInstance().addEventListener(WVLocPerformanceMonitor.getInstance(), WVEventService.WV_BACKWARD_EVENT);
            WVEventService.getInstance().onEvent(3009);
        }

    }

    /**
     * init windane
     *
     * @param application
     */
    public static final void initWindane(Application application) {
        // Returns at once after a previous call finished. The flag is set only after all ten
        // plugin registrations complete, so a throw part-way leaves it false and the next call
        // registers every plugin again.
        Log.i(TAG, "initWindane..." + isWindVaneInited);

        if (isWindVaneInited) return;

        try {
            // register plugins
            WVPluginManager.registerPlugin("LANavigator", LazadaNavigationWVPlugin.class);
            WVPluginManager.registerPlugin("LANavigationBar", LazadaNavigatorbarWVPlugin.class);
            WVPluginManager.registerPlugin("LAWVTradeEventHandler", LazadaTradeMVPlugin.class);
            WVPluginManager.registerPlugin("LAAjustTrack", LazadaTrackerMVPlugin.class);
            WVPluginManager.registerPlugin("LAPrefetchWVPlugin", LazadaPrefetchWVPlugin.class);
            WVPluginManager.registerPlugin("LAWVEvent", LzdFireEventWVPlugin.class);
            WVPluginManager.registerPlugin("LAWVShareModule", LazadaShareMVPlugin.class);
            WVPluginManager.registerPlugin("LADialog", LazadaDialogWVPlugin.class);
            WVPluginManager.registerPlugin("WVScreenRecorder", WVScreenRecorderPlugin.class);
            WVPluginManager.registerPlugin("LAMSWebviewJSServices", LazadaOpenSysBrowser.class);

            Log.i(TAG, "initWindVane success！");
            isWindVaneInited = true;

        } catch (Throwable t) {
            Log.e(TAG, "initWindVane", t);
        }

        Log.i(TAG, "initWindVane end");
    }

    /**
     * Chooses between cache 3.0 and 2.0 using getTelvoTec3Enable, then reports the chosen version
     * through mTelvoTecReporter. In the 3.0 branch the ZCache config is filled from WindVane's
     * GlobalConfig, and the locale is set only when WVLocaleConfig has a non-empty current locale.
     */
    private static void initElbeVex() {
        boolean opt = getTelvoTec3Enable();
        Log.d(TAG, "initElbeVex() called. opt=" + opt);

        // Always false under the current AUTO_INIT_TELVOTEC, so this path only reports "2.0".
        if (opt) {
            TaoLog.i("TelvoTec","use TelvoTec 3.0");

            ZCacheConfig config = new ZCacheConfig();
            config.appKey = GlobalConfig.getInstance().getAppKey();
            config.appVersion = GlobalConfig.getInstance().getAppVersion();
            config.context = GlobalConfig.context;
            config.envKey = GlobalConfig.env.getKey();
            if (!TextUtils.isEmpty(WVLocaleConfig.getInstance().mCurrentLocale)) {
                config.locale = WVLocaleConfig.getInstance().mCurrentLocale;
            }
            ZCacheInitializer.init(config);
            Log.d(TAG, "initElbeVex() called finish.");
            // report telvotec v1 or v3.
            mTelvoTecReporter.report("3");
        } else {
            mTelvoTecReporter.report("2.0");
        }
    }

    /**
     * update font
     *
     * @param context
     */
    private static final void setFontFace(Context context) {
        WeexFontUtils.loadFonts(context);
    }

    /**
     * update rax
     */
    private static final void loadRax() {
        // Because loadRaxFrameworkFromNative returns false, every call falls through to loading
        // the framework from assets.
        if (!loadRaxFrameworkFromNative()) loadRaxFramework();
    }

    private static final boolean loadRaxFrameworkFromNative() {
        return false;
    }

    /**
     * 加载js
     */
    private static final void loadRaxFramework() {
        // Loads module-service.js from the Weex application's assets and registers it as a Weex
        // service under SERVICE_NAME with empty options. Any Throwable is logged and not rethrown.
        try {
            String devJsScript = WXFileUtils.loadAsset("module-service.js", WXEnvironment.getApplication());
            Map<String, Object> options = new HashMap<>(1);
            boolean isRegisterServiceResult = WXSDKEngine.registerService(SERVICE_NAME, devJsScript, options);
            Log.d(TAG, "loadRaxFrameworkForNuke:" + isRegisterServiceResult);
        } catch (Throwable t) {
            Log.e(TAG, "loadRaxFrameworkForNuke", t);
        }
    }

    /**
     * notify Weex Inited Finish
     */
    private static void notifyWeexInitResultList() {
        // Its only caller is notifyWeexInitedFinish, so it runs on the UI thread. Each queued
        // callback receives the current state, and then the queue is emptied.
        if (weexInitResultList.size() > 0) {
            List<WeexInitCallBack> snapshotList = weexInitResultList;

            for (WeexInitCallBack weexInitCallBack : snapshotList) {
                weexInitCallBack.onInitStateUpdate(weexInitState);
            }

            weexInitResultList.clear();
        }
    }

    /**
     * Sets the state to 2 at once, so later initWeex calls answer directly. The queued callbacks
     * are delivered on the UI thread after times milliseconds, or posted without delay when times
     * is 0 or less. A second call finds state 2 and does nothing. Example: initWeex passes 3000,
     * so a callback queued during start-up hears 2 about three seconds later.
     */
    private static void notifyWeexInitedFinish(int times) {
        if (weexInitState == 2) return;

        weexInitState = 2;

        if (times > 0) {
            TaskExecutor.postUIDelay(new Runnable() {
                @Override
                public void run() {
                    notifyWeexInitResultList();
                }
            }, times);
        } else {
            TaskExecutor.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyWeexInitResultList();
                }
            });
        }
    }

    private static final void wvDebugInit() {
        // Registers the develop-tool plugin with an extra true argument that the other plugin
        // registrations here do not pass.
        WVPluginManager.registerPlugin("WVDevelopTool", LazadaWVDebugPlugin.class, true);
    }

    /**
     * Acts only when Config.DEBUG is true, the action equals DEBUG_ACION and the proxy URL extra
     * is non-empty. It then turns on Weex debug mode, points Weex at that URL and reloads the
     * engine.
     */
    private final BroadcastReceiver receiverDebug = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String rowData = intent.getStringExtra(DEBUG_URL);
            if (Config.DEBUG && TextUtils.equals(action, DEBUG_ACION) && !TextUtils.isEmpty(rowData)) {
                WXEnvironment.sDebugServerConnectable = true;
                WXEnvironment.sDebugMode = true;
                WXEnvironment.sRemoteDebugProxyUrl = rowData;
                WXSDKEngine.reload();
            }
        }
    };

    /**
     * update orange trust config
     */
    private static final void registerTrustedConfig() {

        // Each update re-reads every key it cares about in the namespace. Each key is handled in
        // its own try block, so a bad value for one key is logged and the others are still
        // applied. updateWxvConfig runs at the end of every update.
        RemoteConfigSys.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE}, new RemoteConfigListener() {
            @Override
            public void onConfigUpdate(String s, RemoteConfigUpdateInfo updateInfo) {

                try {
                    Log.d(TAG, "data from cache:" + updateInfo.isFromCache + " version:" + updateInfo.latestVersion);
                    //update force use h5 urls
                    RemoteData val = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_FORCE_HTML5_DOMMAINS, "");
                    Log.d(TAG, "forceHtml5Domains--->" + val.getDataString());
                    List<String> listVal = val.getDataStringList();
                    // The old list is cleared only inside this check, so an empty or missing
                    // remote list keeps the previous entries instead of wiping them. The same
                    // pattern is used for each domain list below.
                    if (listVal != null && listVal.size() > 0) {
                        UrlUtil.clearForceHost();// clear old trust config
                        for (String sv : listVal) {
                            Log.i(TAG, "add force html5 domain--->" + sv);
                            UrlUtil.addForceHost(sv);
                        }
                    }
                } catch (Throwable e) {
                    LLog.e(TAG, "weex or h5 config trutconfig error:", e);
                }

                try {
                    RemoteData val = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_USE_WIDE_VIEW_PORT_DOMAINS, "");
                    Log.d(TAG, "useWideViewPortDomains--->" + val);
                    List<String> listVal = val.getDataStringList();
                    if (listVal != null && listVal.size() > 0) {
                        UrlUtil.clearUsewideviewportDomain();// clear old trust config
                        for (String sv : listVal) {
                            Log.i(TAG, "add use wide view port domain--->" + sv);
                            UrlUtil.addUsewideviewportDomain(sv);
                        }
                    }
                } catch (Throwable e) {
                    LLog.e(TAG, "weex or h5 config trutconfig error:", e);
                }

                try{
                    RemoteData val = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_UC4_BLACK_LIST, "");
                    Log.d(TAG, "uc4BlackList--->" + val);
                    List<String> listVal = val.getDataStringList();
                    if (listVal != null && listVal.size() > 0) {
                        UrlUtil.clearUCCore4Blacklist();// clear old trust config
                        for (String sv : listVal) {
                            Log.i(TAG, "add uc4BlackList--->" + sv);
                            UrlUtil.addUCCore4Blacklist(sv);
                        }
                    }
                } catch (Throwable e) {
                    LLog.e(TAG, "weex or h5 config trutconfig error:", e);
                }

                try {
                    RemoteData val = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_UC4_BLACK_SUB_STR, "");
                    Log.d(TAG, "uc4BlackSubUrl--->" + val);
                    List<String> listVal = val.getDataStringList();
                    if (listVal != null && listVal.size() > 0) {
                        UrlUtil.clearBlackSubUrl();// clear old trust config
                        for (String sv : listVal) {
                            Log.i(TAG, "add uc4BlackSubUrl--->" + sv);
                            UrlUtil.addBlackSubUrlForU4(sv);
                        }
                    }
                } catch (Exception e) {
                    LLog.e(TAG, "weex or h5 config trutconfig error:", e);
                }

                try {
                    // orange key =appconfiglist
                    String stRemoteData = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_APP_CONFIG_LIST, ORANGE_DEFAULT_VALUE_CONFIG_LIST)
                            .getDataString();
                    // AppOpenUtils receives the raw string, or ORANGE_DEFAULT_VALUE_CONFIG_LIST
                    // when the key is absent.
                    AppOpenUtils.instance().load(stRemoteData);
                } catch (Exception e) {
                    LLog.e(TAG, "weex or h5 config trutconfig error:", e);
                }

                try {

                    // not include uc
                    RemoteData disableData = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_DISABLE_TELVOTEC_URL_LIST_WITHOUT_UC, ORANGE_DEFAULT_DISABLE_TELVOTEC_URL_LIST);
                    // The default is the empty JSON array; an empty result leaves the current
                    // entries in UrlUtil untouched.
                    Log.d(TAG, "disableTelvotecList--->" + disableData.getDataString());
                    List<String> disableList = disableData.getDataStringList();
                    if (disableList != null && disableList.size() > 0) {
                        UrlUtil.clearDisableTelvoTecUrls();// clear old trust config
                        for (String sv : disableList) {
                            UrlUtil.addDisableTelvoTecUrls(sv);
                        }
                    }
                } catch (Exception e) {
                    LLog.e(TAG, "disableTelvotecData error:", e);
                }

                try {
                    RemoteData val = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_DOMAIN_BLACK_LIST, "");
                    Log.d(TAG, "domainBlackList--->" + val);
                    List<String> listVal = val.getDataStringList();
                    if (listVal != null && listVal.size() > 0) {
                        UrlUtil.clearBlackDomainList();// clear old trust config
                        for (String sv : listVal) {
                            Log.i(TAG, "add domainBlackList--->" + sv);
                            UrlUtil.addBlackDomainList(sv);
                        }
                    }
                } catch (Exception e) {
                    LLog.e(TAG, "domainBlackList error:", e);
                }

                try {
                    //Config UC Multi process at here.
                    int enable = getEnableMultiProcess();
                    int webPolicy = getWebMultiPolicy();
                    int gpuPolicy = getGpuMultiPolicy();
                    LLog.i(TAG, "EnableMultiProcess(orange ==> SP): ---> " + enable + " webMultiPolicy: ---> " + webPolicy +
                            ", gpuMultiPolicy: ---> " + gpuPolicy);
                    SharedPrefUtil sp = sSP;
                    sp.putInt(CONFIG_ENABLE_MULTI_PROCESS, enable);
                    sp.putInt(CONFIG_WEB_MULTI_POLICY, webPolicy);
                    sp.putInt(CONFIG_GPU_MULTI_POLICY, gpuPolicy);
                } catch (Exception e) {
                    LLog.e(TAG, "EnableMultiProcess error:", e);
                }

                try {
                    //Update SP config on each on listener call back
                    boolean enableV9V10 = getWeexNativeV9V10();
                    boolean enableAll = getWeexNativeAll();
                    Log.d(TAG, "EnableWeexNativeV9V10(orange ==> SP): ---> "+enableV9V10+" EnableWeexNativeAll : ---> "+enableAll);
                    SharedPrefUtil sp = sSP;
                    sp.putBoolean(CONFIG_ENBALE_WEEX_NATIVE_V9V10, enableV9V10);
                    sp.putBoolean(CONFIG_ENABLE_WEEX_NATIVE_ALL, enableAll);

                } catch (Exception e) {
                    Log.e(TAG, "EnableWeexNative error:", e);
                }

                try {
                    //Update sp config when listener call back
                    boolean enableResouce = getWeexResourceManagerEnable();
                    Log.d(TAG,"EnableWeexResourceManager(orange ==> SP): ---> "+enableResouce);
                    SharedPrefUtil sp = sSP;
                    sp.putBoolean(CONFIG_ENABLE_WEEX_RESOURCE_MANAGER,enableResouce);
                }catch(Exception e){
                    Log.e(TAG,"EnableWeexNative error:", e);
                }

                try {
                    // Stored as true only when the remote value is exactly 1. getTelvoTec3Enable
                    // reads this key with default true, so before the first update the stored flag
                    // reads as true.
                    boolean enableTelvotec = false;
                    if ((getTelvoTec3ByOrange() == 1)) {
                        enableTelvotec = true;
                    }
                    LLog.i(TAG, "Enable ElbeVex ==>" + enableTelvotec);
                    sSP.putBoolean(CONFIG_ENABLE_TELVOTEC_3, enableTelvotec);
                } catch (Exception e) {
                    LLog.e(TAG, "Enable Elbevex error:", e);
                }

                //This config for WPK
                try {
                    // Same exact-1 rule for WPK. getWPKEnable later ORs this stored flag with a
                    // fresh remote read.
                    boolean enableWPK = false;
                    if ((getWPKByOrange() == 1)) {
                        enableWPK = true;
                    }
                    LLog.i(TAG, "Enable WPK ==>" + enableWPK);
                    sSP.putBoolean(CONFIG_ENABLE_WPK, enableWPK);
                } catch (Exception e) {
                    LLog.e(TAG, "Enable WPK error:", e);
                }

                // Runs on every update, so the request and bridge schemes follow changes to the
                // remote blacklist and https config.
                updateWxvConfig();
            }
        });

        // Overwrites WindVane's static server domain pattern once, when the listener is
        // registered. Because it is outside the update callback, remote updates never change it.
        WVServerConfig.DOMAIN_PATTERN = "^(https?:)?\\/\\/(([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|xiami|amap|taobaocdn|alipay|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat|yunos|alibaba-inc|alitrip|aliloan|kanbox|wirlesshare|dingtalk|alimei|cnzz|kuaidadi|autonavi|m\\.yintai|polyinno|spdyidea|h5util|h5tool|5945i|miaostreet|1688|cainiao|taohua|m\\.dfkhgj|m\\.edcdfg|liangxinyao|taopiaopiao|fliggy|feizhu|mashangfangxin|youku|im\\.alisoft)\\.com|(tb|tbcdn|weibo|mashort|mybank|ba\\.ugame\\.uc|game\\.uc|feizhu)\\.cn|(fastidea|juzone)\\.(me|cc)|lwurl\\.to|(taobao|alipay|cnzz|fliggy|feizhu)\\.net|tdd\\.la|yao\\.95095\\.com|(tmall|alipay|fliggy)\\.hk|ahd\\.so|atb\\.so|mshare\\.cc|juhs\\.me|xianyu\\.mobi|ynuf\\.aliapp\\.org|lazada\\.co\\.id|lazada\\.co\\.th|lazada\\.com|lazada\\.com\\.id|lazada\\.com\\.my|lazada\\.com\\.ph|lazada\\.com\\.vn|lazada\\.id|lazada\\.ph|lazada\\.sg|lazada\\.vn|lel\\.asia|lex\\.co\\.id)([?#/].*)?)$";
    }

    /**
     * Three-way gate on weexInitState. In state 2 the callback gets 2 and the method returns. In
     * state 1 the callback gets 1 and is queued for the later 2. In state 0 the method moves to 1
     * and does the work. A null callback is accepted in every case. If a registration throws, the
     * state stays 1 and queued callbacks wait for onJsFrameworkReady.
     */
    public static final void initWeex(Application app, WeexInitCallBack callBack) {

        Log.i(TAG, "initWeex start...:" + weexInitState);

        if (2 == weexInitState) {
            if (callBack != null) {
                callBack.onInitStateUpdate(weexInitState);
            }
            return;
        }

        if (1 == weexInitState) {
            if (callBack != null) {
                callBack.onInitStateUpdate(weexInitState);
                weexInitResultList.add(callBack);
            }
            return;
        }
        // Set before any registration, so a call that arrives after this point is queued instead
        // of starting a second round of registration.
        weexInitState = 1;

        try {
            // Language, region and fonts are set before any module or component is registered.
            // Passing true reloads the engine only if it is already initialized.
            updateI18n(app, true);

            WXSDKEngine.registerModule("navigator", LazadaNavigatorModule.class);
            WXSDKEngine.registerModule("navigationBar", LazadaNavigationBarModule.class);
            WXSDKEngine.registerModule("location", LazadaLocationModule.class);
            WXSDKEngine.registerModule("userTrack", LazadaUserTrackModule.class);
            WXSDKEngine.registerModule("eventBus", LazadaEventBusModule.class);

            WXSDKEngine.registerComponent("lainput", WXLAInput.class);
            // lapicker is registered as a module, unlike the neighbouring la-prefixed input and
            // toggle entries, which are components.
            WXSDKEngine.registerModule("lapicker", WXLAPicker.class);
            WXSDKEngine.registerComponent("laradiobutton", WXLARadioButton.class);
            WXSDKEngine.registerComponent("laswitch", WXLASwitch.class);
            WXSDKEngine.registerComponent("lacheckbox", WXLACheckBox.class);
            WXSDKEngine.registerComponent("lazLottieView", WXLALottieAnim.class);
            WXSDKEngine.registerComponent("lottie", WXLottieComponent.class);
            WXSDKEngine.registerModule("LAWXShareModule", LazadaShareModule.class);
            WXSDKEngine.registerModule("LazAppModule", LazadaApplicationModule.class);
            WXSDKEngine.registerModule("msweexJSServices", LazadaWeexOpenSysBrowser.class);

            //register for lazada
            WXSDKEngine.registerComponent("preview-camera", WVCameraComponent.class);

            notifyWeexInitedFinish(3000);
        } catch (Throwable t) {
            Log.e(TAG, "initAliweex ", t);
        }

        Log.i(TAG, "initWeex end");
    }

    /**
     * Turns on WindVane logging and routes TaoLog output through WindVaneLogProxy into LLog.
     */
    public static final void openLog() {
        WindVaneSDK.openLog(true);
        TaoLog.setImpl(new WindVaneLogProxy());
    }

    /**
     * Registers the extra Weex modules, then the extra components, that WComponentsMgr lists. Each
     * registration has its own try, so a failing entry is logged and the loop continues with the
     * next one.
     */
    private static void regOtherWX() {
        List<WxWvCompInfo> wxList = WComponentsMgr.instance().getWeexModules();
        for (WxWvCompInfo wi : wxList) {
            try {
                WXSDKEngine.registerModule(wi.key, wi.cls);
                Log.d(TAG, String.format("register wx module:%s, bundle:%s", wi.key, wi.bundleName));
            } catch (Exception e) {
                LLog.e(TAG, "reg other modules error1！:", e);
            }
        }

        List<WxWvCompInfo> wxComponentList = WComponentsMgr.instance().getWeexComponents();

        for (WxWvCompInfo wi : wxComponentList) {
            try {
                WXSDKEngine.registerComponent(wi.key, wi.cls);
                Log.d(TAG, String.format("register wx component:%s, bundle:%s", wi.key, wi.bundleName));
            } catch (Exception e) {
                LLog.e(TAG, "reg other modules error1！:", e);
            }
        }
    }

    /**
     * Same per-entry pattern for the WindVane plugins listed by WComponentsMgr: a failure is
     * logged and the remaining plugins are still registered.
     */
    private static void regOtherWvPlugin() {
        List<WxWvCompInfo> plugins = WComponentsMgr.instance().getWVPlugin();
        for (WxWvCompInfo wi : plugins) {
            try {
                WVPluginManager.registerPlugin(wi.key, wi.cls);
                Log.d(TAG, String.format("register wv plugin:%s, bundle:%s", wi.key, wi.bundleName));
            } catch (Exception e) {
                LLog.e(TAG, "reg other plugin error！:", e);
            }
        }
    }

    /**
     * Reads the policies from sSP, defaulting to web 1 and gpu 0. It reports state 1 with those
     * policies, then applies them to WVCoreSettings.
     */
    private static void useMultiProcess() {
        LLog.w(TAG, "use [Multi] Process.");
        SharedPrefUtil sp = sSP;
        int web = sp.getInt(CONFIG_WEB_MULTI_POLICY, 1);
        int gpu = sp.getInt(CONFIG_GPU_MULTI_POLICY, 0);
        mUCMultiProcessReporter.withPolicy(web, gpu).report(1);

        WVCoreSettings.setWebMultiPolicy(web);
        WVCoreSettings.setGpuMultiPolicy(gpu);
        LLog.i(TAG, "webPolicy:" + web + ", gpuPolicy:" + gpu);
    }

    /**
     * Reports state 0 only. The policy parameters keep whatever withPolicy last set, or "-1" if it
     * never ran, and WVCoreSettings is not touched.
     */
    private static void useSingleProcess() {
        LLog.w(TAG, "use [Single] Process.");
        mUCMultiProcessReporter.report(0);
    }

    /**
     * Priority, highest first: a test-entry value of 2 forces multi-process and 1 forces
     * single-process. Otherwise a remote value of 1 or a stored value of 1 picks multi-process.
     * Example: remote 0, stored 1 and test entry 0 give multi-process; test entry 1 gives
     * single-process whatever the other two are.
     */
    private static void updateUCMultiProcess() {

        int enable = getEnableMultiProcess();
        SharedPrefUtil sp = sSP;
        int enableSp = sp.getInt(CONFIG_ENABLE_MULTI_PROCESS, 0);
        int testEntry = 0;
        // Read only when Config.TEST_ENTRY is true, so in other builds testEntry stays 0 and
        // cannot force either mode.
        if (Config.TEST_ENTRY) {
            testEntry = PreferenceManager.getDefaultSharedPreferences(WeexAppContext.getContext()).getInt(ENABLE_MULTI_PROCESS_TEST_ENTRY, 0);
        }
        LLog.i(TAG, "EnableMultiProcess, orange: ---> " + enable + ", sp: --->" + enableSp + ", spTestEntry: --->" + testEntry);
        if (testEntry == 2) {
            LLog.w(TAG, "Force Multi-Process");
            useMultiProcess();
        } else if (testEntry == 1) {
            LLog.w(TAG, "Force Single-Process");
            useSingleProcess();
        } else if ((enable == 1) || enableSp == 1) {
            useMultiProcess();
        } else {
            useSingleProcess();
        }
    }

    /**
     * 更新web and weex 配置请求方式
     */
    private static final void updateWxvConfig() {
        try {
            boolean isForce = false;
            // The blacklist is matched against the raw string: "*", or any occurrence of the SDK
            // number in it, forces both schemes to http and skips the https config. Example: with
            // the default list, SDK 19 forces http. SDK 30 has no match, so the https config is
            // read, and its default "1,0" gives https for requests and http for the bridge.
            String blackList = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_VER_BLACK_LIST, "17,18,19,20");
            // An empty blacklist leaves isForce false, so neither scheme is changed and the
            // current values stay.
            if (!TextUtils.isEmpty(blackList)) {
                int sdk = Build.VERSION.SDK_INT;
                Log.d(TAG, "init sdk =" + sdk + " blackList=" + blackList);
                if (TextUtils.equals(blackList, "*") || blackList.contains(String.valueOf(sdk))) {
                    //https use http
                    WXVConfig.REQUEST_SCHEME = "http";
                    WXVConfig.BRIDGE_SCHEME = "http";
                    isForce = false;
                    Log.d(TAG, "force http ");
                } else {
                    isForce = true;
                }
            }
            if (isForce) {
                String httpsCf = OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_HTTPS, "1,0");
                Log.d(TAG, "httpsConfig =" + httpsCf);
                if (!TextUtils.isEmpty(httpsCf)) {
                    String[] cfs = httpsCf.split(",");
                    // Needs at least two comma-separated fields. A single value such as "1" is
                    // logged, and both schemes keep their previous values. Fields after the second
                    // are ignored.
                    if (cfs.length >= 2) {
                        WXVConfig.REQUEST_SCHEME = TextUtils.equals("1", cfs[0]) ? "https" : "http";
                        WXVConfig.BRIDGE_SCHEME = TextUtils.equals("1", cfs[1]) ? "https" : "http";
                    } else {
                        Log.e(TAG, "httpsConfig  error config=" + httpsCf);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "updateWxvConfig", e);
        }

        // Logs the schemes finally in effect, including when a Throwable ended the update early.
        Log.e(TAG, "httpsConfig request =" + WXVConfig.REQUEST_SCHEME + " bridge=" + WXVConfig.BRIDGE_SCHEME);
    }

    /**
     * Shorthand that reloads the engine whenever it is already initialized.
     */
    public static final void updateI18n(Context context) {
        updateI18n(context, true);
    }

    /**
     * ui update local config
     *
     * @param context
     * @param isUpdateRightNow update the configs right now
     */
    public static final void updateI18n(Context context, boolean isUpdateRightNow) {

        // Pushes the current language tag and region code into Weex custom options, then reloads
        // fonts. The engine reload follows only when isUpdateRightNow is true and the engine is
        // already initialized, so a call made before initialization only sets the options.
        I18NMgt mgtInstance = I18NMgt.getInstance(context);
        Log.i("updateI18n", "weex--->" + mgtInstance.getI18nJSONStr());

        WXEnvironment.addCustomOptions("_i18n_.language", mgtInstance.getENVLanguage().getTag());
        WXEnvironment.addCustomOptions("_i18n_.regionID", mgtInstance.getENVCountry().getCode());

        //set font
        setFontFace(context);

        if (isUpdateRightNow && WXSDKEngine.isInitialized()) {
            //重新加载引擎
            WXSDKEngine.reload();
        }
    }

    /**
     * Holds one ReportParam in a fixed one-element list. Each report overwrites that value and
     * sends the whole list under module "laz_telvotec", point "telvotec_status".
     */
    public static class TelvoTecVersionReporter {
        public static final String TAG = "weex-init TelvoTec";
        private static final String REPORT_MODULE = "laz_telvotec";
        private static final String REPORT_POINT = "telvotec_status";
        private static final String TELVOTEC_VERSION = "TelvoTecVersion";
        private final ReportParam telvotecVersionParam = new ReportParam(TELVOTEC_VERSION, "0");
        private final ArrayList<ReportParam> list = new ArrayList<>();

        public TelvoTecVersionReporter() {
            list.add(telvotecVersionParam);
        }

        public void report(String version) {
            LLog.v(TAG, "report with ver:" + version);
            telvotecVersionParam.value = version;
            LazReportSys.getDefaultExecutor().report(REPORT_MODULE, REPORT_POINT, list);
        }
    }

    /**
     * Keeps three ReportParams in a fixed list, starting at "0", "-1" and "-1". withPolicy sets
     * the two policy values and returns this so it can chain into report, which sets the enable
     * value and sends all three. Values persist between calls.
     */
    public static class UCMultiProcessReporter {
        public static final String TAG = "weex-init UCMultiProcess";
        public static final String REPORT_MODULE = "laz_windvane_uc_multi_core";
        public static final String REPORT_POINT = "uc_multi_process_state";
        private static final String ENABLE_STATE = "enableState";
        private static final String WEB_MULTI_POLICY = "webMultiPolicy";
        private static final String GPU_MULTI_POLICY = "gpuMultiPolicy";

        private final ReportParam enableParam = new ReportParam(ENABLE_STATE, "0");
        private final ReportParam webPolicyParam = new ReportParam(WEB_MULTI_POLICY, "-1");
        private final ReportParam gpuPolicyParam = new ReportParam(GPU_MULTI_POLICY, "-1");

        private final ArrayList<ReportParam> list = new ArrayList<>();

        public UCMultiProcessReporter() {
            list.add(enableParam);
            list.add(webPolicyParam);
            list.add(gpuPolicyParam);
        }

        public void report(int enableValue) {
            LLog.v(TAG, "report with enable:" + enableValue);
            enableParam.value = String.valueOf(enableValue);
            LazReportSys.getDefaultExecutor().report(REPORT_MODULE, REPORT_POINT, list);
        }

        public UCMultiProcessReporter withPolicy(int web, int gpu) {
            LLog.v(TAG, "withPolicy() called with: web = [" + web + "], gpu = [" + gpu + "]");
            webPolicyParam.value = String.valueOf(web);
            gpuPolicyParam.value = String.valueOf(gpu);
            return this;
        }

    }

    /**
     * Forwards every WindVane log call to LLog with the same tag, message and throwable. The
     * constructor is private, so instances are created only inside this class, as openLog does.
     */
    public static class WindVaneLogProxy implements ILog {
        private WindVaneLogProxy() {
        }

        @Override
        public void d(String tag, String msg) {
            LLog.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            LLog.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            LLog.i(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            LLog.v(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            LLog.w(tag, msg);
        }

        @Override
        public void d(String tag, String msg, Throwable tr) {
            LLog.d(tag, msg, tr);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            LLog.e(tag, msg, tr);
        }

        @Override
        public void i(String tag, String msg, Throwable tr) {
            LLog.i(tag, msg, tr);
        }

        @Override
        public void v(String tag, String msg, Throwable tr) {
            LLog.v(tag, msg, tr);
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            LLog.w(tag, msg, tr);
        }

        @Override
        public boolean isLogLevelEnabled(int level) {
            // Reports every level as enabled, leaving any filtering to LLog.
            return true;
        }
    }

}

/*
 * Hosts one mini app per activity instance and ties its launch and exit to a host process through
 * IPC messages. onCreate checks the launch intent and reads the StartClientBundle start parameters
 * into public fields. It then builds an ActivityHelper whose createAppContext override assembles
 * the app context, inflates the layout, starts the helper, creates the container helper and
 * registers a login receiver. Every later lifecycle callback forwards to activityHelper and
 * containerHelper only when they are non-null, because onCreate can return before either exists.
 * finish, finishAndRemoveTask and moveTaskToBack each send the close message to the server first,
 * then tear down or background the app and apply the exit animation.
 */
package com.alibaba.triver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.activity.StartAction;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcClientUtils;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.garbero.c_2;
import com.alibaba.triver.app.GarberoLoadingController;
import com.alibaba.triver.broadcast.TriverUccLoginReceiver;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.GarberoContainerHelper;
import com.alibaba.triver.fragment.TaobaoShopHierarchyManager;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.lazada.IFoldingDeviceManager;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.point.GarberoAnalyticsPoint;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IReloadable;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.proxy.impl.DefaultPermissionRequestProxyImpl;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.logger.InitializerPrinter;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.zalnotra.android.appbundle.AppBundle;
import com.shop.sellercenter.R;
import com.taobao.accs.client.GlobalClientInfo;
import com.ut.mini.UTAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import tms.common.ThreadSafeFlag;
import app.widget.config.ZalvoVexController;
import app.launch.LaunchMonitor;
import app.lifecycle.AppContextImpl;
import app.lifecycle.AppExitAction;
import app.trace2.LaunchTracer;
import app.tracker.AppNodeTracker;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.util3.LocaleHelper;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils2;

/**
 * Activity that hosts a Garbero mini app.
 */
public class GarberoActivity extends FragmentActivity implements IPageCount {
    private static final String TAG = "GarberoActivity";

    /**
     * Starts as the "record_id" intent extra. It is overwritten by "_talrenor_appid" from the
     * start params whenever that bundle exists, and can become null if the key is missing. It is
     * sent with startToken in every close and launch-fail message.
     */
    public String appId;
    /**
     * Read from the "record_token" extra, defaulting to -1 when absent, and passed unchanged to
     * the server with each close and launch-fail message.
     */
    public long startToken;
    public boolean pendingFinish = false;
    /**
     * Stays null when onCreate exits early on a failed check, which is why each forwarding
     * callback and getApp test it first.
     */
    public ActivityHelper activityHelper;
    /**
     * Read from the start params with a default of false; when true, onDestroy broadcasts a
     * "cancel" target-app status for appId.
     */
    public boolean needTargetAppStatus;
    public String channelInfo;
    /**
     * From the "ori_url" start param. It decides the shop pause/resume broadcasts, the back-key
     * wait in onKeyDown, the full-screen check, and the shop flag when createAppContext has to
     * rebuild the container.
     */
    public String originUrl;
    /**
     * Created only after activityHelper.onCreate has run, so null checks in pause, resume, result
     * and close paths cover an early return from onCreate.
     */
    public GarberoContainerHelper containerHelper;
    /**
     * Wall-clock time taken in onCreate and later stored on the app under "startContainerTime" by
     * createAppContext.
     */
    public long containerStartTime = 0L;
    /**
     * First built in onCreate from the intent's data URL; createAppContext rebuilds it from
     * originUrl only if it is still null, then attaches it to the app as data.
     */
    public com.alibaba.triver.container.ContainerInfo container;
    /**
     * Registered near the end of onCreate and unregistered in onDestroy only if it was created, so
     * an early return never leads to unregistering a receiver that was never registered.
     */
    public TriverUccLoginReceiver uccLoginReceiver;

    /**
     * Being a set, registering the same callback twice keeps one entry. Iteration order is not
     * fixed, so when several callbacks would intercept, which one consumes the key is not defined.
     */
    public Set<OnBackKeyCallback> backKeyCallbacks = Collections.synchronizedSet(new HashSet<OnBackKeyCallback>());
    /**
     * Starts at 0, so the first pageCountIncrement call returns 1.
     */
    public volatile int pageCount = 0;
    /**
     * 1 only when the "_loading_type" start param is exactly "1"; any other value, or none, gives
     * 0. It is passed to the loading controller.
     */
    public int loadingType;
    public static boolean sCachedFlag;
    /**
     * Set when the instance is constructed; onKeyDown measures the back-key wait window from this
     * moment.
     */
    public long createTime = System.currentTimeMillis();
    public long startElapsedTime;

    /**
     * Returning true consumes the back key event, and dispatchKeyEvent stops at the first callback
     * that does so.
     */
    public interface OnBackKeyCallback {
        boolean interceptBackKey(KeyEvent event);
    }

    /**
     * Applies the helper's locale unless the config value "i18nEnable" is exactly "true". For
     * example, "" or "false" applies it, and a missing config proxy skips it. Failures of
     * AppBundle.installActivity are swallowed so the activity still attaches.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null && !"true".equals(configProxy.getConfigsByGroupAndName("garbero_common_config", "i18nEnable", ""))) {
            LocaleHelper.getInstance().applyLocaleToActivity(this);
        }
        startElapsedTime = SystemClock.elapsedRealtime();
        try {
            AppBundle.INSTANCE.installActivity(this);
        } catch (Exception e) {
        }
    }

    /**
     * Runs the launch in four phases: early checks, intent parsing into fields, helper creation
     * with layout inflation, and post-creation setup. Any failure in parsing finishes the activity
     * and returns before activityHelper is assigned.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            boolean isFinishOnUcNotReady = ZalvoVexController.shouldFinishActOnUcNotReady(this);
            RVLogger.d(TAG, "onCreate,finishActOnUCNotReady:" + isFinishOnUcNotReady);
            // The activity is finished before any setup only when the switch is on and
            // isUCSupport() is false; exceptions here are logged and the launch carries on.
            if (isFinishOnUcNotReady) {
                boolean ucSupport = WVCore.getInstance().isUCSupport();
                RVLogger.d(TAG, "onCreate,finishActOnUCNotReady,isUCSupport:" + ucSupport);
                if (!ucSupport) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onCreate,finishActOnUCNotReady,e:" + e);
        }
        //离线性能监测
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Container", "GarberoActivity Start");
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        c_2.i(getApplication());
        KVStorageProxy persistProxy = RVProxy.get(KVStorageProxy.class);
        // Reload runs only when the storage proxy implements IReloadable; other implementations
        // are used as they are.
        if (persistProxy instanceof IReloadable) {
            ((IReloadable) persistProxy).reload();
        }
        containerStartTime = System.currentTimeMillis();
        try {
            // The service is registered only when IDE push is on and no service is registered
            // under that name yet, so repeat launches do not re-register; any Throwable is only
            // logged.
            if (ZalvoVexController.isIdePushEnabled()
                    && GlobalClientInfo.getInstance(this).getService("taobao-mini-application") == null) {
                GlobalClientInfo.getInstance(this).registerService("taobao-mini-application", "com.alibaba.triver.TRACCSService");
            }
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // A non-empty stored edition code replaces the resources' locale with new Locale(code);
        // for example "en" yields Locale("en"). Because this runs after attachBaseContext, the
        // stored code takes precedence there.
        String editionCode = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_KEY_SELECTED_EDITION_CODE", "");
        if (!TextUtils.isEmpty(editionCode)) {
            Resources resources = this.getResources();
            if (resources != null) {
                Configuration config = resources.getConfiguration();
                if (config != null) {
                    config.locale = new Locale(editionCode);
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                }
            }
        }
        Intent intent = getIntent();
        StartClientBundle startParamsBundle = null;
        Bundle bundle = null;
        try {
            // The class loader must be set before reading the parcelable so StartClientBundle can
            // be unmarshalled. If anything here throws, such as missing extras, the error is
            // logged and both locals stay null, which the startParamsBundle check below turns into
            // a failed launch.
            intent.getExtras().setClassLoader(getClassLoader());
            startParamsBundle = (StartClientBundle) BundleUtils.getParcelable(intent.getExtras(), "talrenorStartBundle");

            if (startParamsBundle != null) {
                bundle = startParamsBundle.startParams;
            }
            IDarkModeProxy iDarkModeProxy = RVProxy.get(IDarkModeProxy.class);
            if (iDarkModeProxy != null && bundle != null ) {
                // Only when both the dark-mode proxy and the start params exist is "colorScheme"
                // set to "dark" or "light".
                bundle.putString("colorScheme", iDarkModeProxy.isDarkModeEnable(this) ? "dark" : "light");
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }
        // Final copies so the anonymous ActivityHelper below can capture them.
        final StartClientBundle startClient = startParamsBundle;
        final Bundle startParams = bundle;
        // The printer is set before init so init's output goes through it.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(getApplication());
        // Reset to false here and then set from the scene params once they are parsed, so a
        // previous launch's value does not carry over.
        RVProxy.get(IGarberoToolsProxy.class).setToolsOpen(false);
        try {

            if (intent == null) {
                ToastUtils2.showShortToast(GarberoActivity.this, getString(R.string.garbero_system_error));
                // A root activity uses finishAndRemoveTask so no empty task is left behind. Both
                // overrides send the close message themselves.
                if (isTaskRoot()) {
                    RVLogger.e(TAG, "intent is null, finishAndRemoveTask");
                    finishAndRemoveTask();
                } else {
                    RVLogger.e(TAG, "intent is null, finish");
                    finish();
                }
                return;
            }
            intent.setExtrasClassLoader(getClassLoader());
            startToken = intent.getLongExtra("record_token", -1L);
            appId = intent.getStringExtra("record_id");
            String intentUrl = intent.getDataString();

            // The second argument is true unless the intent's data URL is a shop URL.
            container = new com.alibaba.triver.container.ContainerInfo(GarberoActivity.this, !GarbeRoUrlUtils.isShopUrl(intentUrl), appId, intentUrl);
            RemoteLogUtils.reportAppEvent( "Garbero/Launch/Container", "ACTIVITY_CREATE",AppManagerUtils.getSessionId(bundle), appId, null);

            // Missing extras are a failed launch: the activity closes and both the close and
            // launch-fail messages go to the server with the current appId and token.
            if (intent.getExtras() == null) {
                ToastUtils2.showShortToast(GarberoActivity.this, getString(R.string.garbero_system_error));
                if (isTaskRoot()) {
                    RVLogger.e(TAG, "startClientBundle is null, finishAndRemoveTask");
                    finishAndRemoveTask();
                } else {
                    RVLogger.e(TAG, "startClientBundle is null, finish");
                    finish();
                }

                sendAppCloseMsg(appId, startToken);
                sendAppLaunchFailMsg(appId, startToken);
                return;
            }
            intent.getExtras().setClassLoader(getClassLoader());

            if (startParamsBundle == null) {
                ToastUtils2.showShortToast(GarberoActivity.this, getString(R.string.garbero_system_error));
                if (isTaskRoot()) {
                    RVLogger.e(TAG, "startClientBundle is null, finishAndRemoveTask");
                    finishAndRemoveTask();
                } else {
                    RVLogger.e(TAG, "startClientBundle is null, finish");
                    finish();
                }
                sendAppCloseMsg(appId, startToken);
                sendAppLaunchFailMsg(appId, startToken);
                return;
            }
            if (bundle != null) {
                try {
                    // Analytics start only in debuggable builds and when "enableAnalytics" is not
                    // set to false, with a default of true. Any Throwable is ignored so analytics
                    // cannot abort the launch.
                    if (CommonUtils2.isDebuggable(this) && bundle.getBoolean("enableAnalytics", true)) {
                        ExtensionPoint.as(GarberoAnalyticsPoint.class).create().onStartSuccess(this, bundle);
                    }
                } catch (Throwable e) {
                }
                needTargetAppStatus = bundle.getBoolean("needTargetAppStatus", false);
                channelInfo = bundle.getString("chInfo");
                String loadPageLimit = bundle.getString("_loading_type");
                // Example: "1" gives 1; "0", "2" or null gives 0.
                loadingType = "1".equals(loadPageLimit) ? 1 : 0;
                appId = bundle.getString("_talrenor_appid");
                originUrl = bundle.getString("ori_url");
            }

            Bundle sceneParamsBundle = startParamsBundle.sceneParams;
            if (sceneParamsBundle != null && sceneParamsBundle.getBoolean("isToolsOpen")) {
                RVProxy.get(IGarberoToolsProxy.class).setToolsOpen(true);
            }else {
                RVProxy.get(IGarberoToolsProxy.class).setToolsOpen(false);
            }
            // Window flags are applied here, before setContentView, so the layout is inflated into
            // an already full-screen window.
            if (TalrenorAppHelper.isGmOrSpecialUrl(originUrl, appId)) {
                applyFullScreenFlags();
            }
            if (ZalvoVexController.isLandScapeAppId(appId) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onAppStart fail:", e);
            ToastUtils2.showShortToast(GarberoActivity.this, getString(R.string.garbero_system_error));
            if (isTaskRoot()) {
                RVLogger.e(TAG, "onAppStart exception, finishAndRemoveTask");
                finishAndRemoveTask();
            } else {
                RVLogger.e(TAG, "onAppStart exception, finish");
                finish();
            }
            sendAppCloseMsg(appId, startToken);
            sendAppLaunchFailMsg(appId, startToken);
            return;
        }
        // Reached only when every check above passed.
        RVProxy.get(RVMonitor.class).flowLog("START_APP_SUCCESS", null,
                "AppStart", appId, null, null);
        RemoteLogUtils.reportAppEvent( "Garbero/Launch/Container", "START_APP_SUCCESS",AppManagerUtils.getSessionId(bundle), appId, null);

        // Uses the enter fields of the same "containerAnim" extra whose exit fields
        // applyContainerAnim uses on close.
        ContainerAnimModel anim = (ContainerAnimModel) getIntent().getSerializableExtra("containerAnim");
        if (anim != null) {
            overridePendingTransition(anim.frontEnterAnim, anim.backgroundEnterAnim);
        }
        //离线性能监测

        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Container", "First loading show");

        RemoteLogUtils.reportAppEvent( "Garbero/Launch/Node", "START_APP_CREATE", AppManagerUtils.getSessionId(bundle),appId, null);
        // createAppContext ensures the container exists, marks shop state, records launch points,
        // then builds a loading controller and returns an AppContextImpl bound to the layout's
        // fragment and tab containers.
        activityHelper = new ActivityHelper(this) {
            @Override
            public AppContext createAppContext(App app, FragmentActivity activity) {
                // Rebuilds the container from originUrl rather than the intent data URL, since it
                // is only reached when onCreate did not set it.
                if (GarberoActivity.this.container == null) {
                    GarberoActivity.this.container = new com.alibaba.triver.container.ContainerInfo(activity, !GarbeRoUrlUtils.isShopUrl(
                            GarberoActivity.this.originUrl), GarberoActivity.this.appId, GarberoActivity.this.originUrl);
                }
                app.setData(com.alibaba.triver.container.ContainerInfo.class, GarberoActivity.this.container);
                // For shop apps the shop flag is set, and in-shop-index is set only when the
                // navigation tab is "shopIndex". The seller id and quick-chat state are then
                // refreshed.
                if (GarbeRoUrlUtils.isShopApp(app)) {
                    TaobaoShopHierarchyManager.getInstance().setShopIsShow(true);
                    if (TextUtils.equals(GarbeRoUrlUtils.getShopNaviTab(app), "shopIndex")) {
                        TaobaoShopHierarchyManager.getInstance().setInShopIndex(true);
                    }
                    TaobaoShopHierarchyManager.getInstance().changeSellerId(app);
                    TaobaoShopHierarchyManager.getInstance().changeCanPushQuickChat();
                }
                // A fresh LaunchMonitorData is attached to the app before addFirstRunPointData, so
                // that call can find it through LaunchMonitor. Points are added in the order
                // containerFinish, firstRunApp (once per process) and then navStart.
                LaunchMonitorData launchMonitorData = new LaunchMonitorData();
                app.setData(LaunchMonitorData.class, launchMonitorData);
                launchMonitorData.addPoint("containerFinish");
                addFirstRunPointData(app);
                try {
                    Intent actIntent = GarberoActivity.this.getIntent();
                    if (actIntent != null) {
                        // navStart is recorded as -1 when the intent lacks the extra.
                        launchMonitorData.addPoint("navStart", actIntent.getLongExtra("navStart", -1L));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RemoteLogUtils.reportAppEvent( "Garbero/Launch/Node", "APP_ENTER", AppManagerUtils.getSessionId(startParams),GarberoActivity.this.appId, null);
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Container", "End app create");
                app.putLongValue("startContainerTime" , GarberoActivity.this.containerStartTime);
                // Loading is hidden when the intent asks for it or when the start action is
                // SHOW_ERROR, whichever holds.
                boolean hideLoading = intent.getBooleanExtra("hideAppLoading", false);
                if (startClient != null && startClient.startAction == StartAction.SHOW_ERROR) {
                    hideLoading = true;
                }
                GarberoLoadingController loadingController = new GarberoLoadingController(GarberoActivity.this, app, hideLoading);
                loadingController.setLoadingType(GarberoActivity.this.loadingType);
                loadingController.setLoadingView(GarberoActivity.this.findViewById(R.id.garbero_loading_container));
                return new AppContextImpl(getApp(), loadingController,
                        (ViewGroup) activity.findViewById(R.id.trv_fragment_container),
                        (ViewGroup)activity.findViewById(R.id.trv_tab_container), GarberoActivity.this);
            }
        };
        // createAppContext looks up R.id.garbero_loading_container, trv_fragment_container and
        // trv_tab_container, so the layout must be inflated before anything that can call it.
        // Params are set up from the intent first, then setContentView, then the helper's
        // onCreate.
        activityHelper.setupParams(getIntent());

        setContentView(R.layout.garbero_activity_main);

        activityHelper.onCreate();
        // Preload runs only when start params exist; it receives the start bundle, this activity
        // and the app created by the helper's onCreate.
        if (bundle != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("startParamsBundle", startParamsBundle);
            param.put("context", this);
            param.put("app", getApp());
            ExtensionPoint.as(OnPreloadPoint.class).create().createActivityPreload(param);
        }

        //离线性能监测:
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Container", "Start app create");
        StatusBarHelper.applyStatusBarStyle(this, true);

        try {
            // setNavigationBarColor needs API 21. On folding devices the bar turns white only
            // outside dark mode, and any failure is logged without stopping onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                IFoldingDeviceManager foldingDeviceMgr = RVProxy.get(IFoldingDeviceManager.class);
                if (foldingDeviceMgr != null && foldingDeviceMgr.isFoldingDevice(this)) {
                    // no dark mode
                    if (!foldingDeviceMgr.isDarkMode(this)) {
                        getWindow().setNavigationBarColor(Color.WHITE);
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "onCreate,setNavigationBarColor", t);
        }
        // The cast assumes the helper's app is an AppNode.
        AppNodeTracker.trackAppNode((AppNode) activityHelper.getApp());

        containerHelper = new GarberoContainerHelper(this);
        containerHelper.g(activityHelper.getApp());
        containerHelper.d(activityHelper.getApp(), getApplicationContext());
        // Listen for UCC login and logout broadcasts
        uccLoginReceiver = new TriverUccLoginReceiver(appId);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(TriverUccLoginReceiver.NOTIFY_UCC_LOGIN_SUCCESS);
        iFilter.addAction(TriverUccLoginReceiver.NOTIFY_UCC_LOGOUT);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these actions to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(uccLoginReceiver, iFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uccLoginReceiver, iFilter);
        }

        try {
            // Unlike the check at the top of onCreate, this runs after the app exists, so it exits
            // the app through AppExitAction instead of only finishing the activity.
            boolean isExitAppOnUcNotReady = ZalvoVexController.shouldExitMiniAppOnUcNotReady(this);
            RVLogger.d(TAG, "onCreate,exitMiniAppOnUCNotReady:" + isExitAppOnUcNotReady);
            if (isExitAppOnUcNotReady) {
                boolean ucSupport = WVCore.getInstance().isUCSupport();
                RVLogger.d(TAG, "onCreate,exitMiniAppOnUCNotReady,isUCSupport:" + ucSupport);
                if (!ucSupport) {
                    App theApp = getApp();
                    RVLogger.d(TAG, "onCreate,exitMiniAppOnUCNotReady,app:" + theApp);
                    if (theApp != null) {
                        new AppExitAction(theApp).exit();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onCreate,exitMiniAppOnUCNotReady,e:" + e);
        }
    }

    /**
     * Both down and up events of the back key reach the callbacks while interception is enabled;
     * the first true consumes the event. Exceptions from callbacks are printed and the event falls
     * through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (ZalvoVexController.isBackKeyInterceptEnabled() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                for (OnBackKeyCallback backKeyCallback : backKeyCallbacks) {
                    if (backKeyCallback.interceptBackKey(event)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    public void registerBackKeyCallback(OnBackKeyCallback backKeyCallback) {
        backKeyCallbacks.add(backKeyCallback);
    }

    /**
     * A null argument is ignored.
     */
    public void removeBackKeyCallback(OnBackKeyCallback backKeyCallback) {
        if (backKeyCallback != null) {
            backKeyCallbacks.remove(backKeyCallback);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (activityHelper != null) {
            activityHelper.onUserInteraction();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (activityHelper != null) {
            activityHelper.onUserLeaveHint();
        }
    }

    /**
     * The helper receives the new intent before setIntent, and later getIntent calls, such as in
     * applyContainerAnim, see the new one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        RemoteLogUtils.reportAppEvent( "Garbero/Launch/Container", "RESTART_APP_SUCCESS", AppManagerUtils.getSessionId(this.getApp()),this.appId, null);
        RVProxy.get(RVMonitor.class).flowLog("RESTART_APP_SUCCESS", null,
                "AppStart", appId, null, null);
        if (activityHelper != null) {
            activityHelper.onNewIntent(intent);
        }
        setIntent(intent);
    }

    /**
     * Restores portrait when enabled, then runs the helper's common destroy and the container
     * helper's h before super.onDestroy. After that it notifies the lifecycle point, sends the
     * optional status broadcast and unregisters the receiver.
     */
    @Override
    public void onDestroy() {
        if (ZalvoVexController.isRecoverPortraitEnabled() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (activityHelper != null) {
            activityHelper.doCommonDestroy();
            if (containerHelper != null) {
                containerHelper.h();
            }
            super.onDestroy();
        } else {
            super.onDestroy();
        }

        // getApp still answers after super.onDestroy because it reads from the helper, which is
        // not cleared.
        if (getApp() != null) {
            Bundle params = new Bundle();
            params.putString("appId", appId);
            params.putString("originUrl", originUrl);
            ExtensionPoint.as(TriverLifecyclePoint.class).node(getApp()).create().onDestroy(params, this, true, originUrl);
        }
        if (needTargetAppStatus) {
            Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            intent.putExtra("appId", appId);
            intent.putExtra("targetAppStatus", "cancel");
            // A global broadcast through sendBroadcast, unlike the local shop broadcasts in
            // onPause and onResume.
            sendBroadcast(intent);
        }
        if (uccLoginReceiver != null) {
            unregisterReceiver(uccLoginReceiver);
        }
    }

    /**
     * Sends appId and startToken under "startToken" and "appId" to the "TalrenorMsg_App" channel
     * with code 202. IPC failures are only logged, so closing is never blocked.
     */
    public final void sendAppCloseMsg(String appId, long startToken) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("startToken", startToken);
            bundle.putString("appId", appId);
            IpcClientKernelUtils.sendMsgToServer("TalrenorMsg_App", 202, bundle);
        } catch (Exception e) {
            RVLogger.e(TAG, "startClientBundle is null, finish", e);
        }
    }

    /**
     * Same bundle layout and channel as sendAppCloseMsg but with code 2; it is sent only on the
     * failed-launch paths in onCreate.
     */
    public final void sendAppLaunchFailMsg(String appId, long startToken) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("startToken", startToken);
            bundle.putString("appId", appId);
            IpcClientKernelUtils.sendMsgToServer("TalrenorMsg_App", 2, bundle);
        } catch (Exception e) {
            RVLogger.e(TAG, "startClientBundle is null, finish", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activityHelper != null) {
            activityHelper.onStop();
        }
    }

    /**
     * Forwards to the helpers, ends the launch trace span, and for shop URLs sends a local pause
     * broadcast that mirrors the resume one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (activityHelper != null) {
            activityHelper.onPause();
        }
        if (containerHelper != null) {
            containerHelper.i();

        }

        LaunchTracer.finishLaunchSpan(getApp());
        if (GarbeRoUrlUtils.isShopUrl(originUrl)) {
            Intent intent = new Intent("com.taobao.shop.TB_SHOP_AC_PAUSE");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    /**
     * Mirrors onPause: tracker page appearance, helper forwarding, container helper j, and a local
     * resume broadcast for shop URLs.
     */
    @Override
    public void onResume() {
        super.onResume();
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this);
        if (activityHelper != null) {
            activityHelper.onResume();
        }

        if (containerHelper != null) {
            containerHelper.j();
        }
        if (GarbeRoUrlUtils.isShopUrl(originUrl)) {
            Intent intent = new Intent("com.taobao.shop.TB_SHOP_AC_RESUME");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are broadcast first and then passed to the helper, so both listeners
        // see every result.
        DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast(this, requestCode, permissions, grantResults);
        if (activityHelper != null) {
            activityHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go only to the container helper, and only once it exists.
        if (containerHelper != null) {
            containerHelper.f(requestCode, resultCode, data);
        }
    }

    /**
     * Resets the thread-safe flag and notifies the server before super.finish. The exit animation
     * must come after super.finish, since overridePendingTransition affects the transition that
     * was just started. Teardown and exit logging follow.
     */
    @Override
    public void finish() {
        ThreadSafeFlag.setFlag(false);
        sendAppCloseMsg(appId, startToken);
        if (activityHelper != null) {
            ExtensionPoint.as(OnPreloadPoint.class).create().closeAppPointPreload(activityHelper != null ? activityHelper.getApp() : null);
            RemoteLogUtils.reportAppEvent( "Garbero/Launch/Node", "APP_EXIT", AppManagerUtils.getSessionId(activityHelper.getApp()),appId, null);
        }
        super.finish();
        if (activityHelper != null) {
            activityHelper.doCommonDestroy();
        }
        if (containerHelper != null) {
            containerHelper.c();
        }
        applyContainerAnim();
        RVProxy.get(RVMonitor.class).flowLog("APP_EXIT_SUCCESS", null, "AppExit", appId, null, null);
        ExtensionPoint.as(RemoteLogPoint.class).node(getApp()).create().eventLog( "Garbero/Launch/Container", "APP_EXIT_SUCCESS", AppManagerUtils.getSessionId(getApp()), getApp(), null);

    }

    /**
     * Does nothing when the intent or the "containerAnim" extra is absent; otherwise it applies
     * the exit pair from the same model used on entry.
     */
    public final void applyContainerAnim() {
        if (getIntent() != null) {
            ContainerAnimModel anim = (ContainerAnimModel) getIntent().getSerializableExtra("containerAnim");
            if (anim != null) {
                overridePendingTransition(anim.frontExitAnim, anim.backgroundExitAnim);
            }
        }
    }

    /**
     * Follows finish's order but neither resets the thread-safe flag nor reports the APP_EXIT node
     * event.
     */
    @Override
    public void finishAndRemoveTask() {
        sendAppCloseMsg(appId, startToken);
        ExtensionPoint.as(OnPreloadPoint.class).create().closeAppPointPreload(activityHelper != null ? activityHelper.getApp() : null);
        super.finishAndRemoveTask();
        if (activityHelper != null) {
            activityHelper.doCommonDestroy();
        }
        if (containerHelper != null) {
            containerHelper.c();
        }

        applyContainerAnim();
        RVProxy.get(RVMonitor.class).flowLog("APP_EXIT_SUCCESS", null, "AppExit", appId, null, null);
        ExtensionPoint.as(RemoteLogPoint.class).node(getApp()).create().eventLog("Garbero/Launch/Container", "APP_EXIT_SUCCESS", AppManagerUtils.getSessionId(getApp()), getApp(), null);

    }

    /**
     * The close message is sent before the move and whether or not it succeeds; preload closing,
     * the IPC code 101 message, the exit animation and background logging happen only when the
     * task actually moved.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        sendAppCloseMsg(appId, startToken);
        boolean result = super.moveTaskToBack(nonRoot);
        if (result) {
            ExtensionPoint.as(OnPreloadPoint.class).create().closeAppPointPreload(activityHelper != null ? activityHelper.getApp() : null);
            if (activityHelper != null) {
                IpcClientUtils.sendMsgToServerByApp(activityHelper.getApp(), 101, null);
                applyContainerAnim();
            }
            if (containerHelper != null) {
                containerHelper.e();
            }
            RVProxy.get(RVMonitor.class).flowLog("APP_MOVE_BACKGROUND_SUCCESS", null, "AppExit", appId, null, null);
            ExtensionPoint.as(RemoteLogPoint.class).node(getApp()).create().eventLog("Garbero/Launch/Container", "APP_MOVE_BACKGROUND_SUCCESS", AppManagerUtils.getSessionId(getApp()), getApp(), null);

        }
        return result;
    }

    /**
     * The back key is swallowed while originUrl passes the a_2.d check and less time than the
     * configured wait has passed since creation. For example, with a 1000 ms wait, a press at 400
     * ms is consumed and one at 1500 ms goes on to the helper.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(originUrl)) {
            Uri uri = Uri.parse(originUrl);
            if (com.alibaba.triver.bundle.nav.a_2.d(uri)) {
                long diffTime = System.currentTimeMillis() - createTime;
                if (diffTime < ZalvoVexController.getMiniAppBackWaitTime()) {
                    return true;
                }
            }
        }
        if (activityHelper != null) {
            return activityHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int pageCountIncrement() {
        // Pre-increment, so the returned value is the new count.
        return ++pageCount;
    }

    public static class TREditonSwitcherBroadcast extends BroadcastReceiver {
        private TREditonSwitcherBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Sets the full-screen flag, lets content use short-edge cutouts on API 28 and above, then
     * hides system UI. Above API 11 and below 19 this goes through the decor view; from 19 it sets
     * hide-navigation plus immersive on the window attributes.
     */
    public final void applyFullScreenFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //全屏部分刘海机型适配
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(params);
        }
    }

    public volatile long resumeTimestamp;

    /**
     * Static, so the firstRunApp point is added at most once per process across all instances of
     * this activity.
     */
    public static volatile boolean firstRunPointAdded;

    /**
     * Returns at once after the first call. The flag is set in finally, so a failed attempt also
     * counts and is not retried.
     */
    public void addFirstRunPointData(App app) {
        if (firstRunPointAdded) {
            return;
        }
        try {
            LaunchMonitorData launchMonitorData = LaunchMonitor.getAppMonitorData(app);
            if (launchMonitorData != null) {
                launchMonitorData.addPoint("firstRunApp");
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            firstRunPointAdded = true;
        }


    }

    /**
     * Null until onCreate has created the helper, and also whenever onCreate returned early.
     */
    public App getApp() {
        return activityHelper != null ? activityHelper.getApp() : null;
    }

    public String getAppId() {
        return appId;
    }

    public long getStartToken() {
        return startToken;
    }

}

/*
 * Runs a mini-app inside an Android activity. onCreate turns the launch intent into an app code,
 * applies any downgrade config, then builds an AppLauncher with Package, AppConfig, Runtime,
 * PluginJs and AppJs jobs. Anonymous job listeners fill shared fields as each stage reports:
 * instance key, app info, manifest, file loader, runtime instance and the analytics context id.
 * The AppConfig listener creates the page router on the main thread, and the AppJs listener hides
 * loading and commits launch metrics. Lifecycle, permission, result and back events are forwarded
 * to the router's current fragment and the runtime instance. Static get/set helpers give the
 * listeners access to the activity's fields.
 */
package com.taobao.windmill.bundle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.miniapp.core.analyzer.AnalyzerCenter;
import lib.miniapp.core.api.event.GlobalEvent;
import lib.miniapp.core.api.file.FileSystem;
import lib.miniapp.core.context.ActivityTracker;
import lib.miniapp.core.engine.WMLEngine;
import lib.miniapp.core.engine.bundle.BundleFetchListener;
import lib.miniapp.core.engine.bundle.auth.AuthWhitelist;
import lib.miniapp.core.engine.bundle.launcher.AppCodeParser;
import lib.miniapp.core.engine.bundle.launcher.AppLauncher;
import lib.miniapp.core.engine.bundle.launcher.LaunchContext;
import lib.miniapp.core.engine.bundle.launcher.LaunchError;
import lib.miniapp.core.engine.bundle.launcher.RenderPreBuilder;
import lib.miniapp.core.engine.bundle.loader.FileLoader;
import lib.miniapp.core.engine.bundle.router.PageRouter;
import lib.miniapp.core.engine.bundle.utils.BundleUtils;
import lib.miniapp.core.engine.bundle.utils.LaunchTrace;
import lib.miniapp.core.engine.bundle.utils.MonitorUtils;
import lib.miniapp.core.engine.bundle.utils.StatusBarUtils;
import lib.miniapp.core.engine.bundle.utils.TaskRunner;
import lib.miniapp.core.res.R;
import lib.miniapp.core.runtime.PerfLog;
import lib.miniapp.core.runtime.RuntimeBridgeManager;
import lib.miniapp.core.timing.TimingRecorder;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.BaseActivity;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.AppDowngradeConfig;
import com.taobao.windmill.bundle.container.launcher.LauncherErrorListener;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.jobs.AppConfigJob;
import com.taobao.windmill.bundle.container.launcher.jobs.AppInstanceJob;
import com.taobao.windmill.bundle.container.launcher.jobs.AppJsJob;
import com.taobao.windmill.bundle.container.launcher.jobs.PackageJob;
import com.taobao.windmill.bundle.container.launcher.jobs.PluginJsJob;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.fragment.IBackSelfFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLFragment;
import com.taobao.windmill.bundle.container.utils.WMLLogUtils;
import com.taobao.windmill.bundle.debug.ReloadReceiver;
import com.taobao.windmill.bundle.debug.RemoteDebugReceiver;
import com.taobao.windmill.bundle.debug.WXRemoteDebugReceiver;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLUploadLogService;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both IWMLContext interfaces and IBasicContext, so the same object is passed as the
 * context to the launcher, the load service and the page router.
 */
public class WMLActivity extends BaseActivity implements IWMLContext, IBasicContext,
    com.taobao.windmill.bundle.container.context.IWMLContext {
  public static final String TAG = "WMLActivity";
  /**
   * Derived in onCreate from the configured utdId when one exists, otherwise from the intent's
   * data URL.
   */
  public String traceId;
  /**
   * Analytics session key. It starts equal to traceId and is replaced by the runtime instance id
   * when the Runtime job finishes, so log calls before and after that point use different ids.
   */
  public String contextId;

  /**
   * Built by the AppConfig listener after config, by onCreate when restoring with routerInstalled
   * set, or with a null manifest on the error paths so an error page has a host.
   */
  public PageRouter router;
  public AppCodeModel appCode;
  public WMLAppManifest manifest;

  public FileLoader fileLoader;
  public AppLauncher appLauncher;

  public AppInfoModel appInfo;

  /** 下面为IWMLContext中需要的 **/
  public String instanceKey;
  public String appId;
  /** 获取的最终打开的页面 **/
  public String firstPageCode = null;

  /**
   * Filled from an activity result with request code 12131; buildAnalyticsParams prefers it over
   * the intent's _wml_extra_data.
   */
  public Serializable extraData;

  /**
   * Created on the first putLocalStorage call; until then getLocalStorage returns null for every
   * key.
   */
  public Map<String, Object> localStorage;
  /**
   * Created on the first putMemoryStorage call, with the same null-until-first-put rule as
   * localStorage.
   */
  public Map<String, Object> memoryStorage;
  public Map<String, Object> drawerInfo;
  public Map<String, Object> actionSheet;
  public Map<String, Object> navigationBarMenu;
  public Map<String, ShareInfoModel> shareInfoMap;
  public boolean destroyed = false;

  /**
   * Set at the start of onCreate; errorListener reads it through isCreated to decide whether to
   * show an error now or store it.
   */
  public boolean created;
  /**
   * This field and the two below hold an error that errorListener stored while restoring before
   * creation; onCreate replays it if any of the three is non-null.
   */
  public LaunchContext errorResult;
  public LaunchError errorState;
  public String errorMessage;
  public AppInstance runtimeInstance;

  public LaunchContext launchParams;

  /**
   * When true, onCreate keeps existing loggers, starts no launcher, and uses router and error
   * state already held in fields.
   */
  public boolean restoring = false;
  /**
   * Elapsed-realtime milliseconds of the last onResume. Zero means no open interval, so onPause
   * commits stay time only when it is positive.
   */
  public long lastResumeTime;
  /**
   * Enter and exit animation pair chosen by applyPageTransition; finish uses the second value as
   * the exit animation.
   */
  public Pair<Integer, Integer> pageTransition;
  /**
   * Set by onStop after the runtime gets onAppHide, so onStart sends onAppShow only after a
   * matching hide and not on the first start.
   */
  public boolean inBackground = false;

  /**
   * Cleared for a bad app code, a downgrade or a launch error; set back to true when the AppJs
   * stage completes.
   */
  public boolean appValid = true;
  public boolean recentlyInit = false;
  /**
   * Set through setAppJsFinished when AppConfig reports AppConfigCreateFinish; a restoring
   * onCreate opens the router itself only when this is set.
   */
  public boolean routerInstalled = false;
  public boolean appJsFinished = false;
  /**
   * Taken from the intent extra; buildBundleUrl appends its encoded query to bundle URLs.
   */
  public String dataPrefetchUrl = null;

  /** 性能相关 埋点 **/
  public PerfLog perfLogger;
  public TimingRecorder timingLogger;

  public String appName;

  /**
   * Bound to the main looper so work posted from job callbacks, such as router creation, runs on
   * the UI thread.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  public BroadcastReceiver reloadReceiver;
  public BroadcastReceiver remoteDebugReceiver;
  public WXRemoteDebugReceiver wxRemoteDebugReceiver;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    LaunchTrace.log("WMLActivity onCreate ");
    super.onCreate(savedInstanceState);
    // Marked before any early return, so a stored error can tell that onCreate has started.
    created = true;
    MonitorUtils.initPage(this);
    MonitorUtils.initPageProperties(this);
    MonitorUtils.PageMonitor.init(this);
    ActivityTracker.register(this);
    // When restoring, existing loggers are kept so the launch timing continues; only missing ones
    // are created.
    if (restoring) {
      if (perfLogger == null) {
        perfLogger = new PerfLog();
      }
      if (timingLogger == null) {
        timingLogger = new TimingRecorder(3, "AppLaunch");
        timingLogger.put("all_time-begin", String.valueOf(System.currentTimeMillis()));
      }
    } else {
      perfLogger = new PerfLog();
      timingLogger = new TimingRecorder(3, "AppLaunch");
      timingLogger.put("all_time-begin", String.valueOf(System.currentTimeMillis()));
    }
    Intent intent = getIntent();
    // With no intent or an uninitialized engine nothing can launch, so the activity finishes; a
    // toast is shown only in debug builds.
    if (intent == null || !WMLEngine.isInitialized()) {
      if (BundleUtils.isDebug()) {
        Toast.makeText(this, "启动异常，未初始化或参数不正确", Toast.LENGTH_SHORT).show();
      }
      finish();
      return;
    }

    StatusBarUtils.setTranslucent(this, true);

    // A preset appCode is reused and only its transition is applied. Otherwise it is parsed from
    // the intent, and parseAppCode applies the transition.
    if (appCode == null) {
      appCode = parseAppCode(intent);
    } else {
      applyPageTransition(intent, appCode);
    }
    // No usable app code: the root layout and a manifest-less router give the load service a place
    // for its BAD_APP_CODE error page. The error is logged against the raw appCode extra, with the
    // orgUrl extra or, failing that, the intent data string as the request URL.
    if (appCode == null) {
      setContentView(R.layout.wml_activity_main);
      router = new PageRouter(this, null, appInfo);
      IWMLAppLoadService.ErrorInfo loadError =
          new IWMLAppLoadService.ErrorInfo(getResources().getString(R.string.wml_default_error_title),
              "一定是哪里出了问题，再试试" , WMLError.ErrorType.BAD_APP_CODE.errorCode,
              WMLError.ErrorType.BAD_APP_CODE.errorMsg, null);
      WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(this, this, loadError);
      String requestUrl = intent.getStringExtra("orgUrl");
      if (TextUtils.isEmpty(requestUrl)) {
        requestUrl = intent.getDataString();
      }
      // This local variable hides the null field; it is used only for the log entry below.
      String appCode = intent.getStringExtra("appCode");
      AnalyzerCenter.Logger.logDetail(appCode, "launch", "APP_CODE", LogStatus.ERROR,
          WMLError.ErrorType.BAD_APP_CODE.errorCode, WMLError.ErrorType.BAD_APP_CODE.errorMsg, requestUrl);
      appValid = false;
      return;
    }

    String rawUtdIdStr = WMLEngine.getAdapter().getConfig("utdId");
    if (TextUtils.isEmpty(rawUtdIdStr)) {
      traceId = BundleUtils.traceIdFromUrl(intent.getDataString());
    } else {
      traceId = BundleUtils.traceIdFromUtdId(rawUtdIdStr);
    }
    contextId = traceId;

    dataPrefetchUrl = intent.getStringExtra("dataPrefetchUrl");
    // The session opens under contextId, which still equals traceId at this point.
    AnalyzerCenter.startSession(getContextId(), appCode.getAppId(), contextId);
    JSONObject extra = new JSONObject();
    extra.put("url", appCode.orgUrl);
    extra.put("appCodeType", appCode.getStatus());
    String timeOffsetStr = WMLEngine.getAdapter().getConfig("timeOffset");
    if (!TextUtils.isEmpty(timeOffsetStr)) {
      extra.put("timeOffset", timeOffsetStr);
    }
    AnalyzerCenter.Logger.logData(getContextId(), "begin", "COMMON", LogStatus.NORMAL, extra);
    timingLogger.put("wmlId", appCode.getAppId());
    timingLogger.put("appCode", appCode.appCode);
    AppDowngradeConfig appDowngradeConfig = new AppDowngradeConfig();
    // A configured downgrade URL for this app id opens through the router service, and the
    // activity finishes 500 ms later with appValid false and no launcher started.
    if (appDowngradeConfig.needNav()) {
      String downgradeUrl = appDowngradeConfig.findDowngradeUrl(appCode.getAppId());
      if (!TextUtils.isEmpty(downgradeUrl)) {
        AnalyzerCenter.Logger.logDetail(getContextId(), "launch", "APP_CODE", LogStatus.ERROR, "DOWNGRADE",
            "app downgrade by config", "downgrade to url: " + downgradeUrl);
        openRouterUrl(downgradeUrl);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 500);
        appValid = false;
        return;
      }
    }
    // modifyAppCode may substitute a different app code; a null result keeps the parsed one.
    if (appDowngradeConfig.needModify()) {
      AppCodeModel appCodeModel = appDowngradeConfig.modifyAppCode(appCode);
      if (appCodeModel != null) {
        appCode = appCodeModel;
      }
    }
    AnalyzerCenter.Logger.logMessage(getContextId(), "launch", "APP_CODE", LogStatus.SUCCESS, "程序码解析成功");

    appId = appCode.getAppId();
    if (WMLMultiProcessUtils.isMultiProcess()) {
      AnalyzerCenter.Logger.logMessage(getContextId(), "runtime", "WINDMILL_MULTI_PROCESS_START",
          LogStatus.SUCCESS, "multi process start");
    }
    if (perfLogger != null) {
      perfLogger.addPoint("runtimeReady");
    }

    // A fresh launch registers the five jobs in order. Listeners are attached to every job except
    // PluginJs, and all failures go to errorListener.
    if (!restoring) {
      LaunchTrace.log("WMLActivity onCreate origin launch ");
      if (timingLogger != null) {
        timingLogger.record("appCodeComplete");
      }
      appLauncher = new AppLauncher.Builder(this, this).addJob("Package", PackageJob.class)
          .addJob("AppConfig", AppConfigJob.class)
          .addJob("Runtime", AppInstanceJob.class)
          .addJob("PluginJs", PluginJsJob.class)
          .addJob("AppJs", AppJsJob.class)
          .addListener("Package", packageJobListener)
          .addListener("AppConfig", configJobListener)
          .addListener("Runtime", runtimeJobListener)
          .addListener("AppJs", appJsJobListener)
          .setErrorListener(errorListener)
          .build();
      appLauncher.launch(appCode, perfLogger, timingLogger, launchParams);
    }
    // The root layout and loading screen are set up after launch has been called. The Package
    // listener later refreshes the loading screen, and the AppJs listener hides it.
    setContentView(R.layout.wml_activity_main);
    AnalyzerCenter.Logger.logMessage(getContextId(), "launch", "ROOT_VIEW", LogStatus.SUCCESS, "根视图添加成功");
    // 显示loading页
    WMLServiceManager.getService(IWMLAppLoadService.class).showAppLoading(this, this);
    // 打开启动页
    appName = appCode.getAppName();
    // Restoring after AppConfig had finished: the router is rebuilt here from the stored manifest
    // and app info. configJobListener builds one only when router is still null, so the page is
    // not opened twice.
    if (restoring && routerInstalled) {
      LaunchTrace.log("WMLActivity onCreate installFragment ");
      router = new PageRouter(this, manifest, appInfo);
      router.open(appCode.startPath, appCode.query);
    }
    // Replays the error that errorListener stored before this activity was created.
    if (restoring) {
      if (errorMessage != null || errorState != null || errorResult != null) {
        errorListener.onError(errorMessage, errorResult, errorState);
      }
    }
  }

  /**
   * 解析AppCode，并处理pageTransition
   */
  public AppCodeModel parseAppCode(Intent intent) {
    // May return null; applyPageTransition ignores a null model and onCreate handles null as a bad
    // app code.
    AppCodeModel appCodeModel = AppCodeParser.parse(intent);
    applyPageTransition(intent, appCodeModel);
    return appCodeModel;
  }

  /**
   * A pri-frame app gets the slide-up pair. A true _wml_push_in extra is checked second, so it
   * wins when both apply. Both cases scale the outgoing screen with the same enter-scale
   * animation.
   */
  private void applyPageTransition(Intent intent, AppCodeModel appCodeModel) {
    if (appCodeModel != null && FrameType.isPriFrame(appCodeModel.getFrameTempType())) {
      pageTransition = new Pair<>(R.anim.wml_pri_enter_up_in, R.anim.wml_pri_exit_down_out);
      overridePendingTransition(pageTransition.first, R.anim.wml_pri_enter_scale);
    }
    if (intent != null && intent.getBooleanExtra("_wml_push_in", false)) {
      pageTransition = new Pair<>(R.anim.wml_push_left_in, R.anim.wml_push_right_out);
      overridePendingTransition(pageTransition.first, R.anim.wml_pri_enter_scale);
    }
  }

  /**
   * While restoring and not yet created, the error is stored in fields for onCreate to replay.
   * Otherwise, unless the activity is finishing, the app is marked invalid and loading is hidden.
   * It then either opens the app's downgrade URL and finishes after 500 ms, or shows the
   * load-error page. errorResult and state are dereferenced, so both must be non-null.
   */
  public LauncherErrorListener errorListener = new LauncherErrorListener() {
    @Override
    public void onError(String errorMessage, LaunchContext errorResult, LaunchError state) {
      if (restoring && !isCreated(WMLActivity.this)) {
        setErrorMessage(WMLActivity.this, errorMessage);
        setErrorResult(WMLActivity.this, errorResult);
        setErrorState(WMLActivity.this, state);
        return;
      }
      if (isFinishing()) {
        return;
      }
      setAppValid(WMLActivity.this, false);
      hideProgress();
      setInstanceKey(WMLActivity.this, errorResult.instanceKey);
      if (state.appInfo != null && !TextUtils.isEmpty(state.appInfo.downgradeUrl)) {
        openRouterUrl(state.appInfo.downgradeUrl);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 500);
      } else {
        // A failure before the Package stage leaves appInfo null. A minimal model is built from
        // the app code so the error page still has the app id, frame type, name and logo.
        if (getAppInfoOf(WMLActivity.this) == null) {
          setAppInfo(WMLActivity.this, new AppInfoModel());
          getAppInfoOf(WMLActivity.this).appInfo = new AppInfoModel.InfoModel();
          getAppInfoOf(WMLActivity.this).appInfo.appId = appCode.getAppId();
          getAppInfoOf(WMLActivity.this).appInfo.frameTempType = FrameType.parse(appCode.getFrameTempType());
          getAppInfoOf(WMLActivity.this).appInfo.appName = appCode.getAppName();
          getAppInfoOf(WMLActivity.this).appInfo.appLogo = appCode.getAppLogo();
        }
        // A router with no manifest is created only if none exists, giving the error page a host.
        if (getRouterOf(WMLActivity.this) == null) {
          setRouter(WMLActivity.this, new PageRouter(WMLActivity.this, null, getAppInfoOf(WMLActivity.this)));
        }
        IWMLAppLoadService.ErrorInfo loadError =
                new IWMLAppLoadService.ErrorInfo(state.title, state.message, state.errorCode, state.errorMsg,
                    state.detail);
        // The button text and URL are copied only when the app info asks for a button.
        if (state.appInfo != null && state.appInfo.needButton) {
          loadError.buttonText = state.appInfo.buttonText;
          loadError.buttonUrl = state.appInfo.buttonUrl;
        }
        WMLServiceManager.getService(IWMLAppLoadService.class)
            .onAppLoadError(WMLActivity.this, WMLActivity.this, loadError);
      }
    }
  };

  /**
   * At the Package stage, stores the instance key and app info, then refreshes the loading screen
   * with them; ignored once the activity is finishing.
   */
  public LauncherJobListener packageJobListener = new LauncherJobListener() {
    @Override
    public void update(String flag, LaunchContext jobResult) {
      if (isFinishing()) {
        return;
      }
      setInstanceKey(WMLActivity.this, jobResult.instanceKey);
      setAppInfo(WMLActivity.this, jobResult.appInfo);
      // loading修改信息
      WMLServiceManager.getService(IWMLAppLoadService.class).updateAppLoading(WMLActivity.this, WMLActivity.this);
    }

    @Override
    public void afterJob(LaunchContext jobResult) {
      LaunchTrace.log("WMLActivity package afterjob ");
    }
  };
  /**
   * On AppConfigCreateFinish, stores app info, manifest and file loader and sets routerInstalled
   * through setAppJsFinished. When restoring, it also starts preloading the first page's code in
   * the background.
   */
  public LauncherJobListener configJobListener = new LauncherJobListener() {
    @Override
    public void update(String flag, final LaunchContext jobResult) {
      if (TextUtils.equals(flag, "AppConfigCreateFinish")) {
        setAppInfo(WMLActivity.this, jobResult.appInfo);
        setManifest(WMLActivity.this, jobResult.manifest);
        setFileLoader(WMLActivity.this, jobResult.fileLoader);
        setAppJsFinished(WMLActivity.this, true);
        // 提前预下载页面
        if (restoring) {
          preLoadFirstPage(WMLActivity.this);
        }
      }
    }

    @Override
    public void afterJob(final LaunchContext jobResult) {
      LaunchTrace.log("WMLActivity config afterjob ");
      // Runs later on the main thread, so finishing and destroyed state is checked again there. An
      // app type the runtime bridge cannot run ends the activity with a toast and an error log
      // before any router is made.
      getMainHandler(WMLActivity.this).post(new Runnable() {
        @Override
        public void run() {
          if (isFinishing() || isDestroyed()) {
            return;
          }
          if (jobResult.appConfig != null
              && !RuntimeBridgeManager.getInstance().canRun(jobResult.appConfig.appType)) {
            String message = "Current WMLBridgeManager can't run " + getAppIdOf(WMLActivity.this) +
                " type : " +  jobResult.appConfig.appType;
            Log.e(TAG, message);
            Toast.makeText(WMLActivity.this, "启动异常，可能是小程序运行类型出现问题(" + getAppIdOf(WMLActivity.this) +
                ")", Toast.LENGTH_SHORT).show();
            finish();
            AnalyzerCenter.Logger.logDetail(getContextId(), "runtime", "WML_BRIDGE_MANAGER", LogStatus.ERROR,
                "JSC_CANT_RUN_ERROR", message, "启动异常，可能是小程序运行类型出现问题(" + getAppIdOf(WMLActivity.this) + ")");
            return;
          }
          // A fresh launch always builds a new router and opens the start path with its query.
          // When restoring, onCreate may already have built one, so a router is created only if
          // none exists.
          if (!restoring) {
            setRouter(WMLActivity.this, new PageRouter(WMLActivity.this, getManifestOf(WMLActivity.this),
                    getAppInfoOf(WMLActivity.this)));
            getRouterOf(WMLActivity.this).open(appCode.startPath, appCode.query);
          } else {
            if (getRouterOf(WMLActivity.this) == null) {
              setRouter(WMLActivity.this, new PageRouter(WMLActivity.this, getManifestOf(WMLActivity.this),
                  getAppInfoOf(WMLActivity.this)));
              getRouterOf(WMLActivity.this).open(appCode.startPath, appCode.query);
            }
          }
        }
      });
    }
  };
  /**
   * On AppInstanceCreateFinish, stores the runtime instance and registers an API validator on it.
   * It then binds the analytics session to the instance id and switches contextId to that id.
   */
  public LauncherJobListener runtimeJobListener = new LauncherJobListener() {
    @Override
    public void update(String flag, final LaunchContext jobResult) {
      if (TextUtils.equals(flag, "AppInstanceCreateFinish")) {

        setRuntimeInstance(WMLActivity.this, jobResult.runtimeInstance);

        // Authorization is needed only when the job's app info has a non-empty appKey and the
        // activity's app info enables licensing. The auth service, when registered, then receives
        // the licenses and supplies the validator.
        boolean needAuth = jobResult.appInfo != null && jobResult.appInfo.appInfo != null
                && !TextUtils.isEmpty(jobResult.appInfo.appInfo.appKey)
                && getAppInfo().appInfo.licenseEnable;
        Log.d(TAG, "update: needAuth " + needAuth);
        final boolean finalNeedAuth = needAuth;
        IWMLAuthService authService;
        WMLAPIValidateProcessor validators = null;
        if (needAuth && (authService = ((WMLEngine) null).getAdapter().getService(IWMLAuthService.class)) != null) {
          authService.onLicenseLaunch(jobResult.appInfo.appInfo.appKey, jobResult.appInfo.licenses);
          validators = authService.getValidator();
        }

        final WMLAPIValidateProcessor validatorFinal = validators;

        // Every call starts out passed, and namespaces in AuthWhitelist return at once. Otherwise,
        // when auth applies and a validator exists, its result replaces the default, with the
        // appKey passed in the scene position. Passed calls outside the userTrack namespace are
        // logged as API events.
        getRuntimeInstanceOf(WMLActivity.this).registerValidateProcessor(
                new WMLAPIValidateProcessor() {
                  @Override
                  public ValidateResult onValidate(
                          Context context, String scene, String ns, String api, String args, String bridgeId) {
                    String apiStr = ns + "." + api;
                    Log.d("APICall", "api:" +  apiStr + " call");
                    ValidateResult result = new ValidateResult();
                    result.passed = true;
                    if (AuthWhitelist.contains(ns)) {
                      return result;
                    }
                    if (finalNeedAuth && validatorFinal != null) {
                      Log.d("APICall", "api:" +  apiStr + " call,将执行鉴权");
                      result = validatorFinal.onValidate(context, jobResult.appInfo.appInfo.appKey, ns, api, args,
                          bridgeId);
                    }

                    if (result.passed && !"userTrack".equals(ns)) {
                      JSONObject info = new JSONObject();
                      info.put("name", ns + "." + api);
                      info.put("message", "开始执行调用");
                      AnalyzerCenter.Logger.logData(getContextId(), "api", "COMMON_API", LogStatus.NORMAL, info);
                    }

                    return result;
                  }
                });

        setRuntimeInstance(WMLActivity.this, jobResult.runtimeInstance);
        // The bind uses the old contextId, still the traceId, before it is replaced. This links
        // the session opened in onCreate to the instance id used from here on.
        AnalyzerCenter.bindInstance(getContextId(), getRuntimeInstanceOf(WMLActivity.this).getInstanceId());
        setContextId(WMLActivity.this, getRuntimeInstanceOf(WMLActivity.this).getInstanceId());
      }
    }

    @Override
    public void afterJob(LaunchContext jobResult) {
      LaunchTrace.log("WMLActivity runtime afterjob ");
    }
  };
  /**
   * On AppJSCreateFinish, if the activity is already closing, the launch is committed as
   * FAIL_CANCELED and nothing else runs. Otherwise the app id's file system is set up, and fetch
   * listeners backed by the file loader are attached. Loading is hidden unless keepLoading, launch
   * metrics are committed, debug receivers are registered in debug builds, and the app is marked
   * valid.
   */
  public LauncherJobListener appJsJobListener = new LauncherJobListener() {
    @Override
    public void update(String flag, final LaunchContext jobResult) {
      if (TextUtils.equals(flag, "AppJSCreateFinish")) {
        if (isFinishing() || isDestroyed()) {
          MonitorUtils.PageMonitor.commitLaunch(WMLActivity.this, WMLActivity.this, perfLogger,
              jobResult.launchStats, "FAIL_CANCELED", "");
          MonitorUtils.ErrorAlarm.commit(WMLActivity.this, "FAIL_CANCELED", "");
          AnalyzerCenter.Logger.logDetail(WMLActivity.this.getContextId(), "launch", "USER_CANCELED",
              LogStatus.ERROR, "FAIL_CANCELED", "用户关闭页面", null);
          return;
        }
        // Sets appJsFinished, the value isAppJsJobFinish reports; routerInstalled was set earlier
        // by the config listener.
        setAppJsJobFinished(WMLActivity.this, true);

        AnalyzerCenter.Logger.logStage(WMLActivity.this.getContextId(), "launch", "APP_JS", LogStatus.SUCCESS,
            null);
        if (!TextUtils.isEmpty(getAppId())) {
          FileSystem.getInstance().init(getApplicationContext(), getAppId());
        }

        // App info and runtime instance are refreshed from the final job result before the fetch
        // listeners are attached to that instance.
        setAppInfo(WMLActivity.this, jobResult.appInfo);
        setRuntimeInstance(WMLActivity.this, jobResult.runtimeInstance);
        getRuntimeInstanceOf(WMLActivity.this).setFetchListener(
            new BundleFetchListener(WMLActivity.this, getFileLoaderOf(WMLActivity.this)));
        if (FileSystem.getInstance() != null) {
          FileSystem.getInstance().setFetchListener(
              new BundleFetchListener(WMLActivity.this, getFileLoaderOf(WMLActivity.this)));
        }
        //appjs加载完成，不用再显示loading了
        if (!jobResult.keepLoading) {
          hideProgress();
        }

        // 统计
        trackLaunch(getAppIdOf(WMLActivity.this));

        // 启动成功的埋点统计
        MonitorUtils.PageMonitor.commitLaunch(WMLActivity.this, WMLActivity.this, perfLogger,
            jobResult.launchStats, "SUCCESS", null);
        WMLLogUtils.RemoteLog.enable(getAppIdOf(WMLActivity.this));

        // Existing receivers are unregistered before new ones are created, so a second run of this
        // listener, for example from reloadApp, does not leave duplicate registrations.
        if (BundleUtils.isDebug()) {
          if (getRuntimeInstanceOf(WMLActivity.this) != null) {
            if (getReloadReceiver(WMLActivity.this) != null) {
              LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(getReloadReceiver(WMLActivity.this));
            }
            if (getRemoteDebugReceiver(WMLActivity.this) != null) {
              LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(getRemoteDebugReceiver(WMLActivity.this));
            }
            //WeexRemoteDebugReceiver
            if (getWxRemoteDebugReceiver(WMLActivity.this) != null) {
              LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(getWxRemoteDebugReceiver(WMLActivity.this));
            }
            // The reload and remote-debug receivers are bound to the current instance id and
            // original URL, so they are rebuilt whenever a new runtime instance arrives.
            setReloadReceiver(WMLActivity.this, new ReloadReceiver(getRuntimeInstanceOf(WMLActivity.this).getInstanceId(), appCode.orgUrl,
                    WMLActivity.this));
            setRemoteDebugReceiver(WMLActivity.this, new RemoteDebugReceiver(getRuntimeInstanceOf(WMLActivity.this).getInstanceId(), appCode.orgUrl,
                    WMLActivity.this));
            setWxRemoteDebugReceiver(WMLActivity.this, new WXRemoteDebugReceiver(WMLActivity.this));

            LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(getReloadReceiver(WMLActivity.this),
                    new IntentFilter("debug_windmill_reload"));
            LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(getRemoteDebugReceiver(WMLActivity.this),
                    new IntentFilter("remote_debug_windmill"));
            LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(getWxRemoteDebugReceiver(WMLActivity.this),
                    new IntentFilter("debug_windmill_wxrender_reload"));
          }
        }
        setAppValid(WMLActivity.this, true);
      }
    }

    @Override
    public void afterJob(LaunchContext jobResult) {
      LaunchTrace.log("WMLActivity appjs afterjob ");
    }
  };
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onActivityStart();
    }

    // The show event fires only after onStop has hidden the app, never on the first start.
    if (runtimeInstance != null && inBackground) {
      inBackground = false;
      runtimeInstance.getAppLifecycleProxy().onAppShow(buildAnalyticsParams());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    WMLEngine.getAdapter().onPageResume(this);
    // Start of the stay-time interval that onPause commits.
    lastResumeTime = SystemClock.elapsedRealtime();
    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onActivityResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MonitorUtils.pausePage(this);

    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onActivityPause();
    }
    // Stay time is the elapsed time since resume: resumed at 10,000 ms and paused at 13,500 ms
    // commits 3,500. Resetting to zero keeps a second pause from counting the same interval again.
    if (lastResumeTime > 0) {
      MonitorUtils.PageMonitor.commitStayTime(this, SystemClock.elapsedRealtime() - lastResumeTime);
    }

    lastResumeTime = 0;
  }

  @Override
  public void onStop() {
    super.onStop();

    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onActivityStop();
    }

    // The hide event and the inBackground flag are set together, pairing each hide with the next
    // onStart show.
    if (runtimeInstance != null) {
      runtimeInstance.getAppLifecycleProxy().onAppHide(buildAnalyticsParams());
      inBackground = true;
    }
  }

  @Override
  public void onDestroy() {
    // An exception from super.onDestroy is logged and swallowed so the rest of the teardown still
    // runs.
    try {
      super.onDestroy();
    } catch (Exception exception) {
      Log.e(TAG, "try to fix no view crash", exception);
    }
    // Cancelling first keeps pending job callbacks from acting on a destroyed activity; each
    // listener also checks finishing and destroyed state itself.
    if (appLauncher != null) {
      appLauncher.cancel();
    }

    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onActivityDestroy();
    }

    IWMLAppService appService = WMLEngine.getAdapter().getService(IWMLAppService.class);
    // Closing needs the app code; after a bad app code the field is null and no close is sent.
    if (appService != null && appCode != null) {
      appService.closeApp(appCode.getAppId(), instanceKey);
    }
    if (runtimeInstance != null) {
      runtimeInstance.terminate();
    }
    if (FileSystem.getInstance() != null) {
      FileSystem.getInstance().deleteDir("tmp");
    }
    destroyed = true;
    if (reloadReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
    }
    if (remoteDebugReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(remoteDebugReceiver);
    }
    //WeexRemoteDebugReceiver
    if (wxRemoteDebugReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(wxRemoteDebugReceiver);
    }
    // The session is ended under the current contextId, which is the runtime instance id if the
    // Runtime job completed.
    AnalyzerCenter.endSession(getContextId());
    try {
      // Failures while prebuilding the render for a later launch are only logged, so destroy
      // always completes.
      RenderPreBuilder.getInstance().preBuild(WMLEngine.getAdapter().getContext());
    } catch (Exception e) {
      Log.e(TAG, "onDestroy preBuildRender", e);
    }

    // The log file is uploaded only when the app info asks for it, and upload errors are logged
    // and ignored.
    if (appInfo != null && appInfo.needUploadLog()) {
      try {
        IWMLUploadLogService uploadLogService =  WMLServiceManager.getService(IWMLUploadLogService.class);
        if (uploadLogService != null) {
          uploadLogService.uploadLogFile(getApplicationContext(), null);
        }
      } catch (Exception e) {
        Log.e(TAG, "uploadLogFile exception", e);
      }
    }
  }

  /**
   * Accepts every URL.
   */
  public boolean onCheckPath(String url) {
    return true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The touch is passed to a current WMLFragment first, then dispatched normally; the fragment
    // cannot consume it.
    if (router != null && router.getCurrentFragment() != null) {
      Fragment fragment = router.getCurrentFragment();
      if (fragment instanceof WMLFragment) {
        ((WMLFragment) fragment).onActivityTouchEvent(event);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onBackPressed() {
    // With a router, back pops the page stack unless the current IBackSelfFragment handles it by
    // returning true from onBack. Without a router, the default activity back handling runs.
    if (router != null) {
      if (router.getCurrentFragment() instanceof IBackSelfFragment) {
        boolean interrupt = ((IBackSelfFragment) router.getCurrentFragment()).onBack();
        if (!interrupt) {
          router.pop();
        }
      } else {
        router.pop();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void sendGlobalEvent(GlobalEvent eventData) {
    if (getRuntimeInstance() != null) {
      getRuntimeInstance().sendGlobalEvent(eventData);
    }
  }

  @Override
  public void updatePageName(String pageName) {
    if (getRouter() != null && getRouter().getCurrentFragment() instanceof IBasicContext) {
      ((IBasicContext) getRouter().getCurrentFragment()).updatePageName(pageName);
    }
  }

  @Override
  public String getPageName() {
    if (getRouter() != null && getRouter().getCurrentFragment() instanceof IBasicContext) {
      return ((IBasicContext) getRouter().getCurrentFragment()).getPageName();
    }
    // Fallback page name used when there is no router or the current fragment is not an
    // IBasicContext.
    return "Page_MiniApp";
  }

  @Override
  public AppLauncher getAppLauncher() {
    return appLauncher;
  }

  @Override
  public WMLAppManifest getManifest() {
    return manifest;
  }

  @Override
  public AppInfoModel getAppInfo() {
    return appInfo;
  }

  @Override
  public FileLoader getFileLoader() {
    return fileLoader;
  }

  @Override
  public INavBarBridge getCurrentNavBar() {
    if (router != null) {
      Fragment fragment = router.getCurrentFragment();
      if (fragment instanceof WMLBaseFragment) {
        return ((WMLBaseFragment) fragment).getNavBar();
      }
    }
    return null;
  }

  @Override
  public void setDrawerInfo(Map<String, Object> info) {
    this.drawerInfo = info;
  }

  @Override
  public Map<String, Object> getDrawerInfo() {
    return this.drawerInfo;
  }

  @Override
  public void setActionSheet(Map<String, Object> info) {
    this.actionSheet = info;
  }

  @Override
  public Map<String, Object> getActionSheet() {
    return this.actionSheet;
  }

  @Override
  public void setNavigationBarMenu(Map<String, Object> info) {
    this.navigationBarMenu = info;
  }

  @Override
  public Map<String, Object> getNavigationBarMenu() {
    return this.navigationBarMenu;
  }

  @Override
  public AppCodeModel getAppCode() {
    // Never returns null: a new empty model is returned when no app code was parsed, so callers
    // can read its fields directly.
    return appCode == null ? new AppCodeModel() : appCode;
  }

  @Override
  public void putMemoryStorage(String key, Object value) {
    // The map is created on the first put, so null keys and values follow HashMap rules.
    if (memoryStorage == null) {
      memoryStorage = new HashMap<>();
    }
    memoryStorage.put(key, value);
  }

  @Override
  public Object getMemoryStorage(String key) {
    if (memoryStorage == null) {
      return null;
    }
    return memoryStorage.get(key);
  }

  @Override
  public void putLocalStorage(String key, Object value) {
    if (localStorage == null) {
      localStorage = new HashMap<>();
    }
    localStorage.put(key, value);
  }

  @Override
  public Object getLocalStorage(String key) {
    if (localStorage == null) {
      return null;
    }
    return localStorage.get(key);
  }

  @Override
  public String getFirstPageCode() {
    return firstPageCode;
  }

  @Override
  public boolean isDestroyed() {
    // Below API 17 this always reports false, because the framework query does not exist there.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && super.isDestroyed();
  }

  @Override
  public boolean isRecentlyInit() {
    return recentlyInit;
  }

  @Override
  public void setRecentlyInit(boolean recentlyInit) {
    this.recentlyInit = recentlyInit;
  }

  /**
   * Needs a router; calling it before one is created throws NullPointerException.
   */
  @Override
  public int getBackStackCount() {
    return router.getBackStackCount();
  }

  @Override
  public String getDataPrefetchUrl() {
    return dataPrefetchUrl;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The extra data is kept only for request 12131 with RESULT_OK and non-null data. The result
    // is still forwarded to the fragment and the runtime for every request.
    if (requestCode == 12131 && resultCode == RESULT_OK && data != null) {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        extraData = bundle.getSerializable("_wml_extra_data");
      }
    }
    if (router != null && router.getCurrentFragment() != null) {
      router.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
    if (runtimeInstance != null) {
      runtimeInstance.getActivityLifecycleProxy().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public String buildBundleUrl(String url, boolean addTraceId) {
    // Joins the prefix, appId and url: appId "a1" with url "index.js" gives a path ending in
    // "a1/index.js". When addTraceId is true and dataPrefetchUrl is "x?k=v", the encoded query
    // "k=v" is appended through BundleUtils.appendQuery.
    String bundleUrl = "https://snipcode.example/" + appId + "/" + url;
    if (dataPrefetchUrl != null && addTraceId) {
      bundleUrl = BundleUtils.appendQuery(bundleUrl, Uri.parse(dataPrefetchUrl).getEncodedQuery());
    }
    return bundleUrl;
  }

  @Override
  public String getBundleUrl(String url) {
    // Never appends the prefetch query.
    return buildBundleUrl(url, false);
  }

  @Override
  public long getAppPerfInitTime() {
    // perfLogger is created near the start of onCreate, before the intent check, so it is non-null
    // once onCreate has run.
    return perfLogger.getInitTime();
  }

  @Override
  public String getAppId() {
    return appId;
  }

  @Override
  public String getTraceId() {
    return traceId;
  }

  @Override
  public String getContextId() {
    return contextId;
  }

  @Override
  public AppInstance getRuntimeInstance() {
    return runtimeInstance;
  }

  @Override
  public void setAppValid(boolean appValid) {
    this.appValid = appValid;
  }

  @Override
  public void finish() {
    // The exit uses scale-out for this screen and the stored exit animation for the one below.
    super.finish();
    if (pageTransition != null) {
      overridePendingTransition(R.anim.wml_pri_exit_scale, pageTransition.second);
    }

    // The runtime is terminated 2000 ms after finishing. The instance is fetched again at that
    // time, so a replacement created in between is the one that gets terminated.
    if (runtimeInstance != null) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getRuntimeInstanceOf(WMLActivity.this) != null) {
            getRuntimeInstanceOf(WMLActivity.this).terminate();
          }
        }
      }, 2000);
    }
  }

  @Override
  public void onRenderSuccess() {
    WMLServiceManager.getService(IWMLAppLoadService.class).onRenderSuccess(this);
  }

  /**
   * Adds query, path, url and schemeData only when non-empty. extraData comes from the intent's
   * _wml_extra_data, replaced by a result's extraData, but both are considered only when the
   * intent has extras.
   */
  private JSONObject buildAnalyticsParams() {
    JSONObject bundle = new JSONObject();
    if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().query)) {
      bundle.put("query", getAppCode().query);
    }
    if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().startPath)) {
      bundle.put("path", getAppCode().startPath);
    }
    if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().orgUrl)) {
      bundle.put("url", getAppCode().orgUrl);
    }
    if (getAppInfo() != null && getAppInfo().appInfo != null &&
            !TextUtils.isEmpty(getAppInfo().appInfo.schemaData)) {
      bundle.put("schemeData", getAppInfo().appInfo.schemaData);
    }
    Serializable extra = null;
    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle intentBundle = getIntent().getExtras();
      if (intentBundle.containsKey("_wml_extra_data")) {
        extra = intentBundle.getSerializable("_wml_extra_data");
      }
      if (extraData != null) {
        extra = extraData;
      }
    }
    if (extra != null) {
      bundle.put("extraData", extra);
    }

    return bundle;
  }

  /** 在后台线程中预加载首个页面的代码 */
  private void preLoadFirstPageData() {
    // Resolves the first page path and stores the file loader's code for it in firstPageCode. With
    // tabs, the tab matching startPath is used, or startPath itself. Without tabs, startPath is
    // used unless it is empty or names the home page, in which case the home page URL is used.
    Runnable task = new Runnable() {
      @Override
      public void run() {
        LaunchTrace.log("WMLActivity preLoadFirstPageData ");
        boolean hasTabs = getManifestOf(WMLActivity.this) != null
            && getManifestOf(WMLActivity.this).tabPageModel != null
            && getManifestOf(WMLActivity.this).tabPageModel.tabs != null
            && !getManifestOf(WMLActivity.this).tabPageModel.tabs.isEmpty();
        String pagePath = null;
        if (hasTabs) {
          // isPathInTabs returns the tab index, or -1 when startPath is not a tab; for index 2,
          // tab 2's pageName is loaded.
          int pathInTabs = getManifestOf(WMLActivity.this).tabPageModel.isPathInTabs(appCode.startPath);
          if (pathInTabs > -1) {
            pagePath = getManifestOf(WMLActivity.this).tabPageModel.tabs.get(pathInTabs).pageName;
          } else if (!TextUtils.isEmpty(appCode.startPath)) {
            pagePath = appCode.startPath;
          }
        } else {
          // Without tabs, the home page entry is looked up by the "homePage" key and may be
          // absent, which leaves only startPath as a choice.
          WMLAppManifest.PageModel homePage = getManifestOf(WMLActivity.this).pageList.get("homePage");
          if (!TextUtils.isEmpty(appCode.startPath)
              && !TextUtils.equals(appCode.startPath, homePage != null ? homePage.pageName : null)) {
            pagePath = appCode.startPath;
          } else if (homePage != null && !TextUtils.isEmpty(homePage.url)) {
            pagePath = homePage.url;
          }
        }
        // Nothing is loaded, and firstPageCode stays null, when no path could be chosen.
        if (!TextUtils.isEmpty(pagePath)) {
          setFirstPageCode(WMLActivity.this, getFileLoader().loadPage(pagePath));
        }
      }
    };
    // Runs the lookup and page load through TaskRunner, off the caller's thread.
    new TaskRunner.Builder().setTask(task).build().execute();
  }

  /**
   * 添加日志埋点
   */
  @Override
  public PerfLog addPerLog(String point) {
    // Returns the logger even when it is null, so callers must check the result.
    if (perfLogger != null) {
      perfLogger.addPoint(point);
    }
    return perfLogger;
  }

  @Override
  public TimingRecorder getTimingLogger() {
    return timingLogger;
  }

  @Override
  public void addShareInfo(String id, ShareInfoModel info) {
    // Entries are keyed by id, and a later put with the same id replaces the earlier one.
    if (shareInfoMap == null) {
      shareInfoMap = new HashMap<>();
    }
    shareInfoMap.put(id, info);
  }

  @Override
  public ShareInfoModel getShareInfo(String id) {
    return findShareInfo(id);
  }

  @Override
  public ShareInfoModel findShareInfo(String id) {
    if (shareInfoMap == null) {
      return null;
    }
    return shareInfoMap.get(id);
  }

  public void onSetIcon(String filePath, Bitmap bitmap) {

  }

  public void onSaveState() {
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public void onSaveInstanceState(Bundle outState) {
    //do nothing
  }

  @Override
  public void hideProgress() {
    WMLServiceManager.getService(IWMLAppLoadService.class).hideAppLoading(this);
  }

  private void trackLaunch(String appId) {
    IWMLUserTrackService tlogService = WMLEngine.getAdapter().getService(IWMLUserTrackService.class);
    if (tlogService != null) {
      tlogService.onAppLaunched(appId);
    }
  }

  @Override
  public PageRouter getRouter() {
    return router;
  }

  public boolean openRouterUrl(String url) {
    // Returns false without opening anything when no router service is registered.
    IWMLRouterService routerService = WMLEngine.getAdapter().getService(IWMLRouterService.class);
    if (routerService != null) {
      routerService.openURL(this, url);
      return true;
    }
    return false;
  }

  /* 重新启动应用，刷新应用 */
  public void reloadApp() {
    // getAppCode never returns null, so only the router decides between reloading and finishing.
    // Reload resets the page stack, terminates the runtime, and relaunches the same app code with
    // fresh loggers. Because restoring is false, the listeners build a new router and runtime as
    // in a first launch.
    if (getRouter() != null && getAppCode() != null) {
      getRouter().reset();
      if (runtimeInstance != null) {
        runtimeInstance.terminate();
      }
      appLauncher = new AppLauncher.Builder(this, this).addJob("Package", PackageJob.class)
          .addJob("AppConfig", AppConfigJob.class)
          .addJob("Runtime", AppInstanceJob.class)
          .addJob("PluginJs", PluginJsJob.class)
          .addJob("AppJs", AppJsJob.class)
          .addListener("Package", packageJobListener)
          .addListener("AppConfig", configJobListener)
          .addListener("Runtime", runtimeJobListener)
          .addListener("AppJs", appJsJobListener)
          .setErrorListener(errorListener)
          .build();
      appLauncher.launch(appCode, new PerfLog(), new TimingRecorder(3, "AppLaunch"), launchParams);

    } else {
      finish();
    }
  }


  public String getAppName() {
    return appName;
  }

  /**
   * Static helpers below let the anonymous listeners read and write this activity's fields; each
   * setter returns the value it stored.
   */
  public static boolean isCreated(WMLActivity activity) {
    return activity.created;
  }

  public static FileLoader setFileLoader(WMLActivity activity, FileLoader fileLoader) {
    activity.fileLoader = fileLoader;
    return fileLoader;
  }

  public static WMLAppManifest setManifest(WMLActivity activity, WMLAppManifest manifest) {
    activity.manifest = manifest;
    return manifest;
  }

  public static AppInfoModel setAppInfo(WMLActivity activity, AppInfoModel appInfoModel) {
    activity.appInfo = appInfoModel;
    return appInfoModel;
  }

  public static FileLoader getFileLoaderOf(WMLActivity activity) {
    return activity.fileLoader;
  }

  public static AppInfoModel getAppInfoOf(WMLActivity activity) {
    return activity.appInfo;
  }

  public static Handler getMainHandler(WMLActivity activity) {
    return activity.mainHandler;
  }

  public static PageRouter setRouter(WMLActivity activity, PageRouter router) {
    activity.router = router;
    return router;
  }

  public static PageRouter getRouterOf(WMLActivity activity) {
    return activity.router;
  }

  public static void preLoadFirstPage(WMLActivity activity) {
    activity.preLoadFirstPageData();
  }

  public static LaunchContext setErrorResult(WMLActivity activity, LaunchContext errorResult) {
    activity.errorResult = errorResult;
    return errorResult;
  }

  public static LaunchError setErrorState(WMLActivity activity, LaunchError errorState) {
    activity.errorState = errorState;
    return errorState;
  }

  public static String setInstanceKey(WMLActivity activity, String instanceKey) {
    activity.instanceKey = instanceKey;
    return instanceKey;
  }

  public static AppInstance setRuntimeInstance(WMLActivity activity, AppInstance runtimeInstance) {
    activity.runtimeInstance = runtimeInstance;
    return runtimeInstance;
  }

  public static String setContextId(WMLActivity activity, String contextId) {
    activity.contextId = contextId;
    return contextId;
  }

  public static boolean setAppJsJobFinished(WMLActivity activity, boolean jsJobFinished) {
    activity.appJsFinished = jsJobFinished;
    return jsJobFinished;
  }

  public static void trackLaunchOf(WMLActivity activity, String appId) {
    activity.trackLaunch(appId);
  }

  public static BroadcastReceiver getRemoteDebugReceiver(WMLActivity activity) {
    return activity.remoteDebugReceiver;
  }

  public static BroadcastReceiver setRemoteDebugReceiver(WMLActivity activity, BroadcastReceiver remoteDebugReceiver) {
    activity.remoteDebugReceiver = remoteDebugReceiver;
    return remoteDebugReceiver;
  }

  public static BroadcastReceiver getReloadReceiver(WMLActivity activity) {
    return activity.reloadReceiver;
  }

  public static BroadcastReceiver setReloadReceiver(WMLActivity activity, BroadcastReceiver reloadReceiver) {
    activity.reloadReceiver = reloadReceiver;
    return reloadReceiver;
  }

  /**
   * Called from the TaskRunner task in preLoadFirstPageData, so the write happens on that task's
   * thread.
   */
  public static String setFirstPageCode(WMLActivity activity, String fristPageSourceCode) {
    activity.firstPageCode = fristPageSourceCode;
    return fristPageSourceCode;
  }

  public static AppInstance getRuntimeInstanceOf(WMLActivity activity) {
    return activity.runtimeInstance;
  }

  public static String setErrorMessage(WMLActivity activity, String errorMessage) {
    activity.errorMessage = errorMessage;
    return errorMessage;
  }

  public static boolean setAppValid(WMLActivity activity, boolean appValid) {
    activity.appValid = appValid;
    return appValid;
  }

  /**
   * Stores into routerInstalled, not appJsFinished; appJsFinished is written only by
   * setAppJsJobFinished.
   */
  public static boolean setAppJsFinished(WMLActivity activity, boolean appJsFinished) {
    activity.routerInstalled = appJsFinished;
    return appJsFinished;
  }

  public static WXRemoteDebugReceiver setWxRemoteDebugReceiver(WMLActivity activity,
                                                               WXRemoteDebugReceiver wxRemoteDebugReceiver) {
    activity.wxRemoteDebugReceiver = wxRemoteDebugReceiver;
    return wxRemoteDebugReceiver;
  }

  public static WXRemoteDebugReceiver getWxRemoteDebugReceiver(WMLActivity activity) {
    return activity.wxRemoteDebugReceiver;
  }

  public static WMLAppManifest getManifestOf(WMLActivity activity) {
    return activity.manifest;
  }

  public boolean isAppValid() {
    return appValid;
  }

  @Override
  public boolean isAppJsJobFinish() {
    return appJsFinished;
  }

  public static String getAppIdOf(WMLActivity activity) {
    return activity.appId;
  }
}

/*
 * Hosts one embedded mini-app widget inside a host activity and reports its render outcome to
 * listeners. render builds a URL and bundle from WidgetStartParams and calls renderByUrl, which
 * wraps the caller's RenderListener, builds an EmbedAppHelper through init and runs a start step
 * at once or after runtime init. startApp launches the helper, whose createAppContext callback
 * captures the App, attaches shared objects to it and routes the rendered view into
 * mRootContainer. The resume, pause, stop and destroy methods use volatile flags so that each
 * transition reaches the helper once. Render errors set the state to FAILED and remove the
 * instance from its manager group, while successes set it to SUCCESS.
 */
package com.alibaba.triver.cannal_engine;


import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.EmbedAppHelper;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.RenderListener;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.WidgetExceptionListener;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.WidgetInitListener;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.WidgetJSLogListener;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.WidgetMonitorListener;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.WidgetStateHolder;
import com.alibaba.triver.cannal_engine.TRWidgetInstance.WidgetViewConfig;
import com.alibaba.triver.cannal_engine.common.TRWidgetConstant;
import com.alibaba.triver.cannal_engine.common.TRWidgetConstant.WidgetState;
import com.alibaba.triver.cannal_engine.common.WidgetError;
import com.alibaba.triver.cannal_engine.common.WidgetEventPoint;
import com.alibaba.triver.cannal_engine.event.WidgetRenderContainer;
import com.alibaba.triver.cannal_engine.manager.TRWidgetInstanceManager;
import com.alibaba.triver.cannal_engine.scene.WidgetStartParams;
import com.alibaba.triver.cannal_engine.utils.WidgetInitUtils;
import com.alibaba.triver.cannal_engine.utils.WidgetUtils;
import com.alibaba.triver.container.GarberoTrackManager;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.error.GarberoErrors;
import com.alibaba.garbero.kit.api.point.FirstScreenLoadedPoint;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoInitUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import appcontext.EmbedAppContext;
import app.info.cache.AppInfoCenter;
import app.util3.TalrenorAppHelper;
import app.util3.WidgetSceneUtils;
import app.widget.config.WidgetConfig;
import db.LogCategory;
import monitor.LaunchMonitor;
import app.widget.preload.WidgetAppInfoPreloader;
import app.trace2.LaunchTracer;

/**
 * Looked up in TRWidgetInstanceManager by group id and instance id; createAppContext fetches the
 * stored TRWidgetInstance for those ids and attaches it to the App.
 */
public class TRWidgetInstanceImpl implements ITRWidgetInstance, Serializable {

    /**
     * Built by init and set back to null by destroy; every lifecycle method checks it, so they do
     * nothing before a render or after a destroy.
     */
    private EmbedAppHelper helper;
    /**
     * Created lazily on the first createAppContext with a helper, attached to the App, and cleared
     * by destroy.
     */
    private GarberoTrackManager mTrackParamManager;

    /**
     * Receives the render view; supplied through setRootContainer or created by renderByUrl when
     * still null and an activity exists.
     */
    private WidgetRenderContainer mRootContainer;
    /**
     * Unknown until the helper calls createAppContext, and null again after destroy, so most
     * callbacks check it first.
     */
    private App mApp;
    private Fragment mFragment;
    private FragmentActivity mActivity;

    /**
     * Together with mInstanceId, this identifies the instance in TRWidgetInstanceManager; both are
     * also copied into the start bundle.
     */
    private String mGroupId;
    private String mInstanceId;

    /**
     * The same object is attached to the App, so points added here and by the runtime end up in
     * one record.
     */
    private LaunchMonitorData monitorData = new LaunchMonitorData();

    /**
     * The initial values mean not resumed, paused, stopped and not started; mIsDestroy being true
     * is what lets startApp run, and startApp clears it.
     */
    private volatile boolean mIsResumed = false;
    private volatile boolean mIsPause = true;
    private volatile boolean mIsStop = true;
    private volatile boolean mIsDestroy = true;
    /**
     * Set on every resume and -1 before the first one; it is used for the "widgetInstanceCreated"
     * point and the stay time sent on pause.
     */
    private long mStartTime = -1L;

    /**
     * Holds the wrapper from initRenderListener, not the caller's listener, so every event also
     * reaches the registered listeners and logging.
     */
    private RenderListener mRenderListener;
    private WidgetViewConfig mViewConfig;

    /**
     * The registered listeners below are read when each event fires, so one registered after
     * render still gets the later events.
     */
    private TRWidgetInstance.WidgetInitListener mWidgetInitListener;

    private TRWidgetInstance.WidgetRenderListener mWidgetRenderListener;

    private TRWidgetInstance.WidgetMonitorListener mWidgetMonitorListener;

    private TRWidgetInstance.WidgetJSLogListener mWidgetJSLogListener;

    private TRWidgetInstance.WidgetExceptionListener mWidgetExceptionListener;

    /**
     * Starts as RENDERING, moves to INITING while runtime init is pending, and then to SUCCESS or
     * FAILED from the render callbacks.
     */
    private WidgetStateHolder mState;

    /**
     * Gets "_" and the app id appended in createAppContext, e.g. app id 123 gives "TRWidget_123".
     */
    private String mTag = "TRWidget";

    /**
     * Only stores state and schedules the WIDGET_START preload; nothing is built or started until
     * render or renderByUrl is called.
     */
    public TRWidgetInstanceImpl(FragmentActivity mActivity, String groupId, String instanceId) {
        this.mGroupId = groupId;
        this.mInstanceId = instanceId;
        PreloadScheduler.getInstance().schedule(PreloadScheduler.PointType.WIDGET_START, null);
        mState = new WidgetStateHolder();
        mState.setState(TRWidgetConstant.WidgetState.RENDERING);
        this.mActivity = mActivity;
    }

    /**
     * Merges the JSON string stored under the start-param extra "widgetMonitorData" into
     * monitorData's extras. An empty string, a null parse result or a parse exception leaves
     * monitorData unchanged, and exceptions are only logged.
     */
    private void addMonitorData(){
        if (mApp != null && monitorData != null) {
            String monitorDataStr = TalrenorAppHelper.getWidgetExtraData(mApp.getStartParams(), "widgetMonitorData");
            if(TextUtils.isEmpty(monitorDataStr)){
                return;
            }
            try{
                JSONObject monitorJson = JSON.parseObject(monitorDataStr);
                if(monitorJson == null){
                    return;
                }
                monitorData.addExtras(monitorJson);
            }catch (Throwable tr){
                RVLogger.e(mTag, tr);
            }
        }
    }

    /**
     * Deletes the downloaded package and the cached app info for this app id on the IDLE executor,
     * off the caller's thread; destroy calls it only for dev-source apps, and a null model does
     * nothing.
     */
    private void cleanData(final AppModel appModel) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                if (appModel != null) {
                    RVProxy.get(RVResourceManager.class).deleteDownloadPackage(appModel);
                    AppInfoCenter.getInstance().deleteById(appModel.getAppId());
                }
            }
        });
    }

    /**
     * Builds the helper without starting it. With no activity, it reports ERROR_ACTIVITY_NULL and
     * leaves helper null, which turns startApp and the lifecycle methods into no-ops.
     */
    private void init() {
        if (mActivity == null) {
            if (mRenderListener != null) {
                mRenderListener.onRenderError(TRWidgetConstant.ERROR_ACTIVITY_NULL, null);
            }
            return;
        }
        helper = new EmbedAppHelper(mActivity) {
            @Override
            public AppContext createAppContext(App app, FragmentActivity h) {
                // This callback is the first point where the App is known, so mApp and the tag
                // suffix are set here.
                mApp = app;
                if (app != null) {
                    mTag = mTag + "_" + app.getAppId();
                    // Objects are attached by class key so that other runtime components can fetch
                    // the monitor data, listener, view config, fragment and track manager from the
                    // App.
                    app.setData(LaunchMonitorData.class,
                            monitorData);
                    app.setData(RenderListener.class, mRenderListener);
                    app.getStartParams().putBoolean("isVelreRia", true);
                    app.setData(WidgetViewConfig.class, mViewConfig);
                    // Only the first context creates a track manager; later calls reuse it until
                    // destroy clears it.
                    if (mTrackParamManager == null) {
                        mTrackParamManager = new GarberoTrackManager(mActivity,
                                false, mApp.getAppId(), GarbeRoUrlUtils.getAppUrl(mApp), "widget");
                    }

                    if (mFragment != null) {
                        app.setData(Fragment.class, mFragment);
                    }

                    // If the group or instance is missing from the manager, the exception is
                    // logged and no TRWidgetInstance is attached.
                    try {
                        app.setData(TRWidgetInstance.class, TRWidgetInstanceManager.getInstance().getGroup(mGroupId).get(mInstanceId).get());
                    } catch (Throwable e) {
                        RVLogger.e(mTag, e);
                    }
                    app.setData(GarberoTrackManager.class, mTrackParamManager);
                }
                // mStartTime is still -1 here unless a resume happened earlier, because startApp
                // resumes only after helper.start returns.
                monitorData.addPoint("widgetInstanceCreated", mStartTime);
                monitorData.addPoint("containerFinish");
                addMonitorData();
                // The container learns the App here, which is before any render view is added to
                // it.
                if(mRootContainer!=null){
                    mRootContainer.setApp(app);
                }
                return new EmbedAppContext(app, h, 0) {
                    @Override
                    public EmbedPageContext createPageContext() {
                        // The page context draws into mRootContainer and reports its size, so the
                        // page is laid out inside the widget bounds rather than a full screen.
                        return new EmbedPageContext(h) {

                            @Override
                            public void addRenderView(View view) {
                                // Removing the old children first keeps only the latest render
                                // view; a missing container or view is reported as
                                // ERROR_CONTAINER_NULL.
                                if (mRootContainer != null && view != null) {
                                    mRootContainer.removeAllViews();
                                    mRootContainer.addView(view);
                                } else if (mRenderListener != null) {
                                    mRenderListener.onRenderError(TRWidgetConstant.ERROR_CONTAINER_NULL, null);
                                }
                            }

                            @Override
                            public void attachPage(Page page) {
                                // Each page gets the same flag that createAppContext put on the
                                // app start params.
                                page.getStartParams().putBoolean("isVelreRia", true);
                            }

                            @Override
                            public int getContentViewHeight() {
                                // Reports 0 when no container exists, and the width below does the
                                // same.
                                return mRootContainer != null ? mRootContainer.getHeight() : 0;
                            }

                            @Override
                            public int getContentViewWidth() {
                                return mRootContainer != null ? mRootContainer.getWidth() : 0;
                            }

                            @Override
                            public ViewGroup getView() {
                                return mRootContainer;
                            }
                        };
                    }

                    @Override
                    public SplashView getSplashView() {
                        // Shows no loading UI: update, showLoading and exit do nothing and back is
                        // not consumed; only showError has an effect, turning the error into a
                        // WidgetError for mRenderListener.
                        return new SplashView() {
                            @Override
                            public void update(EntryInfo entryInfo) {

                            }

                            @Override
                            public void showLoading(EntryInfo entryInfo) {

                            }

                            @Override
                            public boolean backPressed() {
                                return false;
                            }

                            @Override
                            public void exit(ExitListener exitListener) {

                            }

                            @Override
                            public void showError(String errorCode, String errorMessage, @Nullable Map<String, String> extraInfo) {
                                // The stage passed to mapError comes from extraInfo's
                                // "prepareExceptionStage", or is an empty string when extraInfo is
                                // null.
                                GarberoErrors.ErrorInfo2 errorInfo = GarberoErrors.mapError(
                                        extraInfo != null ? extraInfo.get("prepareExceptionStage") : "",
                                        errorCode,
                                        errorMessage);
                                WidgetError widgetError = new WidgetError(errorInfo.errorCode, errorInfo.errorMsg);

                                // Any code that contains the refresh error code is replaced by the
                                // shared REFRESH_ERROR constant instead of the mapped error.
                                if (errorCode.contains(TRWidgetConstant.REFRESH_ERROR.errorCode)) {
                                    widgetError = TRWidgetConstant.REFRESH_ERROR;
                                }

                                // A mapped error with an empty code is tagged with action
                                // "refresh".
                                if (CommonUtils.isEmpty(widgetError.errorCode)) {
                                    widgetError.action = "refresh";
                                }

                                if (mRenderListener != null) {
                                    mRenderListener.onRenderError(widgetError, extraInfo);
                                }
                            }

                            @Override
                            public Status getStatus() {
                                return null;
                            }
                        };
                    }
                };
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The first back press (repeat count 0) returns false, which leaves it to the
                // host; repeats and other keys go to the superclass.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
                    return false;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }

            @Override
            public void onPause() {
                // Before the App exists there is nothing to pause; the app is paused first, then
                // its active page, and onResume below follows the same order.
                if (mApp == null) {
                    return;
                }
                mApp.pause();
                if (mApp.getActivePage() != null) {
                    mApp.getActivePage().pause();
                }
            }

            @Override
            public void onResume() {
                if (mApp == null) {
                    return;
                }
                mApp.resume();
                if (mApp.getActivePage() != null) {
                    mApp.getActivePage().resume();
                }
            }
        };
    }

    /**
     * Builds the wrapper that each render uses. Every callback forwards first to the matching
     * registered listener and then to the caller's delegate, adding state changes and logging. It
     * assigns mRenderListener and returns it, and each call replaces the previous wrapper.
     */
    private RenderListener initRenderListener(final RenderListener listener) {
        mRenderListener = new RenderListener() {

            // Fixed when the wrapper is built and may be null, in which case only the registered
            // listeners are told.
            private RenderListener delegate = listener;

            @Override
            public void onRenderError(WidgetError widgetError, @Nullable Map<String, String> extraInfo) {
                // Listeners are notified before the state check, so they hear INITING errors too.
                if (mWidgetRenderListener != null) {
                    mWidgetRenderListener.onRenderError(widgetError, extraInfo);
                }
                if (delegate != null) {
                    delegate.onRenderError(widgetError, extraInfo);
                }
                // Errors raised while Garbero is initializing still reach the listeners. They leave
                // the state INITING and keep the instance in its group.
                if (mState.state == TRWidgetConstant.WidgetState.INITING) {
                    return;
                }
                // After this the manager group no longer holds the instance, and a later
                // createAppContext lookup for these ids would fail.
                mState.setState(WidgetState.FAILED);
                RVLogger.e(mTag, "onRenderError errorCode:"+widgetError.errorCode + " errorMsg:"  + widgetError.errorMsg );
                TRWidgetInstanceManager.getInstance().getGroup(mGroupId).remove(mInstanceId);
                if (mApp != null) {
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create())
                            .errorLog("Garbero/Launch/Container", "WIDGET_RENDER_ERROR",
                                    AppManagerUtils.getSessionId(mApp), mApp.getAppId(), widgetError.errorCode, widgetError.errorMsg, null);

                    //容器log
                    JSONObject errorJson = new JSONObject();
                    // Code and message go into the container event log as a JSON object under the
                    // session id.
                    errorJson.put("errorCode", widgetError.errorCode);
                    errorJson.put("errorMsg", widgetError.errorMsg);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.CONTAINER, "RENDER_ERROR",
                            AppManagerUtils.getSessionId(mApp), errorJson);

                    //################# 异常监控上报 ###############
                    LaunchMonitorData launchMonitorData = mApp.getData(LaunchMonitorData.class);
                    // If the App has no monitor data attached, a fresh object is used so the
                    // setters below have a target.
                    if (launchMonitorData == null) {
                        launchMonitorData = new LaunchMonitorData();
                    }

                    // Code and message are normalized by LaunchMonitor before recording, and the
                    // launch tag becomes "code:message" from the normalized values.
                    String errorCode = LaunchMonitor.normalizeTimeoutError(widgetError.errorCode);
                    String errorMessage = LaunchMonitor.normalizeErrorMessage(widgetError.errorMsg);

                    launchMonitorData.setErrorCode(errorCode);
                    launchMonitorData.setErrorMessage(errorMessage);
                    LaunchMonitor.commitAppMonitor(mApp);
                    LaunchTracer.setLaunchTag(mApp, "LAUNCH_ERROR", errorCode + ":" + errorMessage);
                }
            }

            @Override
            public void onRenderSuccess(View renderView) {
                // A success with no container is turned into ERROR_CONTAINER_NULL for both
                // listeners and leaves the state unchanged.
                if (mRootContainer == null) {
                    if (mWidgetRenderListener != null) {
                        mWidgetRenderListener.onRenderError(TRWidgetConstant.ERROR_CONTAINER_NULL, null);
                    }
                    if (delegate != null) {
                        delegate.onRenderError(TRWidgetConstant.ERROR_CONTAINER_NULL, null);
                    }
                } else {
                    // The state is set before tracing and notification, so listeners already see
                    // SUCCESS; they receive mRootContainer rather than the renderView argument.
                    mState.setState(WidgetState.SUCCESS);
                    traceWidgetInfo();
                    if (mWidgetRenderListener != null) {
                        mWidgetRenderListener.onRenderSuccess(mRootContainer);
                    }
                    if (delegate != null) {
                        delegate.onRenderSuccess(mRootContainer);
                    }

                    if (mApp != null) {
                        ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create())
                                .eventLog("Garbero/Runtime/Render", "WIDGET_RENDER_SUCCESS", AppManagerUtils.getSessionId(mApp),
                                        mApp.getAppId(), null);
                    }
                }
            }

            @Override
            public void onAPICall(String api, JSONObject params) {
                if (mWidgetMonitorListener != null) {
                    mWidgetMonitorListener.onAPICall(api, params);
                }
                if (delegate != null) {
                    delegate.onAPICall(api, params);
                }
            }

            @Override
            public void onWidgetInit(boolean displayRenderView) {
                if (mWidgetInitListener != null) {
                    mWidgetInitListener.onWidgetInit(displayRenderView);
                }
                if (delegate != null) {
                    delegate.onWidgetInit(displayRenderView);
                }

                if (mApp != null) {
                    JSONObject params = new JSONObject();
                    params.put("display", displayRenderView);
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create())
                            .eventLog("Garbero/Launch/Container", "WIDGET_ON_INIT", AppManagerUtils.getSessionId(mApp),
                                    mApp.getAppId(), params);
                }

            }

            @Override
            public void onDebugConsoleLog(String log) {
                // Console logs are written to the local log, then remotely when the App exists,
                // then passed to the JS log listener and the delegate.
                RVLogger.d(mTag, "onDebugConsoleLog:" + log);
                if (mApp != null) {
                    JSONObject params = new JSONObject();
                    params.put("log", log);
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create())
                            .eventLog("Garbero/Runtime/JSFramework", "WIDGET_JS_LOG", AppManagerUtils.getSessionId(mApp),
                                    mApp.getAppId(), params);
                }

                if (mWidgetJSLogListener != null) {
                    mWidgetJSLogListener.onDebugConsoleLog(log);
                }

                if (delegate != null) {
                    delegate.onDebugConsoleLog(log);
                }
            }

            // Console errors and app-context creation are not forwarded anywhere.
            @Override
            public void onDebugConsoleError(String error) {

            }

            @Override
            public void onCreateAppContext(App app) {

            }

            @Override
            public void onJSError(String error) {

                // The exception listener receives the error under the type "jsError", while the
                // delegate gets the raw onJSError call.
                RVLogger.e(mTag, "onJsError:" + error);
                if (mApp != null) {
                    JSONObject params = new JSONObject();
                    params.put("error", error);
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create())
                            .eventLog("Garbero/Runtime/JSFramework", "WIDGET_JS_ERROR", AppManagerUtils.getSessionId(mApp),
                                    mApp.getAppId(), params);
                }

                if (mWidgetExceptionListener != null) {
                    mWidgetExceptionListener.onJSException("jsError", error);
                }

                if (delegate != null) {
                    delegate.onJSError(error);
                }
            }

            @Override
            public void onWidgetClick(MotionEvent event) {
                // Click and touch events below go to the monitor listener and the delegate, with
                // no logging.
                if (mWidgetMonitorListener != null) {
                    mWidgetMonitorListener.onWidgetClick(event);
                }

                if (delegate != null) {
                    delegate.onWidgetClick(event);
                }
            }

            @Override
            public void onWidgetTouch(JSONObject params) {
                if (mWidgetMonitorListener != null) {
                    mWidgetMonitorListener.onWidgetTouch(params);
                }

                if (delegate != null) {
                    delegate.onWidgetTouch(params);
                }
            }
        };
        return mRenderListener;
    }

    /**
     * Runs only while not started (mIsDestroy true) and with a helper. Clearing mIsDestroy first
     * makes a second render before destroy a no-op. The bundle gets "isCanal", the helper starts
     * with the parsed URL, and resume runs right away so that mStartTime begins at launch.
     */
    private void startApp(String url, Bundle params) {
        RVTraceUtils.traceBeginSection("TRWidget_Wrapper_StartApp");
        if (mIsDestroy && helper != null) {
            mIsDestroy = false;
            monitorData.addPoint("appStart");
            monitorData.addPoint("containerStart");
            params.putString("isCanal", "true");
            helper.start(Uri.parse(url), params);
            resume();
            RVTraceUtils.traceEndSection("TRWidget_Wrapper_StartApp");
        }
    }

    /**
     * Logs an "UPDATE_INFO" container event holding the view size and, when the App has an
     * AppModel, its name, id, versions and several start params; it is called on render success.
     */
    private void traceWidgetInfo() {
        JSONObject canalMessage = new JSONObject();
        canalMessage.put("width", mViewConfig.width);
        canalMessage.put("height", mViewConfig.height);

        if (mApp != null && mApp.getData(AppModel.class) != null) {
            AppModel appModel = mApp.getData(AppModel.class);
            canalMessage.put("appName", appModel.getAppInfoModel().getName());
            canalMessage.put("appId", appModel.getAppId());
            canalMessage.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
            canalMessage.put("deployVersion", appModel.getAppInfoModel().getVersion());
            canalMessage.put("relationUrl", mApp.getStartParams().getString("widgetRelationUrl"));
            canalMessage.put("spmUrl", mApp.getStartParams().getString("spm_ori"));
            canalMessage.put("runtimeVersion", TalrenorAppHelper.getWidgetRuntimeVersion(appModel));
            canalMessage.put("sceneParams", mApp.getStartParams().getString("widgetSceneParams"));
        }

        //启动信息
        JSONObject params = new JSONObject();
        params.put("CanalInfo", canalMessage);
        RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.CONTAINER, "UPDATE_INFO",
                AppManagerUtils.getSessionId(mApp), params);
    }


    /**
     * Pauses and stops first so the lifecycle callbacks and the exposure hit run before finish.
     * Dev-source data is removed whenever an App exists, even when not started. Lifecycle and
     * remote destroy events are sent only if started. The helper is then finished, the monitor
     * committed, the flags reset to their initial values and the references dropped, so a later
     * render rebuilds everything through init.
     */
    @Override
    public void destroy() {
        RVLogger.d(mTag, "onDestroy");
        pause();
        stop();
        if (mApp != null && AppInfoUtils.isDevSource(mApp.getStartParams())) {
            cleanData(mApp.getData(AppModel.class));
        }
        if (!mIsDestroy && mApp != null) {
            ((TriverLifecyclePoint) ExtensionPoint.as(TriverLifecyclePoint.class)
                    .node(mApp)
                    .create())
                    .onDestroy(null, mActivity, false, null);

            ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(mApp).create())
                    .eventLog("Garbero/Runtime/Render", "WIDGET_DESTROY", AppManagerUtils.getSessionId(mApp),
                            mApp, null);

        }
        if (!mIsDestroy && helper != null) {
            mTrackParamManager = null;
            helper.finish();
            LaunchMonitor.commitAppMonitor(mApp);
            mIsDestroy = true;
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
            helper = null;
            mActivity = null;
            mRootContainer = null;
            this.mApp = null;
        }

    }

    @Override
    public App getApp() {
        return this.mApp;
    }

    @Override
    public View getRootView() {
        // Null before renderByUrl or setRootContainer and after destroy.
        return this.mRootContainer;
    }

    /**
     * Signals first-screen loading for the App, then collects launch monitor data; the collection
     * runs even when mApp is null.
     */
    @Override
    public JSONObject getWidgetMonitor() {
        if(mApp != null){
            ((FirstScreenLoadedPoint)ExtensionPoint.as(FirstScreenLoadedPoint.class).node(mApp).create()).onScreenAppLoaded(mApp);
        }
        return WidgetSceneUtils.collectLaunchMonitorData(this.mApp);
    }

    @Override
    public WidgetStateHolder getWidgetState() {
        return this.mState;
    }

    /**
     * Attach, detach and visibility events below are forwarded through the WidgetEventPoint
     * extension bound to the current App.
     */
    @Override
    public void onAttach(JSONObject params) {
        ((WidgetEventPoint) ExtensionPoint.as(WidgetEventPoint.class).node(mApp).create()).onAttach(mApp, params);
    }

    @Override
    public void onDetach(JSONObject params) {
        ((WidgetEventPoint) ExtensionPoint.as(WidgetEventPoint.class).node(mApp).create()).onDetach(mApp, params);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        ((WidgetEventPoint) ExtensionPoint.as(WidgetEventPoint.class).node(mApp).create())
                .onVisibilityChanged(mApp, visibility);
    }

    @Override
    public void pause() {
        // Acts only while started, not stopped and not already paused, so repeated pauses are
        // no-ops. After pausing the helper it sends one exposure hit when the App has a track
        // manager.
        if (helper != null && !mIsStop && !mIsPause) {
            RVLogger.d(mTag, "onPause");
            helper.onPause();
            ((TriverLifecyclePoint) ExtensionPoint.as(TriverLifecyclePoint.class)
                    .node(mApp)
                    .create())
                    .onAppPause();
            mIsResumed = false;
            mIsPause = true;
            if (this.mApp != null) {
                GarberoTrackManager trackManager = this.mApp.getData(GarberoTrackManager.class);
                if (trackManager != null) {
                    // Both default to empty strings when the App has no start params.
                    String relationId = "";
                    String sceneParams = "";
                    if (this.mApp.getStartParams() != null) {
                        relationId = this.mApp.getStartParams().getString("relationId");
                        sceneParams = this.mApp.getStartParams().getString("widgetSceneParams");
                    }
                    Map<String, String> args = new HashMap<>();
                    // When the copy is null, the hit carries only the spm arguments, without biz
                    // params or app id.
                    JSONObject bizParams = trackManager.copyParams();
                    if (bizParams != null) {
                        // The page name is the hash part of the active page URI, added only when
                        // that URI is non-empty.
                        if (mApp != null && mApp.getActivePage() != null && !TextUtils.isEmpty(this.mApp.getActivePage().getPageURI())) {
                            bizParams.put("miniapp_page_name", UrlUtils.getHash(this.mApp.getActivePage().getPageURI()));
                        }

                        try {
                            // build widget biz launch params
                            if (!TextUtils.isEmpty(sceneParams)) {
                                JSONObject launchParams = new JSONObject();
                                JSONObject widgetParams = JSON.parseObject(sceneParams);
                                widgetParams.remove("moduleData");
                                widgetParams.remove("shopModuleData");
                                launchParams.put("widget_params", widgetParams);
                                bizParams.put("miniapp_biz_launch_params", launchParams);
                            }
                            bizParams.put("miniapp_module_redirect_miniapp", relationId);
                            // The stay time counts from the latest resume; e.g. resumed at 1000 ms
                            // and paused at 4000 ms gives 3000.
                            if(mStartTime > 0){
                                bizParams.put("miniapp_module_stay_time", System.currentTimeMillis()-mStartTime);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        try {
                            // All biz params are serialized to JSON and URL-encoded as UTF-8 into
                            // "utparam-cnt".
                            args.put("utparam-cnt", URLEncoder.encode(bizParams.toJSONString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        args.put("miniapp_id", this.mApp.getAppId());
                    }
                    if (this.mApp.getStartParams() != null) {
                        args.put("spm-cnt", this.mApp.getStartParams().getString("widget_spm_url"));
                        args.put("spm_ori", this.mApp.getStartParams().getString("spm_ori"));
                    }

                    // A custom hit carrying args is built and sent through the default tracker,
                    // one per pause that takes effect.
                    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("MiniApp_Widget", 2201, "MiniApp_Widget_Exposure", null, null, args);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
            }
        }

    }

    @Override
    public void registerWidgetExceptionListener(WidgetExceptionListener listener) {
        // Each register method replaces the previous listener of that kind, so only one of each is
        // kept.
        this.mWidgetExceptionListener = listener;
    }

    @Override
    public void registerWidgetInitListener(final WidgetInitListener listener) {
        this.mWidgetInitListener = listener;
    }

    @Override
    public void registerWidgetJSLogListener(WidgetJSLogListener listener) {
        this.mWidgetJSLogListener = listener;
    }

    @Override
    public void registerWidgetMonitorListener(WidgetMonitorListener listener) {
        this.mWidgetMonitorListener = listener;
    }

    @Override
    public void registerWidgetRenderListener(TRWidgetInstance.WidgetRenderListener widgetRenderListener) {
        this.mWidgetRenderListener = widgetRenderListener;
    }

    @Override
    public void render(WidgetStartParams params) {
        // Same as the two-argument render with no caller listener, so only the registered
        // listeners hear events.
        this.render(params, null);
    }

    /**
     * Main entry point. It prepares the container and wrapper listener, stamps the session id, ids
     * and size into the bundle, logs creation, builds the helper, and then runs start at once or
     * after runtime init. viewConfig is used right away, so it must not be null.
     */
    public void renderByUrl(final String url, final WidgetViewConfig viewConfig,
                            final Bundle params, final String sceneParam, final String metaInfo,
                            final RenderListener renderListener, final boolean noInterruptSceneParam) {
        RVTraceUtils.traceBeginSection("TRWidget_renderByUrl");
        // A container from setRootContainer takes precedence; otherwise one is created only if an
        // activity exists.
        if (mRootContainer == null && mActivity != null) {
            mRootContainer = new WidgetRenderContainer(mActivity);
        }
        mRenderListener = initRenderListener(renderListener);

        // The session id comes from the app id parsed out of the URL and is stored in the bundle
        // for the later launch logs.
        String sessionId = TalrenorAppHelper.generateSessionId(TalrenorAppHelper.getAppIdFromUrl(url));
        AppManagerUtils.setSessionId(sessionId, params);
        // App info is preloaded only when metaInfo is given and the config enables it, and the
        // preload result is kept as a string under "appInfoPreloadMode".
        if (!TextUtils.isEmpty(metaInfo) && WidgetConfig.isWidgetAppInfoPreloadEnabled()) {
            params.putString("appInfoPreloadMode", String.valueOf(
                WidgetAppInfoPreloader.preloadAppInfo(TalrenorAppHelper.getAppIdFromUrl(url),
                    TalrenorAppHelper.getNbsv(url), metaInfo)));
        }
        mViewConfig = viewConfig;
        params.putString("widgetGroupId", this.mGroupId);
        params.putString("widgetInstanceId", this.mInstanceId);
        params.putInt("widgetWidth", mViewConfig.width);
        params.putInt("widgetHeight", mViewConfig.height);
        // The creation event records the URL, scene params and the whole bundle as built so far.
        JSONObject additionParam = new JSONObject();
        additionParam.put("url", url);
        additionParam.put("sceneParams", sceneParam);
        additionParam.put("extra", params);
        RemoteLogUtils.reportAppEvent("Garbero/Launch/Container", "WIDGET_INSTANCE_CREATE", sessionId, TalrenorAppHelper.getAppIdFromUrl(url), additionParam);

        RVProxy.get(RVLoggerProxy.class).eventLog(
                LogCategory.CONTAINER,
                "INIT",
                sessionId,
                null
        );


        // The helper must exist before start runs, because startApp does nothing without it.
        init();

        Runnable start = new Runnable() {
            @Override
            public void run() {
                // Resets the state to RENDERING, since it may be INITING when this runs after
                // runtime init.
                mState.setState(WidgetState.RENDERING);
                //检测场景化参数
                boolean checkSceneParams = true;
                // Scene params are validated only when noInterruptSceneParam is false; render
                // passes false, so they are always checked on that path.
                if (!noInterruptSceneParam && !WidgetUtils.isValidSceneParams(sceneParam)) {
                    checkSceneParams = false;
                }
                mRenderListener.onWidgetInit(checkSceneParams);
                if (checkSceneParams) {
                    if (TextUtils.isEmpty(url)) {
                        mRenderListener.onRenderError(TRWidgetConstant.ERROR_URL_EMPTY, null);
                        return;
                    }
                    // A missing container is reported with the same ERROR_ACTIVITY_NULL code as a
                    // missing activity.
                    if (mActivity == null || mRootContainer == null) {
                        mRenderListener.onRenderError(TRWidgetConstant.ERROR_ACTIVITY_NULL, null);
                        return;
                    }
                    // The URL is also copied into the bundle before launch.
                    params.putString("url", url);
                    startApp(url, params);
                } else {
                    // Invalid scene params still fire onWidgetInit(false) first, then this error.
                    mRenderListener.onRenderError(TRWidgetConstant.ERROR_WIDGET_INIT, null);
                }
            }
        };
        // If Garbero is not initialized yet, the state becomes INITING and start runs on the UI
        // thread after the necessary init. An init failure reports ERROR_INIT_FAILED, which leaves
        // the state INITING. Otherwise start runs at once on the caller's thread.
        if (GarbeRoInitUtils.getInitState() < 1 && mActivity != null) {
            mState.setState(WidgetState.INITING);
            WidgetInitUtils.init(mActivity.getApplication(), new GarbeRoInitUtils.InitListener() {

                @Override
                public void onInitFail() {
                    if (mRenderListener != null) {
                        mRenderListener.onRenderError(TRWidgetConstant.ERROR_INIT_FAILED, null);
                    }
                    RVLogger.e("TRWidgetInstanceManager", "Garbero init failed!");
                }

                @Override
                public void onNecessaryInitSuccess() {
                    // start is posted to the UI executor, so on this path rendering begins after
                    // renderByUrl has returned.
                    ExecutorUtils.execute(ExecutorType.UI, start);
                }

                @Override
                public void onCompleteInitSuccess() {
                }
            });

        } else {
            // On this path render callbacks can fire before renderByUrl returns.
            start.run();
        }
        RVTraceUtils.traceEndSection("TRWidget_renderByUrl");
    }

    @Override
    public void resume() {
        // Acts only with a helper and when not already resumed; mStartTime is reset on each
        // effective resume, which is where pause measures stay time from.
        if (helper != null && !mIsResumed) {
            RVLogger.d(mTag, "onResume");
            helper.onResume();
            ((TriverLifecyclePoint) ExtensionPoint.as(TriverLifecyclePoint.class)
                    .node(mApp)
                    .create())
                    .onAppResume();
            mIsResumed = true;
            mIsPause = false;
            mIsStop = false;
            mStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setFragment(Fragment fragment) {
        // Must be set before the App context is created, because createAppContext reads mFragment
        // only at that moment.
        this.mFragment = fragment;
    }

    @Override
    public void setRootContainer(WidgetRenderContainer container) {
        // Must be set before renderByUrl for it to be used; otherwise renderByUrl creates its own.
        this.mRootContainer = container;
    }

    @Override
    public void stop() {
        // Marks the instance paused and stopped as well, but sends no exposure hit; destroy calls
        // pause before this so the hit is not skipped.
        if (helper != null && !mIsStop) {
            RVLogger.d(mTag, "onStop");
            helper.onStop();
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
        }

    }

    @Override
    public void updateSize(int width, int height) {
        // An existing config is changed in place, so the same object already attached to the App
        // sees the new size before the event fires.
        if (mViewConfig == null) {
            mViewConfig = new WidgetViewConfig(width, height);
        } else {
            mViewConfig.width = width;
            mViewConfig.height = height;
        }
        ((WidgetEventPoint) ExtensionPoint.as(WidgetEventPoint.class).node(mApp).create())
                .onViewConfigChanged(mApp, mViewConfig);
    }

    @Override
    public void render(final WidgetStartParams startParams, RenderListener renderListener) {
        // The debug flag comes from the scene params, the URL from the debug URL, widget id and
        // version, and the view config from the start params; scene params are always validated on
        // this path.
        startParams.build();
        Boolean isDebug = WidgetUtils.isDebugSceneParams(startParams.getSceneParams());
        String url = WidgetUtils.buildWidgetUrl(startParams.getDebugUrl(), startParams.getWidgetId(), startParams.getVersion(), isDebug);
        Bundle params = WidgetUtils.buildRenderBundle(startParams);
        this.renderByUrl(url, new TRWidgetInstance.WidgetViewConfig(startParams), params, startParams.getSceneParams(), startParams.getMetaInfo(), renderListener, false);
    }

    @Override
    public void updateSize(JSONObject params) {

        // Only a JSON object with both width and height changes the config and fires the event; if
        // either is missing, nothing happens.
        Integer width = params.getInteger("width");
        Integer height = params.getInteger("height");
        if (width != null && height != null) {
            if (mViewConfig == null) {
                mViewConfig = new WidgetViewConfig(width, height);
            } else {
                mViewConfig.width = width;
                mViewConfig.height = height;
            }
            ((WidgetEventPoint) ExtensionPoint.as(WidgetEventPoint.class).node(mApp).create())
                    .onViewConfigChanged(mApp, mViewConfig);
        }
    }
}

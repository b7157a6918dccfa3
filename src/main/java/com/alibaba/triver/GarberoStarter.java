/*
 * Opens mini-app containers from URIs and manages their running instances. openApp is the main
 * entry: it initializes the runtime once per process, forwards the request over IPC when not in
 * the main process, and otherwise routes to hot change, cache clearing, reuse of an existing
 * record through restartApp, or a fresh start through startAppByUri. startAppByUri merges
 * defaults, an optional proxy URL, the URI query and the caller's bundle into startParams and
 * sceneParams, then hands them to RVMain.startApp. Static fields cache process identity, the utdid
 * and the init state for every caller in the process. Helpers pick among existing records, close
 * instances through GarberoProcessManager and move tasks to the front.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.container.GarberoProcessManager;
import com.alibaba.triver.container.GarberoProxyActivity;
import com.alibaba.triver.extensions.DefOpenModeExtension;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.point.GarberoAnalyticsPoint;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.logger.InitializerPrinter;
import com.alibaba.triver.point.TriverOpenModeProxy;
import com.alibaba.triver.resource.debug.DebugInfo;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.telvotec.TelvoTecTBInitializer;

import app.info.cache.AppInfoCenter;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.util3.ToastUtils2;
import app.widget.config.CacheConfig;
import app.widget.config.ZalvoVexController;
import startup.TriverStartupTasks;
import app.telvotec.CacheInfoManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Every member is static, so all callers in a process share the cached fields below.
 */
public class GarberoStarter {
    /**
     * Null until isMainProcess first runs, then holds the cached answer. It is not guarded by a
     * lock, so concurrent first calls may each compute it, but they compute the same comparison.
     */
    public static Boolean mainProcess;

    /**
     * Null until isWmlProcess first runs; it is cached the same unguarded way as mainProcess.
     */
    public static Boolean wmlProcess;

    /**
     * Written through setActive and read through getActive; volatile so a write on one thread is
     * visible to readers on others.
     */
    public static volatile boolean active;

    /**
     * Filled lazily by getUtdid2 or openApp while it is empty. A failed lookup leaves it empty, so
     * the next call tries again.
     */
    public static String utdid;

    /**
     * Set to true only as the last step of initOnce, under the class lock. Volatile so
     * unsynchronized readers see the finished state.
     */
    public static volatile boolean initDone;

    public static volatile AppModel appModel;

    public static void setActive(boolean active) {
        GarberoStarter.active = active;
    }

    /**
     * Resolves the analyzer-tools state in a fixed order. CommonUtils.g() returning true ends the
     * call with no change. Otherwise CommonUtils.l0() starts the tools, CommonUtils.w() leaves
     * them as they are, and any other case starts or stops them based on the URI. Any Throwable is
     * logged and swallowed, so a tools failure never blocks the launch that called this.
     */
    public static void updateAnalyzerTools(Context context, Uri uri, String appId){
        try {
            if (CommonUtils.g()) {
                return;
            }

            if (CommonUtils.l0()) {
                RVProxy.get(IGarberoToolsProxy.class).startAnalyzerTools(
                        context, appId);
            } else if (CommonUtils.w()){
                // nothing to do in this case
            } else {
                // The match ignores case: "nbsn=debug" starts the tools, while any other value, or
                // a missing parameter (null), stops them.
                String nbsn = uri.getQueryParameter("nbsn");
                if ("DEBUG".equalsIgnoreCase(nbsn)) {
                    RVProxy.get(IGarberoToolsProxy.class).startAnalyzerTools(
                            context, appId);
                } else {
                    //关闭性能分析器和工具
                    RVProxy.get(IGarberoToolsProxy.class).stopAnalyzerTools();
                }
            }
        } catch (Throwable t) {
            RVLogger.w("TalrenorGarbero:GarberoInit", "startAnalyzerTools: ", t);
        }
    }

    /**
     * Returns false only for a null uri or an empty appId. After that, every path hands off to
     * RVMain.startApp and returns true, whether or not the analytics branch actually started the
     * app.
     */
    public static boolean startAppByUri(Context context, Uri uri, Bundle appStartParams) {
        if (uri == null) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "startAppByUri error uri is null");
            return false;
        }

        String appId = TalrenorAppHelper.getAppIdFromUri(uri);
        if (TextUtils.isEmpty(appId)) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "startAppByUri error appId is null");
            return false;
        }
        //代理到指定的url
        try {
            // The proxy rewrite runs only when the open-proxy switch is not closed and nbsource is
            // not "debug" (case-insensitive). Because uri is reassigned only after the loop
            // finishes, an exception anywhere in here leaves the original uri in use.
            if (!ZalvoVexController.isOpenProxyClosed() && !"debug".equalsIgnoreCase(uri.getQueryParameter("nbsource"))) {
                // A null or empty proxy value means this appId has no proxy, and the URI is used
                // as given.
                String proxyValue = CommonUtils2.getProxyValue(appId);
                if (!TextUtils.isEmpty(proxyValue)) {
                    Set<String> parameterNames = uri.getQueryParameterNames();
                    Uri proxyUrl = Uri.parse(proxyValue);
                    Uri.Builder builder = proxyUrl.buildUpon();

                    // Each original query parameter except _talrenor_appid is copied onto the proxy
                    // URL. A same-named parameter is first removed from the proxy, so the original
                    // value wins. proxyUrl is rebuilt after every append, so the next removal also
                    // sees the values added so far. Example: proxy "?a=1&b=2" with original
                    // "?a=9&c=3" gives a=9, b=2 and c=3.
                    for (String key : parameterNames) {
                        if ("_talrenor_appid".equalsIgnoreCase(key)) {
                            continue;
                        }
                        // When removeUrlParameter returns null, the builder keeps its current
                        // state and the original value is simply appended.
                        Uri removedUri = CommonUtils2.removeUrlParameter(proxyUrl, key);
                        if (removedUri != null) {
                            builder = removedUri.buildUpon();
                        }
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                        proxyUrl = builder.build();

                    }

                    // If the original URI had no query parameters, the loop does nothing and uri
                    // becomes the proxy URL unchanged.
                    uri = builder.build();
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "url proxy run error, use ori url!", e);
        }

        // The monitor event records the URI after any proxy rewrite, not the one the caller
        // passed.
        JSONObject monitorJson = new JSONObject();
        monitorJson.put("url", uri.toString());
        RemoteLogUtils.reportAppEvent("Garbero/Launch/Container", "START_APP_BEGIN", AppManagerUtils.getSessionId(appStartParams), appId, monitorJson);
        RVProxy.get(RVMonitor.class).flowLog("START_APP_BEGIN", null, "AppStart", appId, null, monitorJson);
        // The bundle is filled in precedence order: fixed defaults first, then the URI query
        // through parseUriParams, then appStartParams. Each putAll overwrites same-named keys. For
        // example, "?enablePolyfillWorker=false" replaces the default "true", and the caller's
        // bundle overrides both.
        Bundle startParams = new Bundle();

        startParams.putString("ori_url", uri.toString());
        startParams.putString("enablePolyfillWorker","true");
        startParams.putBoolean("isVelreRia", true);

        if(CommonUtils.m0(context)){
            startParams.putString("debug", "framework");
        }

        Bundle uriPrams = parseUriParams(uri);
        if (uriPrams != null) {
            startParams.putAll(uriPrams);
        }

        if (appStartParams != null) {
            startParams.putAll(appStartParams);
        }

        Bundle sceneParams = new Bundle();
        if (CommonUtils.m0(context)) {
            // When _debug is exactly "true", a DebugInfo built from the full URI goes into
            // sceneParams, and the app id is prefixed. Example: "123" becomes "debug123", which is
            // the id handed to RVMain.startApp.
            if (isDebugUri(uri)) {
                DebugInfo debugInfo = new DebugInfo(uri.toString());
                sceneParams.putSerializable("debugInfo", debugInfo);
                appId = "debug" + appId;
            }
        } else {
            // Outside that mode, _debug is stripped from startParams whether it came from the URI
            // or from appStartParams.
            startParams.remove("_debug");
        }

        if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
            sceneParams.putBoolean("isToolsOpen", true);
        }

        // Defaults to 0 when the caller passed no bundle or the bundle lacks the key.
        sceneParams.putLong("jumpAppStartTimeStamp",
                appStartParams != null ? appStartParams.getLong("jumpAppStartTimeStamp", 0L) : 0L);
        sceneParams.putLong("navStartTimeStamp", System.currentTimeMillis());

        // isFullScreen reads this value later to decide whether an old instance may be finished.
        sceneParams.putString("containerType","fullScreen");
        // The comparison is case-sensitive, so only the exact value "YES" is rewritten.
        if("YES".equals(startParams.getString("superSplash")) && CommonUtils.v()){
            //如果开启了超级启动页，不要本容器展示启动页
            startParams.putString("superSplash","NO");
        }

        // Analytics gating applies only when CommonUtils.m0(context) holds, the process is the
        // main one, and enableAnalytics is not explicitly false (it defaults to true). Any
        // Throwable in this block, including one from RVMain.startApp itself, drops through to the
        // plain start below.
        try {
            if (CommonUtils.m0(context) && isMainProcess(context)) {
                if (appStartParams == null || appStartParams.getBoolean("enableAnalytics", true)) {
                    GarberoAnalyticsPoint garberoAnalyticsPoint = ExtensionPoint.as(GarberoAnalyticsPoint.class).nullable().create();
                    RVProxy.getPrinter();
                    // A missing analytics point counts as approval. When onStart returns false,
                    // the app is not started, yet the method still returns true.
                    if (garberoAnalyticsPoint == null || garberoAnalyticsPoint.onStart(context, startParams)) {
                        RVMain.startApp(context, appId, startParams, sceneParams);
                        RVLogger.d("TalrenorGarberoGarberoNavHooker", "nav to garbero app appId:" + appId);
                    } else {
                        RVLogger.d("TalrenorGarberoGarberoNavHooker", "RVInitializer failed" + appId);
                    }
                    return true;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("TalrenorGarbero:AppStarter", "analytics error", throwable);
        }
        RVMain.startApp(context, appId, startParams, sceneParams);
        RVLogger.d("TalrenorGarberoGarberoNavHooker", "nav to garbero app appId:" + appId);
        return true;

    }

    //通过uri进行清理缓存
    public static boolean clearCacheByUri(final Context context, Uri uri, Bundle appStartParams) {
        // The id "all" clears every cached app and plugin entry. Any other non-empty id removes
        // only that app's entry.
        final String appId = TalrenorAppHelper.getAppIdFromUri(uri);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // The deletion runs on a background AsyncTask, and the toast is shown afterwards in
        // onPostExecute. The method returns true before the deletion has finished.
        new AsyncTask<Void, Void, Void>() {
            @Override public Void doInBackground(Void... params) {
                if ("all".equals(appId)) {
                    clearAllCache();
                } else {
                    AppInfoCenter.getInstance().deleteById(appId);
                }
                return null;
            }

            @Override public void onPostExecute(Void aVoid) {
                ToastUtils2.showShortToast(context,
                        context.getString(R.string.garbero_clear_cache));
            }
        }.execute();
        return true;
    }

    //通过uri开启热更新
    public static boolean startHotChange(Context context, Uri uri, Bundle appStartParams) {

        // Initialization runs before the app id check, so it happens even when the call then
        // returns false.
        RVInitializer.init(context);
        String appId = TalrenorAppHelper.getAppIdFromUri(uri);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            // This is an implicit intent matched by its action plus the debug category. If no
            // activity resolves, startActivity throws, the Throwable is caught, and the method
            // returns false.
            Intent intent = new Intent("com.alibaba.triver.tools.debug.hotchange");
            intent.putExtra("url", uri.toString());
            intent.putExtra("type", "hotChange");
            intent.putExtra("appId", appId);
            intent.addCategory("com.alibaba.triver.category.DEBUG_NAVIGATION");
            if (context instanceof Application) {
                // 由于context有可能是application，必须添加该标记，否则崩溃
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Starts GarberoProxyActivity, which carries the real target intent and the animation model as
     * extras. The "appId" extra holds the url argument as given.
     */
    public static void startProxyActivity(Context context, String url, Intent intent,
                                          ContainerAnimModel containerAnimModel, Integer requestCode) {
        Intent proxyIntent = new Intent(context, GarberoProxyActivity.class);
        proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        proxyIntent.putExtra("appId", url);
        proxyIntent.putExtra("targetIntent", intent);
        proxyIntent.putExtra("containerAnim", containerAnimModel);
        // A request code is honoured only when the caller is an Activity. A non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity at all.
        if (context instanceof Activity) {
            if (requestCode != null) {
                ((Activity) context).startActivityForResult(proxyIntent, requestCode);
            } else {
                context.startActivity(proxyIntent);
            }
        } else {
            proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(proxyIntent);
        }
        RVLogger.d("TalrenorGarbero:GarberoInit", "new task mode, add proxy to main task");
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Launch", "End create activity");
    }

    /**
     * When the finish-client switch is closed, every record, even null, counts as full screen.
     * Otherwise only a record whose sceneParams say "fullScreen" qualifies. startAppByUri sets
     * that value, while createEmbedFragment sets "embedView", which yields false here.
     */
    public static boolean isFullScreen(RVAppRecord record) {
        if(ZalvoVexController.isContainerTypeFinishClientClosed()) {
            return true;
        }
        if (record != null) {
            Bundle sceneParams = record.getSceneParams();
            if (sceneParams != null) {
                String containerType = sceneParams.getString("containerType");
                return "fullScreen".equals(containerType);
            }
        }
        return false;
    }

    /**
     * Sets up the cache component only when CacheInfoManager has no instance yet, then logs
     * whether an instance exists afterwards. Throwables are logged and swallowed, so initOnce
     * continues past a setup failure.
     */
    public static void initTelvoTec() {
        try {
            RVLogger.e("TalrenorGarbero:GarberoInit", "checkAndInitTelvoTec");
            if (CacheInfoManager.getInstance() == null) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "init TelvoTec");
                TelvoTecTBInitializer.setup();
                String result = "dp setup telvotec  ";
                RVLogger.e("TalrenorGarbero:GarberoInit", result);
                result = "telvotec init result is: " + (CacheInfoManager.getInstance() != null);
                RVLogger.e("TalrenorGarbero:GarberoInit", result);
            } else {
                RVLogger.e("TalrenorGarbero:GarberoInit", "Telvotec is init");
            }
        } catch (Throwable t) {
            RVLogger.e("TalrenorGarbero:GarberoInit", t);
        }
    }

    /**
     * Clears both the app info cache and the plugin info cache. clearCacheByUri calls it from its
     * background task.
     */
    @WorkerThread
    public static void clearAllCache() {
        AppInfoCenter.getInstance().clearExcept(null);
        PluginInfoCenter.clearAllCache();
    }


    /**
     * Embedded counterpart of startAppByUri, which builds a fragment through
     * RVMain.createFragment. A null uri or an empty app id returns silently without invoking the
     * callback. The parameter order differs from startAppByUri: appStartParams go in first and the
     * URI query after, so URI values win here. The "url" key is not filtered out either.
     */
    public static void createEmbedFragment(final Context context, final Uri uri, final Bundle appStartParams, int subPageContainerId, final RVMain.Callback callback) {
        if (uri == null) {
            return;
        }

        String appId = TalrenorAppHelper.getAppIdFromUri(uri);
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        updateAnalyzerTools(context, uri, appId);
        Bundle startParams = new Bundle();
        startParams.putString("ori_url", uri.toString());
        startParams.putString("enablePolyfillWorker","true");
        startParams.putInt("subPageContainerId", subPageContainerId);

        if (appStartParams != null) {
            startParams.putAll(appStartParams);
        }

        if (CommonUtils.m0(context)) {
            startParams.putString("debug", "framework");
        }

        Set<String> parameterNames = uri.getQueryParameterNames();
        for (String key : parameterNames) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = uri.getQueryParameter(key);
            // Empty values are skipped, and kept values are trimmed. For example, "a=%20x%20"
            // gives a="x".
            if (!TextUtils.isEmpty(value)) {
                startParams.putString(key, value.trim());
            }
        }

        Bundle sceneParams = new Bundle();
        sceneParams.putLong("jumpAppStartTimeStamp",
                appStartParams != null ? appStartParams.getLong("jumpAppStartTimeStamp", 0L) : 0L);

        // With "embedView", isFullScreen reports false for this instance, unless the switch
        // overrides it.
        sceneParams.putString("containerType", "embedView");

        RVMain.createFragment(context, appId, startParams, sceneParams, callback);

    }

    /**
     * Returns the record with the smallest start token, or null for a null or empty list. On a tie
     * the earlier index wins, because the comparison is strict. Example: tokens [30, 10, 10]
     * return index 1. A single-element list is returned without reading its token.
     */
    public static RVAppRecord findEarliestRecord(List<RVAppRecord> existingList) {
        RVAppRecord appRecord = null;
        if (existingList != null && existingList.size() > 0) {
            if (existingList.size() == 1) {
                return appRecord = existingList.get(0);
            } else {
                long earliestToken = Long.MAX_VALUE;
                int foundIndex = 0;
                for (int i = 0; i < existingList.size(); i++) {
                    RVAppRecord record = existingList.get(i);
                    if (record.getStartToken() < earliestToken) {
                        foundIndex = i;
                        earliestToken = record.getStartToken();
                    }
                }
                return existingList.get(foundIndex);
            }
        }
        return appRecord;
    }

    /**
     * Returns the first record that has both an activity class and running task info, or null if
     * there is none. existingList must be non-null; openApp calls this only after checking that.
     */
    public static RVAppRecord findRunningRecord(String appId, List<RVAppRecord> existingList) {
        RVAppRecord record = null;
        Iterator<RVAppRecord> iterator = existingList.iterator();
        while (iterator.hasNext()) {
            record = iterator.next();
            if (record != null && record
                    .getActivityClz() != null && record.getRunningTaskInfo() != null) {
                return record;
            }
        }
        return null;
    }

    /**
     * When GarbeRoUrlUtils.H matches the uri and record reuse is disabled, null is returned so the
     * caller starts a new instance.
     */
    public static RVAppRecord getAppRecordForUri(String appId, Uri uri){
        if (GarbeRoUrlUtils.isShopUrl(uri.toString())){
            if (!CacheConfig.isRecordReuseEnabled()) {
                return null;
            }
        }
        // Outside the shop-URL case with reuse disabled, the result is whatever RVMain holds for
        // this id, and it may be null.
        RVAppRecord record = RVMain.getAppRecord(appId);
        RVLogger.d("TalrenorInt:Main", "getAppRecord: " + record);
        return record;
    }

    /**
     * Uses the application context from RVEnvironmentService, unlike openApp, which passes the
     * caller's context. An exception leaves utdid empty, so the next call retries.
     */
    public static String getUtdid2(){
        if (TextUtils.isEmpty(utdid)) {
            try {
                Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                utdid = RVProxy.get(IUserTrackProxy.class).getUtdid(application);
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "get utdid error", e);
            }
        }
        return utdid;
    }

    /**
     * The class lock makes concurrent callers run the sequence at most once. The printer is set
     * before RVInitializer.init so that init logs through it. TriverEnvProxy is initialized before
     * it may be registered as the environment service. initDone is set last, so if any step
     * throws, the whole sequence runs again on the next call.
     */
    public static synchronized void initOnce(Application application) {
        if (!initDone) {
            RVInitializer.setPrinter(new InitializerPrinter());
            RVInitializer.init(application);
            TriverEnvProxy.init(application);
            if (ZalvoVexController.isGarberoEnvProxyInitEnabled()) {
                RVProxy.set(RVEnvironmentService.class, new TriverEnvProxy());
            }
            TriverStartupTasks.run();
            initTelvoTec();
            initDone = true;
        }
    }

    public static boolean isHotChange(Uri uri) {
        // The match is exact and case-sensitive: "true" qualifies, while "TRUE" and "1" do not.
        // isClearCache and isDebugUri behave the same way.
        return "true".equals(uri.getQueryParameter("_hot_change"));
    }

    public static boolean isClearCache(Uri uri) {
        return "true".equals(uri.getQueryParameter("_clear_cache"));
    }

    public static boolean getActive() {
        return active;
    }

    public static boolean isDebugUri(Uri uri) {
        return "true".equals(uri.getQueryParameter("_debug"));
    }

    public static boolean isMainProcess(Context context) {
        if (mainProcess == null) {
            // This is the main process when the process name equals the package name. A secondary
            // process such as "pkg:sub" gives false.
            mainProcess = TextUtils.equals(ProcessUtils.getProcessName(), context.getPackageName());
        }
        return mainProcess;
    }

    public static boolean isWmlProcess() {
        if (wmlProcess == null) {
            String processName = ProcessUtils.getProcessName();
            // An empty or null process name gives false. Otherwise any name containing ":wml"
            // qualifies.
            wmlProcess = !TextUtils.isEmpty(processName) && processName.contains(":wml");
        }
        return wmlProcess;
    }

    public static boolean isGarberoUri(Uri uri) {
        return TalrenorAppHelper.hasAppIdParam(uri);
    }


    /**
     * Checks run in order. A null uri means reuse (false). newInstance=true forces a new instance.
     * A missing record or missing startParams means a new instance. Otherwise a new instance is
     * needed when nbsource or nbsv differs. TextUtils.equals treats two nulls as equal. Example:
     * old nbsv "1.0" with nbsv absent from the new URI compares "1.0" to null, giving true.
     */
    public static boolean shouldCreateNewInstance(RVAppRecord foundRecord, Uri uri) {
        if (uri == null){
            return false;
        }
        //如果带了这个参数，则认为必须要新建一个实例
        if ("true".equals(uri.getQueryParameter("newInstance"))){
            return true;
        }

        if (foundRecord == null) {
            return true;
        }
        Bundle startParams = foundRecord.getStartParams();
        if (startParams == null) {
            return true;
        }
        String oldNbSource = startParams.getString("nbsource");
        String oldNbsv = startParams.getString("nbsv");
        String newNbSource = uri.getQueryParameter("nbsource");
        String newNbsv = uri.getQueryParameter("nbsv");
        if (!TextUtils.equals(oldNbSource, newNbSource) ||
                !TextUtils.equals(oldNbsv, newNbsv)) {
            return true;
        }
        return false;
    }


    /**
     * Scans the running processes for an exact name match with pkgName, skipping entries whose
     * name is empty.
     */
    public static boolean isProcessRunning(Context context, String pkgName) {
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (!TextUtils.isEmpty(appProcess.processName)) {
                if (appProcess.processName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null-tolerant variant over a list the caller already has: a null list or a null name gives
     * false.
     */
    public static boolean containsProcess(List<ActivityManager.RunningAppProcessInfo> processInfos, String pkgName) {
        if (processInfos == null) {
            return false;
        }
        if (pkgName == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (pkgName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The request code travels in appStartParams under garberoRequestCode, which restartApp reads
     * back. A caller's non-null bundle is modified in place.
     */
    public static boolean openAppForResult(Context context, Uri uri, Bundle appStartParams, int requestCode) {
        if (appStartParams == null) {
            appStartParams = new Bundle();
        }
        appStartParams.putInt("garberoRequestCode", requestCode);
        // On a fresh start, the request code key travels into startParams through the putAll in
        // startAppByUri. Only the restart path turns it back into a request code.
        return openApp(context, uri, appStartParams);
    }

    /**
     * Returns false only for a null uri, an empty app id, or when startAppByUri or restartApp
     * return false. The IPC forward, the deduplicated open, hot change and cache clearing all
     * return true without waiting for the outcome.
     */
    public static boolean openApp(Context context, Uri uri, Bundle appStartParams) {
        // A null context, or one without an Application, falls back to RVInitializer.init alone
        // and skips the once-only setup in initOnce.
        if (context != null && context.getApplicationContext() instanceof Application) {
            // init RVInitializer with App level context
            GarberoStarter.initOnce((Application) context.getApplicationContext());
        }else{
            RVInitializer.init(context);
        }

        // Fetched with the caller's context. If the lookup fails, utdid stays empty and is fetched
        // again on the next call.
        if (TextUtils.isEmpty(utdid)) {
            try {
                utdid = RVProxy.get(IUserTrackProxy.class).getUtdid(context);
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "get utdid error", e);
            }
        }

        if (isMainProcess(context)) {
            //主进程直接开启
            if (uri == null) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "openApp return false, some thing went error.");
                return false;
            }

            String appId = TalrenorAppHelper.getAppIdFromUri(uri);

            // This runs before the empty app id check, so the tools are updated even for a URI
            // that is then rejected.
            updateAnalyzerTools(context, uri, appId);

            if (TextUtils.isEmpty(appId)) {
                RemoteLogUtils.reportAppEvent("Garbero/Launch/Container", "START_APP_FAIL", AppManagerUtils.getSessionId(appStartParams), appId, null);
                return false;
            }
            // When CommonUtils.e(appId) holds, the open is treated as a repeat. It returns true
            // without starting anything.
            if (CommonUtils.e(appId)) {
                RVLogger.d("TalrenorInt:Main", "quick multiple openApp: " + appId);
                return true;
            }

            // Adds _nwjd=1 or _nw=1 to the uri, picking one by GarbeRoUrlUtils.H. Later steps see
            // the extended uri.
            if (!CommonUtils.p() && CommonUtils.r0() && !TextUtils.isEmpty(appId)) {
                JSONObject needRefresh = new JSONObject();
                if (GarbeRoUrlUtils.isShopUrl(uri.toString())) {
                    needRefresh.put("_nwjd", "1");
                } else {
                    needRefresh.put("_nw", "1");
                }
                uri = CommonUtils2.appendQueryParams(uri, needRefresh);
            }

            // Hot change needs CommonUtils.l0(). It returns true even when startHotChange fails.
            if (CommonUtils.l0() && isHotChange(uri)) {
                startHotChange(context, uri, appStartParams);
                return true;
            }

            // Cache clearing is skipped when CommonUtils.m() holds, and in that case the normal
            // open continues with the same URI.
            if (isClearCache(uri) && !CommonUtils.m()) {
                clearCacheByUri(context, uri, appStartParams);
                return true;
            }

            RVLogger.d("TalrenorInt:Main", "openApp: " + appId);

            // Two reuse strategies exist. With the optimization switch closed, one record per app
            // id is looked up directly. Otherwise the open-mode proxy decides between
            // multi-instance and single-instance handling.
            if (ZalvoVexController.isDowngradeInstanceOptimizationClosed()) {
                RVAppRecord appRecord = getAppRecordForUri(appId, uri);
                // A record is reused only if it has both an activity class and running task info.
                // Anything else starts fresh.
                if (appRecord != null && appRecord.getActivityClz() != null
                    && appRecord.getRunningTaskInfo() != null) {
                    if (shouldCreateNewInstance(appRecord, uri)) {
                        // The old client is finished before the new start, so the stale instance
                        // does not stay behind the new one.
                        appRecord.finishClient();
                        return startAppByUri(context, uri, appStartParams);
                    } else {
                        // URI params go in first and appStartParams overwrite them. parseUriParams
                        // never returns null, so putAll is safe here.
                        Bundle startParams = parseUriParams(uri);
                        if (appStartParams != null) {
                            startParams.putAll(appStartParams);
                        }
                        return restartApp(context, appRecord, startParams, false);
                    }
                } else {
                    return startAppByUri(context, uri, appStartParams);
                }

            } else {

                List<RVAppRecord> existingList = RVMain.getAppRecords(appId);
                if (existingList == null || existingList.isEmpty()) {
                    // there is no one, start new record directly
                    return startAppByUri(context, uri, appStartParams);
                }

                // The second argument lets RVProxy return null when nothing is registered. In that
                // case the default open-mode extension decides.
                TriverOpenModeProxy openModeProxy = RVProxy.get(TriverOpenModeProxy.class, true);
                if (openModeProxy == null) {
                    openModeProxy = new DefOpenModeExtension();
                }

                TriverOpenModeProxy.OpenMode openMode = openModeProxy.getOpenMode(appId, uri, existingList);
                if (openMode == TriverOpenModeProxy.OpenMode.MULTI_INSTANCE) {

                    // At the limit, the earliest record is closed only if it is full screen, and
                    // the new one starts regardless. Example: with a max of 3 and three records
                    // whose earliest is embedded, a fourth instance starts and the count rises to
                    // 4.
                    if (existingList.size() >= openModeProxy.getMaxInstanceCount(appId, uri)) {
                        RVAppRecord found = findEarliestRecord(existingList);
                        if (found != null && isFullScreen(found)) {
                            found.finishClient();
                        }
                    } // multi instance limit

                    // start new record for MULTI_INSTANCE
                    return startAppByUri(context, uri, appStartParams);

                } else {
                    // Single mode works only against a record that has a live activity and task.
                    // Without one, the app starts fresh.
                    RVAppRecord found = findRunningRecord(appId, existingList);
                    if (found == null) {
                        // there is no running record currently, start new record
                        return startAppByUri(context, uri, appStartParams);
                    }

                    TriverOpenModeProxy.SingleMode singleMode = openModeProxy.getSingleMode(appId, uri);

                    if (singleMode == TriverOpenModeProxy.SingleMode.NEW_INSTANCE) {
                        // NEW_INSTANCE always starts anew. An embedded record is left running
                        // beside the new one.
                        if (isFullScreen(found)) {
                            found.finishClient();
                        } // single instance limit

                        return startAppByUri(context, uri, appStartParams);
                    } else {
                        // single instance limit
                        if (shouldCreateNewInstance(found, uri)) {
                            // Only a full-screen record is finished. An embedded one keeps running
                            // while the new instance starts.
                            if (isFullScreen(found)) {
                                found.finishClient();
                            } // single instance limit
                            return startAppByUri(context, uri, appStartParams);
                        }

                        Bundle startParams = parseUriParams(uri);
                        if (appStartParams != null) {
                            startParams.putAll(appStartParams);
                        }

                        // restart instance
                        return restartApp(context, found, startParams, false);
                    }
                }
            }
        } else {
            // Other processes do not route the request themselves. They send the uri and the
            // caller's bundle to the server as message 103 and report true whatever the server
            // then does.
            Bundle msgData = new Bundle();
            msgData.putParcelable("openUri", uri);
            msgData.putBundle("openParams", appStartParams);
            IpcClientKernelUtils.sendMsgToServer("TalrenorMsg_App", 103, msgData);
        }

        return true;
    }

    /**
     * Returns a new bundle, never null. It skips empty keys, the key "url" in any letter case, and
     * empty values, and trims the rest. Example: "?URL=x&a=%20b%20&c=" gives only a="b". uri must
     * be non-null.
     */
    public static Bundle parseUriParams(Uri uri) {
        Bundle uriPrams = new Bundle();
        Set<String> parameterNames = uri.getQueryParameterNames();
        String key;
        for (Iterator i = parameterNames.iterator(); i.hasNext(); ) {
            key = (String) i.next();
            if (!TextUtils.isEmpty(key) && !"url".equals(key.toLowerCase())) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    uriPrams.putString(key, value.trim());
                }
            }

        }
        return uriPrams;
    }


    /**
     * Moves the record's task to the front by its task id, using a slide-in animation on API 16
     * and above. found must have running task info. The method returns false only when the
     * ActivityManager service is unavailable.
     */
    public static boolean bringAppToFront(Context context, RVAppRecord found) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.talrenor_fragment_translate_in_right, R.anim.talrenor_fragment_translate_out_right);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activityManager.moveTaskToFront(found.getRunningTaskInfo().id, 0, options.toBundle());
        } else {
            activityManager.moveTaskToFront(found.getRunningTaskInfo().id, 0);
        }
        return true;
    }

    /**
     * Closes every instance with a foreground token from GarberoProcessManager, removing its proxy
     * before finishing the client. An exception on one token is logged and the loop moves on. The
     * result is true whenever the token list is non-null, even if it is empty or nothing was
     * closed.
     */
    public static boolean closeAllApps() {
        List<Long> tokenList = GarberoProcessManager.getInstance().getForegroundTokens();
        if(tokenList != null) {
            for(Long token : tokenList) {
                if(token != null) {
                    try {
                        RVAppRecord appRecord = RVMain.getAppRecord(token.longValue());
                        if(appRecord != null) {
                            GarberoProcessManager.removeProxyAndFinish(appRecord.getAppId());
                            appRecord.finishClient();
                            RVLogger.d("TalrenorGarbero:AppStarter", "close app instance:" + appRecord.getAppId());
                        }
                    } catch (Exception e) {
                        RVLogger.e("TalrenorGarbero:AppStarter", "releaseAllApp error", e);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static boolean closeApp(String appId) {
        // A token of -1 or below means no instance is known for this app id, and the method
        // returns false.
        long token = GarberoProcessManager.getInstance().getStartToken2(appId);
        if(token > -1) {
            try {
                RVAppRecord appRecord = RVMain.getAppRecord(token);
                if (appRecord != null) {
                    GarberoProcessManager.removeProxyAndFinish(appRecord.getAppId());
                    appRecord.finishClient();
                    RVLogger.d("TalrenorGarbero:AppStarter", "close app instance:" + appRecord.getAppId());
                    return true;
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:AppStarter", "releaseApp error：" + appId, e);
            }
        }
        return false;
    }

    /**
     * Brings an existing record's activity back with CLEAR_TOP and SINGLE_TOP, adding NEW_TASK
     * when the record was its task root. The intent carries the new startParams, an empty
     * sceneParams bundle, and the record's app id and start token. The result is false only for a
     * null record.
     */
    public static boolean restartApp(Context context, RVAppRecord appRecord, Bundle startParams, boolean useMarginRightAnim) {
        if (appRecord == null) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "restartApp error appRecord is null");
            return false;
        }

        String session = AppManagerUtils.getSessionId(startParams);
        String appId = appRecord.getAppId();
        RemoteLogUtils.reportAppEvent("Garbero/Launch/Container", "RESTART_APP_BEGIN", session, appId, null);

        RVInitializer.init(context);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (appRecord.isTaskRoot()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("startParams", startParams);
        bundle.putParcelable("sceneParams", new Bundle());
        intent.putExtras(bundle);
        intent.putExtra("record_id", appRecord.getAppId());
        intent.putExtra("record_token", appRecord.getStartToken());

        // These default animations are replaced by the record's stored "containerAnim" when its
        // sceneParams hold one.
        ContainerAnimModel containerAnimModel = new ContainerAnimModel();
        containerAnimModel.frontEnterAnim = R.anim.garbero_pri_enter_up_in;
        containerAnimModel.backgroundEnterAnim = R.anim.garbero_pri_enter_scale;
        containerAnimModel.frontExitAnim = R.anim.garbero_pri_exit_scale;
        containerAnimModel.backgroundExitAnim = R.anim.garbero_pri_exit_down_out;

        Bundle sceneParams = appRecord.getSceneParams();

        if(sceneParams != null) {
            Serializable containerAnim = sceneParams.getSerializable("containerAnim");
            if(containerAnim != null) {
                containerAnimModel = (ContainerAnimModel)containerAnim;
            }
        }
        ActivityOptionsCompat activityOptions;
        // With useMarginRightAnim, the slide pair is used. Otherwise the pair comes from the
        // model's enter animations, stored or default.
        if (useMarginRightAnim) {
            activityOptions = ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.talrenor_fragment_translate_in_right, R.anim.talrenor_fragment_translate_out_right);
        } else {
            activityOptions = ActivityOptionsCompat.makeCustomAnimation(context,
                    containerAnimModel.frontEnterAnim, containerAnimModel.backgroundEnterAnim);
        }
        Context ctx = context;
        // A null context falls back to the application context, so the intent still gets a
        // component.
        if (ctx == null) {
            ctx = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        intent.setClass(ctx, appRecord.getActivityClz());
        // The request code comes from garberoRequestCode, set by openAppForResult. It is honoured
        // only with an Activity context. Otherwise NEW_TASK is added and no request code is
        // passed.
        Integer requestCode =
                (startParams != null && startParams.containsKey("garberoRequestCode")) ? startParams.getInt(
                        "garberoRequestCode") : null;
        // Activity options are passed only on API 16 and above. Older versions start the container
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (requestCode != null && ctx instanceof Activity) {
                RVProxy.get(ICreateContainerProxy.class)
                        .createContainerOrForResult(ctx, intent, activityOptions, appRecord.getActivityClz(),
                                requestCode, appRecord.getActivityClz().getPackage().getName());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RVProxy.get(ICreateContainerProxy.class)
                        .createContainerOrForResult(ctx, intent, activityOptions, appRecord.getActivityClz(),
                                null, appRecord.getActivityClz().getPackage().getName());
            }
        } else {
            if (requestCode != null && ctx instanceof Activity) {
                RVProxy.get(ICreateContainerProxy.class)
                        .createContainerOrForResult(ctx, intent, null, appRecord.getActivityClz(),
                                requestCode, appRecord.getActivityClz().getPackage().getName());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RVProxy.get(ICreateContainerProxy.class)
                        .createContainerOrForResult(ctx, intent, null, appRecord.getActivityClz(),
                                null, appRecord.getActivityClz().getPackage().getName());
            }
        }

        // The same perf stage as startProxyActivity is logged, so both launch routes report the
        // activity creation step.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Launch", "End create activity");

        return true;
    }

}

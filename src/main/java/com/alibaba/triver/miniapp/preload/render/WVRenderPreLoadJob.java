/*
 * Preloads a mini-app render page in an off-screen WebView so that a later launch can reuse it.
 * preLoad checks engine support, the process and a throttle gate. loadRenderPage then takes the
 * appx package from memory, checks its version and resources, and reuses an earlier scheduler
 * result if one exists. Otherwise it builds the WebView on the UI thread while the calling thread
 * waits on a latch. The client from createWebViewClient serves the index page, appx CSS and JS
 * from the package or a local cache, and counts down the latch when the page finishes. Any failure
 * goes through onFailed, which sets the failed flag that the client and the waiting thread both
 * check, and sends an error code to monitoring.
 */
package com.alibaba.triver.miniapp.preload.render;

import android.net.http.SslError;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.garbero.kit.api.cache.GarberoCache;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.garbero_render.render.WMLTRWebView;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import app.resource.appx.AppxProxyPackage;
import app.widget.config.ZalvoVexController;
import app.launch.AppMonitorBuilder;
import template.PreloadRenderTemplateData;
import app.closepreload.ProcessCloseAppPreloadJob;
import app.util3.TalrenorAppHelper;
import app.util3.VersionUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class WVRenderPreLoadJob implements IPreloadJob<PreloadRenderData>, PreloadPointCallback{

    /**
     * Both times are in milliseconds. getCostTime fills endTime on first use, so a cost is only as
     * meaningful as the startTime a caller set beforehand.
     */
    public long startTime = 0;
    public long endTime = 0;

    /**
     * Volatile because the UI thread (through the WebViewClient) and the preloading thread both
     * read and write it. Once set, the client stops intercepting and loadRenderPage discards the
     * WebView.
     */
    public volatile boolean failed = false;
    /**
     * 为 true 时，本地未处理的请求不再交给默认的 WebViewClient
     */
    public boolean useFallback = true;

    /**
     * These statics are shared by every job instance and feed the throttle in canDoRenderPreload.
     */
    public static volatile boolean allowRender = true;
    public static long lastPreloadTime = 0;

    public static void setAllowRender(boolean allow) {
        allowRender = allow;
    }

    public static void setLastPreloadTime(long preloadTime) {
        lastPreloadTime = preloadTime;
    }
    public String pagePath;
    public static int retryCount = 1;
    /**
     * True only when the application context belongs to the main process.
     */
    public boolean isRenderEnabled(){
        return GarberoStarter.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * Gate used before and during preloading. The controller is consulted first and can always
     * veto. Once that passes, a run within 3 seconds of lastPreloadTime depends on allowRender,
     * and anything older is allowed. Example: lastPreloadTime=10000 and now=11500 gives a gap of
     * 1500, under 3000, so allowRender decides; at now=14000 the gap of 4000 returns true.
     */
    public static boolean canDoRenderPreload() {
        if(!ZalvoVexController.canDoRenderPreloadJob(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Zero means no preload time has been recorded yet, so there is nothing to throttle
        // against.
        if(lastPreloadTime == 0){
            return true;
        }
        /* 本次时间距离上次结束加载时间 */
        if(currentTime - lastPreloadTime < 3*1000){
            if(allowRender) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Mutable box that lets the UI-thread runnable pass an error code back to the waiting thread.
     * It starts at 100, so if the runnable never sets a code, a null WebView is reported with 100.
     */
    public static class ErrorHolder{
        public int errorCode = 100;

        public ErrorHolder() {
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * The client shares this job's failed flag and useFallback. It must count down the same latch
     * that loadRenderPage awaits, otherwise the waiting thread only resumes after its timeout.
     */
    public final WVUCWebViewClient createWebViewClient(final AppxProxyPackage appxPackage, final CountDownLatch markPageFinishedLatch){
        return new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                // Returning null lets the WebView fetch the resource itself instead of being
                // served from local data.
                if(isFailed()){
                    /* 已经失败，不再处理 */
                    return null;
                }
                //非安全渲染阻断
                if(!canDoRenderPreload()){
                    // onFailed sets the failed flag, so later requests return at the check above
                    // and loadRenderPage destroys the WebView after its wait.
                    onFailed(getCostTime(), 15, pagePath);
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
                    return null;
                }

                WebResourceResponse response = null;
                if (webResourceRequest == null || webResourceRequest.getUrl() == null || TextUtils.isEmpty(webResourceRequest.getUrl().toString())) {
                    return null;
                }
                String url = webResourceRequest.getUrl().toString();
                // This returns directly, even when the hook gives null, so the useFallback branch
                // below never runs for this URL. The base hook always returns null.
                if(url.contains("index.js")){
                    response = createIndexJsResponse();
                    return response;
                }

                // Main page request. Its response is built and returned here, so a null stream
                // returns null without reaching the fallback branch.
                if (url.equals("https://hybrid.miniapp.taobao.com/index.html#pages/index/index")) {
                    try {
                        InputStream is = openIndexStream(appxPackage);
                        if (is != null) {

                            response = new WebResourceResponse("text/html", "utf-8", is);
                            Map<String, String> responseHeaders = new HashMap<>();
                            responseHeaders.put("Access-Control-Allow-Origin", "*");
                            responseHeaders.put("Cache-Control", "no-cache");
                            response.setResponseHeaders(responseHeaders);
                            return response;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                } else if (url.startsWith("https://appx/")) {
                    if (url.startsWith("https://appx/af-appx.min.css")) {
                        InputStream inputStream = openAppxStream(url, appxPackage);
                        if (inputStream != null) {
                            response = new WebResourceResponse("text/css", "utf-8", inputStream);
                        }
                    } else if (url.startsWith("https://appx/af-appx.min.js")) {
                        InputStream inputStream = openJsStream(url, appxPackage);
                        if (inputStream != null) {
                            response = new WebResourceResponse("application/javascript", "utf-8", inputStream);
                        }
                    }

                }

                // Every locally built response gets the same permissive CORS and no-cache headers,
                // matching the main page response above.
                if (response != null) {
                    Map<String, String> responseHeaders = new HashMap<>();
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    responseHeaders.put("Cache-Control", "no-cache");
                    response.setResponseHeaders(responseHeaders);
                } else if(!useFallback) {
                    response = super.shouldInterceptRequest(webView, webResourceRequest);
                }

                return response;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Counting down here releases loadRenderPage's await. The null check is needed
                // because the latch parameter is not checked anywhere else in the client.
                super.onPageFinished(webView,s);
                RVLogger.e("WVRenderPreLoadJob","onPageFinish : "+s);

                try{
                    if(markPageFinishedLatch != null){
                        markPageFinishedLatch.countDown();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Tracking happens only with a non-null error, but the request is cancelled in
                // every case, so the preload page never proceeds past a certificate error.
                if(sslError != null){
                    try{
                        RVLogger.e("WVRenderPreLoadJob","onReceivedSslError "+sslError.getUrl());
                        IUserTrackProxy userTrackProxy = RVProxy.get(IUserTrackProxy.class);
                        if(userTrackProxy != null){
                            Map<String,String>args = new HashMap<>();
                            args.put("url",sslError.getUrl());
                            args.put("event","preload");
                            userTrackProxy.controlHit("SSL_ERROR",args);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                handler.cancel();
            }
        };
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean f) {
        failed = f;
    }

    /**
     * Subclasses decide how the appx JS bundle is opened; the client wraps a non-null stream as
     * JavaScript.
     */
    public abstract InputStream openJsStream(String url, AppxResourcePackage appxPackage);

    /**
     * Looks the URL up in the package when there is one. If the package is missing or lacks the
     * entry, it reads the cached CSS text instead, whatever URL was asked for, which fits because
     * the client calls this only for the CSS path. It returns null if the cache has nothing or the
     * read throws.
     */
    public InputStream openAppxStream(String url, AppxResourcePackage appxPackage) {
        Resource resource = null;
        if (appxPackage != null) {
            ResourceQuery query = new ResourceQuery(url);
            resource = appxPackage.get(query);
        }
        InputStream inputStream = null;
        if (resource != null) {
            inputStream = resource.getStream();
        } else {
            try {
                String css = GarberoCache.readLocalTarText("https://appx/af-appx.min.css");
                if (css!= null) {
                    // getBytes uses the platform default charset, while the response is declared
                    // utf-8.
                    inputStream = new ByteArrayInputStream(css.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }
    public WebResourceResponse createIndexJsResponse(){
        return null;
    }
    /**
     * Falls back to the locally cached index both when there is no package and when the package
     * has no index entry, so a null result means the cache also had nothing.
     */
    public InputStream openIndexStream(final AppxProxyPackage appxPackage) {
        InputStream inputStream = null;
        if (appxPackage == null) {
            inputStream = openDefaultIndexStream();
        } else {
            ResourceQuery query = new ResourceQuery("https://appx/index.html");
            Resource resource = appxPackage.get(query);
            if (resource != null) {
                inputStream = resource.getStream();
            } else {
                inputStream = openDefaultIndexStream();
            }
        }
        return inputStream;
    }

    /**
     * Final, so every subclass shares the same cache fallback. Exceptions are swallowed and give
     * null.
     */
    public final InputStream openDefaultIndexStream() {
        InputStream inputStream = null;
        try {
            String indexStr = GarberoCache.readLocalTarText("https://appx/index.html");
            if (indexStr != null) {
                inputStream = new ByteArrayInputStream(indexStr.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Runs on the preload thread and blocks for up to 6 seconds while the UI thread builds the
     * page. Each early exit reports a distinct code through onFailed, except reuse and the outer
     * catch, which return without one.
     */
    public PreloadRenderData loadRenderPage(){
        final AppxProxyPackage appxPackage = AppxLoadUtils.getAppxPackageFromRAM();
        if(appxPackage == null){
            RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
            onFailed(getCostTime(),3,pagePath);
            return null;
        }
        if (appxPackage.getAppModel() == null || appxPackage.getAppModel().getAppInfoModel() == null){
            RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
            onFailed(getCostTime(),4,pagePath);
            return null;
        }
        String version = appxPackage.getAppModel().getAppInfoModel().getDeveloperVersion();
        RVLogger.d("WVRenderPreLoadJob", "Appx package already in global!");
        try {
            // A version not greater than the threshold fails with code 5. If the comparison
            // throws, the error is only logged and preloading goes on.
            if (!VersionUtils.isGreaterThan(version,"1.23.4.0")) {
                RVLogger.w("WVRenderPreLoadJob", "appx 不高于 1.23.4.0");
                onFailed(getCostTime(),5,pagePath);
                return null;
            }
        }catch (Throwable th){
            RVLogger.e("Render预启失败："+th.getMessage());
        }

        try {
            // Reuse comes first: a result already held by the scheduler is returned instead of
            // building a second WebView. The result type looked up depends on whether this job is
            // a ProcessCloseAppPreloadJob.
            if(this instanceof ProcessCloseAppPreloadJob){
                PreloadRenderTemplateData data = PreloadScheduler.getInstance().takeResult(-1L, PreloadRenderTemplateData.class);
                if(data != null){
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return data;
                }
            }else{
                PreloadRenderData data = PreloadScheduler.getInstance().takeResult(-1L, PreloadRenderData.class);
                if(data != null){
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return data;
                }
            }


        }catch (Throwable th){
            RVLogger.e("Render预启失败："+th.getMessage());
        }

        // onSkipped is an empty hook here and runs after the failure report.
        if(!verifyRenderResource(appxPackage)) {
            onFailed(getCostTime(), 9, pagePath);
            this.onSkipped();
            return null;
        }
        PreloadRenderData result = null;
        try {
            final CountDownLatch markPageFinishedLatch = new CountDownLatch(1);
            // The same node id goes into the bridge token of the injected script and into the
            // result, which links the page's bridge to that node.
            final long nodeId = NodeInstance.generateNodeId();
            // A one-element array so the UI-thread runnable can hand the created WebView back to
            // this thread.
            final WMLTRWebView[] webView = new WMLTRWebView[1];
            final ErrorHolder errorHolder = new ErrorHolder();
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        // On every path out of this runnable the latch is counted down or the page
                        // load is started, so the wait normally ends before its timeout.
                        if(markPageFinishedLatch != null && RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null){

                            // The gate is checked again on the UI thread because conditions may
                            // have changed since preLoad. It is checked once more just before
                            // loadUrl.
                            if(!canDoRenderPreload()){
                                onFailed(getCostTime(), 15, pagePath);
                                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
                                markPageFinishedLatch.countDown();
                                return;
                            }
                            webView[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            webView[0].setWebViewClient(createWebViewClient(appxPackage,markPageFinishedLatch));
                            webView[0].setPreload(true);
                            try {
                                webView[0].setPreInitState(true);
                            }catch (Throwable th){
                                th.printStackTrace();
                            }
                            String h5BridgePart1Js = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js");

                            // The asset contains a {bridge_token} placeholder, replaced with the
                            // node-specific token before the script is injected early.
                            h5BridgePart1Js = h5BridgePart1Js.replace("{bridge_token}", "bridge_token_" + nodeId);

                            webView[0].injectJsEarly(h5BridgePart1Js);
                            if(!canDoRenderPreload()){
                                onFailed(getCostTime(), 15, pagePath);
                                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
                                markPageFinishedLatch.countDown();
                                return;
                            }
                            webView[0].loadUrl("https://hybrid.miniapp.taobao.com/index.html#pages/index/index");
                            // Stores the WebView's user agent plus the engine suffix in a static
                            // field on the scheduler, shared beyond this job.
                            PreloadScheduler.cachedKey = webView[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        }else{
                            webView[0] = null;
                            errorHolder.setErrorCode(7);
                            if(markPageFinishedLatch != null){
                                markPageFinishedLatch.countDown();
                            }
                        }
                    }catch (Throwable th){
                        errorHolder.setErrorCode(8);
                        if(markPageFinishedLatch != null){
                            markPageFinishedLatch.countDown();
                        }
                    }
                }
            });

            // The wait may end by timeout. In that case the code continues with whatever
            // webView[0] holds, even if the page has not finished loading.
            markPageFinishedLatch.await(6L, TimeUnit.SECONDS);
            // Covers failures reported by the client or by the runnable's gate checks. The WebView
            // is destroyed on the UI thread, since it was created there.
            if(isFailed()){
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        if(webView[0] != null){
                            webView[0].destroy();
                            webView[0] = null;
                        }
                    }
                });
                return null;
            }
            /* 失败快速返回 */
            if(webView[0] == null) {
                onFailed(getCostTime(),errorHolder.getErrorCode(),pagePath);
                return null;
            }

            result = new PreloadRenderData(webView[0], nodeId);

        }catch(Throwable ex){
            RVLogger.e("Render预启失败："+ex.getMessage());
            return null;
        }
        // The catch returns null when building the page threw, so result is set here.
        try {
            // Records which appx package instance the page was built from, by its hash code. Any
            // failure here is ignored and the result is still returned.
            result.setAppxHashCode(appxPackage.hashCode());
            result.setPagePath(pagePath);
        }catch (Throwable th){

        }
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");

        return result;
    }

    public boolean verifyRenderResource(ResourcePackage resourcePackage) {
        return TalrenorAppHelper.checkPreloadResources(resourcePackage, "RenderResourceVerify");
    }

    /**
     * The first call freezes endTime, so every later call returns the same cost. Example:
     * startTime=1000 and a first call at 1600 give 600, and a call at 2500 still gives 600 unless
     * endTime is reset to 0.
     */
    public long getCostTime() {
        if(getEndTime() == 0){
            setEndTime(System.currentTimeMillis());
        }
        return getEndTime()-getStartTime();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(long costTime,String pagePath) {
        // The sample rate of 1.0 passed here commits a success record with error code 0 under this
        // job's render tag.
        AppMonitorBuilder builder = AppMonitorBuilder.newBuilder().setSampleRate(1.0).build();
        RVProxy.get(IGarberoAppMonitorProxy.class).commitGarbeRoPreloadPerf(builder, getRenderTag(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderTag() +" render preload success , costTime = :"+costTime);

        if(this instanceof ProcessCloseAppPreloadJob){
            RemoteLogUtils.reportEvent("Garbero/Preload", "RENDER_PRELOAD_SUCCESS", pagePath, null);
        }
    }

    /**
     * Tag used in monitoring and log messages; subclasses may override it.
     */
    public String getRenderTag() {
        return "WVRender";
    }


    @Override
    public void onFailed(long costTime,int errorCode,String pagePath) {
        setFailed(true);
        AppMonitorBuilder builder = AppMonitorBuilder.newBuilder().setSampleRate(1.0).build();
        RVProxy.get(IGarberoAppMonitorProxy.class).commitGarbeRoPreloadPerf(builder, getRenderTag(), false, costTime, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderTag()+" render preload failed ,code =  "+errorCode);
        if(this instanceof ProcessCloseAppPreloadJob){
            RemoteLogUtils.reportEvent("Garbero/Preload", "RENDER_PRELOAD_FAILED", pagePath, null);
        }
    }

    public void onSkipped(){

    }

    /**
     * Annotated to run on the idle executor and only after the appx job, since loadRenderPage
     * needs the appx package already in memory.
     */
    @Override
    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(true)
    public PreloadRenderData preLoad(Map<String, Object> args, PreloadScheduler.PointType pointType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        try {
            // Without engine support the job fails with code 1. A wml5 process returns null
            // without calling onFailed. If either check throws, the error is only logged and the
            // job carries on.
            if(!WVCore.getInstance().isUCSupport()){
                onFailed(getCostTime(),1,pagePath);
                return null;
            }
            if(isWml5Process()){
                RVLogger.e("WVRenderPreLoadJob","current process is wml5 , do not open preload render");
                return null;
            }
        }catch (Throwable throwable){
            RVLogger.e("Render预启失败："+throwable.getMessage());
        }
        //非安全渲染阻断
        if(!canDoRenderPreload()){
            onFailed(getCostTime(), 15, pagePath);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "canDoRenderPreloadJob : false");
            return null;
        }
        // Set before loadRenderPage because the client created there reads useFallback on each
        // request.
        useFallback = ZalvoVexController.isRenderPreloadSuperRequestDisabled();
        return loadRenderPage();

    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the non-null array itself when only one is null, and an empty array when both are.
     * Example: lengths 3 and 2 give a new array of length 5, with b2 copied starting at index 3.
     */
    public static byte[] concatBytes(byte[] b1,byte[] b2){
        if(b1 == null && b2 != null){
            return b2;
        }else if(b2 == null && b1!= null){
            return b1;
        }else if(b1 == null && b2 == null){
            return new byte[0];
        }else{
            byte[] b3 = new byte[b1.length+b2.length];
            System.arraycopy(b1, 0, b3, 0, b1.length);
            System.arraycopy(b2, 0, b3, b1.length, b2.length);
            return b3;
        }

    }

    @Override
    public Class<PreloadRenderData> getResultClazz() {
        return PreloadRenderData.class;
    }
    /**
     * A process counts as wml5 only when its name ends with that suffix. A null name counts as
     * false.
     */
    public boolean isWml5Process(){
        String processName = ProcessUtils.getProcessName();
        if(processName != null){
            if(processName.endsWith("wml5")){
                return true;
            }
        }
        return false;
    }
}

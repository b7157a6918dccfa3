/*
 * Hosts a page's content in a web view and acts as its render: the constructor chooses or builds
 * the web view (a nested-scrolling or sized one with fixed settings for embedded page contexts,
 * otherwise the supplied or a new one) and may wrap it in a pull-down refresh layout. init() must
 * run before load(), because it creates the render bridge, installs the chrome and page clients
 * and builds the bridge script from the start params and plugin list. load() checks the URL
 * through the authentication proxy, then renders it, hands a preloaded view to the preload
 * helpers, or renders an error page. Pause, resume, destroy and back are passed on to the web view
 * and the page's embed views.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IAttachBottom;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.shop.sellercenter.R;
import com.uc.webview.export.WebSettings;

import renderutil.BitmapCapture;
import renderutil.WebViewPreloadUtils;
import app.launch.LaunchMonitor;
import app.util3.CommonUtils2;
import app.widget.config.ZalvoVexController;
import perf.PerformanceTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在render里管理WebView，初始化/注入/WebView的释放等都放到这里管理。
 */
public class WebViewRender extends BaseRenderImpl implements ITRRender {

    private static final String TAG = "WVRenderImpl";

    /**
     * Null until init() creates it, so getRenderBridge() returns null before init.
     */
    public RenderBridge renderBridge;
    public WMLWebView webView;
    public Page page;
    public Context context;
    public boolean useSystemCore;
    public Bundle startParams;
    /**
     * Static, so once filled by getUserAgent() it is shared by every instance of this class in the
     * process.
     */
    public static String userAgentCache;
    /**
     * Fixed at construction; when true, getView() returns pullDownLayout instead of the web view's
     * root view.
     */
    public final boolean pullDownEnabled;
    /**
     * Kept only to be passed to the chrome client in init().
     */
    public Handler handler;
    /**
     * Stays null unless the constructor enabled pull-down.
     */
    public ViewGroup pullDownLayout;
    /**
     * Null until init() runs on a non-system core; then it holds the bridge code, the plugin list
     * and the built-in flags joined in that order.
     */
    public String injectedScript = null;

    /**
     * Works with fields in a fixed order: context is set before initPullDown() needs it, and the
     * pull-down layout exists before the web view is added to it at the end.
     */
    public WebViewRender(RVEngine engine, Activity activity, DataNode engineNode,
                         CreateParams createParams, WMLTRWebView webView, @NonNull Handler handler) {
        super(engine, activity, engineNode, createParams);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");
        // engineNode must be a Page (or null); any other node type fails this cast.
        this.page = (Page) engineNode;
        context = activity.getApplicationContext();
        if (page != null && page.getApp() != null) {
            this.startParams = page.getApp().getStartParams();
        }
        // Installs the embed view provider globally on each construction, replacing whatever
        // provider was set before.
        RVProxy.set(EmbedViewProvider.class, new TriverEmbedViewProvider());
        boolean embedInWeex = false;
        if (startParams != null){
            // Bundle.getBoolean returns false when the key is absent.
            embedInWeex = startParams.getBoolean("embedInWeex");
        }
        // The default of true only survives when startParams is null, and then embedInWeex is
        // false, so pull-down is enabled only when both keys are present and true.
        boolean enablePullDown = true;
        if (startParams != null){
            enablePullDown = startParams.getBoolean("enablePullDown");
        }
        boolean enablePullDownFinal = embedInWeex && enablePullDown;
        this.pullDownEnabled = enablePullDownFinal;
        this.handler = handler;
        // With back interception disabled, the back action reports not handled and does nothing
        // else.
        if(!JsMessageFormatter.isBackInterceptEnabled()) {
            // set back perform
            setBackPerform(new CommonBackPerform(this) {
                @Override
                public void performBack(GoBackCallback goBackCallback) {
                    goBackCallback.afterProcess(false); //do nothing
                }
            });
        }
        initPullDown(enablePullDownFinal);
        if (page.getPageContext() instanceof EmbedPageContext) {
            // This local context shadows the application context field and is the one given to the
            // page client on the embedded path.
            Context context = page.getApp().getAppContext().getContext();
            if(embedInWeex) {
                // The nested-scrolling view gets no explicit layout params, while the plain one
                // below is sized from createParams.
                this.webView = new WVNestedScrollingWebView(activity, page);
            }
            else {
                this.webView = new WMLTRWebView(activity, page);
                this.webView._getRootView().setLayoutParams(new ViewGroup.LayoutParams(createParams.containerWidth, createParams.containerHeight));
            }
            WebSettings webSettings = ((WMLTRWebView) this.webView).getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            // Overview mode is skipped inside the nested host so the page is not scaled to fit the
            // view.
            if(!embedInWeex) {
                webSettings.setLoadWithOverviewMode(true);
            }
            ((WMLTRWebView) this.webView).setVerticalScrollBarEnabled(true);
            ((WMLTRWebView) this.webView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.setWebViewClient(new WVUCWebViewClient(context));
        } else {
            // Outside an embedded context a supplied view is reused, after rebinding it to this
            // page and activity.
            if(webView != null) {
                webView.setPage(page);
                webView.setOuterCtx(activity);
                this.webView = webView;
            }
            else {
                this.webView = new WMLTRWebView(activity, page);
            }
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End create render");
        try {
            RVMonitor monitor = RVProxy.get(RVMonitor.class);
            // A failure to send this flow log is swallowed so that it cannot abort construction.
            monitor.flowLog("CREATE_RENDER_FINISH", "Render create finish", "Render",
                    page != null && page.getApp() != null ? page.getApp().getAppId() : "",
                    page != null ? page.getPageURI() : "", null);
        }catch (Exception e){
        }
        // Every root view gets the same fixed id, whichever branch built it.
        this.webView._getRootView().setId(R.id.garbero_webview_id);
        // The performance delegate is attached only when the view is a WVUCWebView and the page
        // has an app.
        if (this.webView instanceof WVUCWebView && page != null && page.getApp() != null) {
            ((WVUCWebView) this.webView).setPerformanceDelegate(new PerformanceTracker(page.getApp()));
        }
        try {
            RVExtensionService extensionService = RVProxy.get(RVExtensionService.class);
            ExtensionManager extensionManager = extensionService.getExtensionManager();
            if (extensionManager != null && page != null) {
                // A failure to register the trace extension is logged at debug level and
                // construction carries on.
                extensionManager.registerExtensionByPoint(page.getApp(), TraceDebugPoint.class, ExtensionPoint.as(TraceDebugPoint.class).create());
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, e.getMessage());
        }
        if (pullDownEnabled) {
            if (pullDownLayout != null){
                // The root view fills the refresh layout, which becomes the view returned by
                // getView().
                pullDownLayout.addView(this.webView._getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Builds the refresh layout with only pull-to-refresh active; it reads the context field, so
     * it must run after that field is set.
     */
    public final void initPullDown(boolean isPullDown) {
        if (isPullDown) {
            pullDownLayout = new TriverSwipeRefreshLayout(context);
            TriverSwipeRefreshLayout garberoSwipeRefreshLayout = (TriverSwipeRefreshLayout) pullDownLayout;
            garberoSwipeRefreshLayout.enablePullRefresh(true);
            garberoSwipeRefreshLayout.enableLoadMore(false);
            garberoSwipeRefreshLayout.enableSecondFloor(false);
            // Both distances are raw values handed to the layout; 30 and 350 set when pull
            // distance is reported and when a pull counts as a refresh.
            garberoSwipeRefreshLayout.setPullRefreshDistance(30);
            garberoSwipeRefreshLayout.setDistanceToRefresh(350);
            garberoSwipeRefreshLayout.setHeaderView(new TriverPullDownHeader(context));
            garberoSwipeRefreshLayout.setOnPullRefreshListener(new TriverSwipeRefreshLayout.OnPullRefreshListener() {

                @Override
                public void onRefresh() {

                }

                @Override
                public void onPullDistance(int distance) {
                    RVLogger.d(TAG, "onPullDistance: " + distance);
                    if (page != null && page.getApp() != null) {
                        PagePulldownPoint point = ExtensionPoint.as(PagePulldownPoint.class)
                                .node(page.getApp()).create();
                        point.onReachPullRefreshDistance(page.getApp(), distance);
                    }
                }

                @Override
                public void onRefreshStateChanged(RefreshHeader.RefreshState state, RefreshHeader.RefreshState state1) {

                }
            });
        }

    }

    /**
     * Falls back to the base user agent when the view is null or not a WMLTRWebView; otherwise
     * joins the view's string and the engine suffix with one space.
     */
    public final String buildUserAgent() {
        if (webView == null || !(webView instanceof WMLTRWebView)) {
            return super.getUserAgent();
        } else {
            return webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
        }
    }

    @Override
    public void evaluateJavascript(String msg) {
        // A call made before a web view exists is dropped.
        if (webView != null) {
            webView.evaluateJavascript(msg);
        }
    }

    public WMLWebView getWebView() {
        return webView;
    }

    public final void injectPullEngine() {
        if (webView == null) {
            return;
        }
        if(page == null) {
            return;
        }
        // The script is only injected into apps that run the debug framework.
        if (!GarbeRoUrlUtils.isDebugFramework(page.getApp())) {
            return;
        }
        // The nested with blocks put a new script element before the body's first child; the src
        // assignment inside the argument sets the element's src, which loads pullEngine.js, and
        // the setAttribute call itself adds only an empty attribute.
        webView.evaluateJavascript("with(document)with(body)with(insertBefore(createElement(\"script\"),firstChild))setAttribute(src=\"pullEngine.js\",\"\");");
    }

    @Override
    public String getAppId() {
        // Any exception, such as the page having been cleared by onDestroy, makes this return an
        // empty string.
        try {
            return this.page.getApp().getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Nullable
    @Override
    public Bitmap getCapture(int type) {
        try {
            // Type 2 captures the whole activity, type 0 only the web view's root view; any other
            // type, or any exception, gives null.
            if (type == 2) {
                return BitmapCapture.captureActivity(page.getPageContext().getActivity());
            } else {
                if (type == 0) {
                    if (webView._getRootView() instanceof ViewGroup) {
                        // When the root view holds a TextureView or a SurfaceView, type 0 returns
                        // null instead of a bitmap.
                        View textureView = CommonUtils2.findChildView((ViewGroup) webView._getRootView(), TextureView.class);
                        if (textureView != null) {
                            RVLogger.e(TAG, "can't get TextureView Bitmap");
                            return null;
                        }
                        View surfaceView = CommonUtils2.findChildView((ViewGroup) webView._getRootView(), SurfaceView.class);
                        if (surfaceView != null) {
                            RVLogger.e(TAG, "can't get SurfaceView Bitmap");
                            return null;
                        }
                    }
                    return BitmapCapture.captureView(webView._getRootView());
                } else {
                    RVLogger.e(TAG, "unknown type");
                    return null;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getCapture exception:", e);

        }
        return null;
    }

    @Override
    public int getPageId() {
        try {
            // Parses the render id as a decimal number: "12" gives 12, while a non-numeric or null
            // id throws and makes the method return 0.
            int id = Integer.valueOf(getRenderId());
            return id;
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage());
        }
        return 0;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return renderBridge;
    }

    @Override
    public int getScrollY() {
        // Reads the scroll of the root view, not of the pull-down layout that may wrap it.
        return webView._getRootView().getScrollY();
    }

    @Override
    public Bundle getStartParams() {
        // Reads the app's start params again on each call instead of the field captured at
        // construction, so it returns null once the page is cleared.
        if(page != null && page.getApp() != null) {
            return page.getApp().getStartParams();
        }
        else {
            return null;
        }
    }

    /**
     * With the cache flag on, the first call builds and stores the user agent and every later
     * call, from any instance, returns that stored string; with it off the string is rebuilt each
     * time.
     */
    @Override
    public synchronized String getUserAgent() {
        if (ZalvoVexController.isRenderUaCacheEnabled()) {
            RVLogger.e(TAG, "enableRenderUACache");
            return userAgentCache == null ? userAgentCache = buildUserAgent() : userAgentCache;
        } else {
            return buildUserAgent();
        }
    }

    @Override
    public View getView() {
        if (pullDownEnabled) {
            return pullDownLayout;
        }
        return webView._getRootView();
    }

    @Override
    public void goBack(GoBackCallback goBackCallback) {
        // Without a page or page context the base back handling runs.
        if (page == null || page.getPageContext() == null) {
            super.goBack(goBackCallback);
            return;
        }
        // An app with an empty id returns without calling the callback, so the back press is
        // neither handled nor passed on.
        if (TextUtils.isEmpty(page.getApp().getAppId())) {
            return;
        }
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            // Only the exact config value "false" turns this off, again without calling the
            // callback; a failure to read the config lets back handling go on.
            if ("false".equals(configProxy.getConfigsByGroupAndName("garbero_common_config", "garbero_webview_back_open", "true"))) {
                //默认开启，不开启配置就为false
                return;
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, e.getMessage());
        }

        PageContext pageContext = page.getPageContext();
        // Only embed views of type "webview" are checked, in list order; the first one that can go
        // back consumes the press.
        if (pageContext.getEmbedViewManager() != null && pageContext.getEmbedViewManager().findAllEmbedView() != null) {
            List<IEmbedView> views = pageContext.getEmbedViewManager().findAllEmbedView();
            for (IEmbedView iEmbedView : views) {
                if ("webview".equals(iEmbedView.getType())) {
                    View view = iEmbedView.getView(0, 0, "", null, null);
                    // A "webview" embed view that is not a WMLTRWebView ends the method with no
                    // callback and no base handling.
                    if (!(view instanceof WMLTRWebView)) {
                        return;
                    }
                    WMLTRWebView webView = (WMLTRWebView) view;
                    if (webView.canGoBack()) {
                        webView.goBack();
                        goBackCallback.afterProcess(true); //intercept back inside H5 container(when can goBack() in webview)
                        return;
                    }
                }
            }
        }

        // Reached when no embedded web view could go back.
        super.goBack(goBackCallback);
    }

    @Override
    public void init() {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start init render");
        // The bridge must exist before the chrome client below, which receives it.
        renderBridge = new AppInfoHelper(page, this);
        webView.setWebChromeClient(new WVChromeClientImpl(this.page, getEngine().getBridge(), renderBridge, handler));
        if (GarbeRoUrlUtils.isShopApp(page.getApp())) {
            // This page client replaces the one set on the embedded path in the constructor.
            webView.setWebViewClient(new ShopWVWebViewClient(context, page, this));
        } else {
            webView.setWebViewClient(new WVWebViewClient(context, page, this));
        }
        ((WMLTRWebView) webView).setAttachBottomListener(new IAttachBottom() {
            @Override
            public void onAttachBottom() {
                // Reaching the bottom sends a tbViewScrollToLower event whose data is
                // {"tbViewScrollToLower": true}.
                JSONObject arguments = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("tbViewScrollToLower", true);
                arguments.put("data", data);
                EngineUtils.sendToRender(WebViewRender.this, "tbViewScrollToLower", arguments, null);
            }
        });

        Map<String, String> extraInfoMap = new HashMap<>();
        if (startParams != null && !TextUtils.isEmpty(ZalvoVexController.getAppXConfig())) {
            // Added before the bundle is turned into JSON below, so the config travels inside
            // startupParams.
            startParams.putString("__appxFrameworkConfig", ZalvoVexController.getAppXConfig());
        }
        if (startParams != null) {
            extraInfoMap.put("startupParams", BundleUtils.toJSONObject(startParams).toString());
        }

        // a preloaded webview gets its own bridge code
        StringBuilder bridgeCode = new StringBuilder();
        // A preloaded view takes the preload form of the bridge code; both forms get the same
        // extras and the id of the page's render.
        if (webView instanceof WMLTRWebView && ((WMLTRWebView) webView).isPreload()) {
            bridgeCode.append(JsMessageFormatter.buildPreloadBridgeCode(extraInfoMap, page, page.getRender().getRenderId()));
        } else {
            bridgeCode.append(JsMessageFormatter.buildBridgeCode(extraInfoMap, page, page.getRender().getRenderId()));
        }
        String injectCode = bridgeCode.toString();
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + injectCode);
        // Core type 2 is treated as the system core; this cast needs the view to be a WVUCWebView.
        useSystemCore = ((WVUCWebView) webView).getCurrentViewCoreType() == 2;
        if (!useSystemCore) {
            RVLogger.e(TAG, "Using uc core, inject");
            //for appx plugins
            boolean hasFrameWorkPlugin = false;
            String modle = "window.__appxPlugins = [";
            AppModel appModel = page.getApp().getData(AppModel.class);
            // For plugins with ids A and B the line becomes window.__appxPlugins =
            // ['__plugins__/A/index.js','__plugins__/B/index.js',]; with no plugins, plugins stays
            // empty and the default text is never used.
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
                hasFrameWorkPlugin = true;
                List<PluginModel> pluginModelList = appModel.getAppInfoModel().getPlugins();
                String pluginModelString = "";
                for (int i = 0; i < pluginModelList.size(); i++) {
                    pluginModelString += "'__plugins__/" + pluginModelList.get(i).getAppId() + "/index.js',";
                }
                modle = "window.__appxPlugins = [" + pluginModelString + "]";
                RVLogger.d(TAG, "plugin inject code in webview: " + modle);
            }
            String plugins = "";
            if (hasFrameWorkPlugin == true) {
                plugins = modle;
            }

            StringBuilder builtInScripts = new StringBuilder();
            if (ZalvoVexController.isNativeInputEnabled(page.getApp())) {
                builtInScripts.append(";window.ENABLEINPAGEINPUT = true;");
            }
            this.injectedScript = injectCode + plugins + builtInScripts.toString();
            // A preloaded view runs the script at once, while any other view receives it through
            // injectJsEarly.
            if (((WMLTRWebView) webView).isPreload()) {
                webView.evaluateJavascript(this.injectedScript);
            } else {
                ((WMLTRWebView) webView).injectJsEarly(this.injectedScript);
            }
        } else {
            // On the system core nothing is injected and an error is reported instead, leaving
            // injectedScript null.
            RVMonitor monitor = RVProxy.get(RVMonitor.class);
            monitor.error(page, "RV_WEBVIEW_ERROR", "H5UCFailUseSysWebview", "Webview Error",
                    new HashMap<String, String>(), new HashMap<String, String>());
        }
        RVLogger.d("RVPerformanceTracker", "Track[Stage] " + "renderInitFinish" + ", [timeStamp] " + SystemClock.elapsedRealtime());
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End init render");
    }


    @Override
    public void load(LoadParams loadParams) {
        // The base load runs first, before logging and the permission check.
        super.load(loadParams);
        RemoteLogPoint logPoint = null;
        JSONObject model = new JSONObject();
        model.put("url", loadParams.url);
        if (page != null){
            logPoint = ExtensionPoint.as(RemoteLogPoint.class)
                    .node(page.getApp()).create();
            logPoint.eventLog("Garbero/Runtime/Render", "LOAD_MAIN_HTML",
                    AppManagerUtils.getSessionId(getStartParams()), page, model);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start render load url");
        }

        ApiPermissionCheckResult interceptResult = null;
        // A missing authentication proxy counts as denial, and so does a null result.
        if (RVProxy.get(AuthenticationProxy.class) != null) {
            interceptResult = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(loadParams.url, getAppId(), page, false);
        } else {
            interceptResult = ApiPermissionCheckResult.DENY;
        }
        if (interceptResult != null && interceptResult.isSuccess()) {
            LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorDataFromPage(page);
            // The loadMainHtml launch point is added only once per monitor data.
            if (monitorData != null && !monitorData.containsKey("loadMainHtml")) {
                monitorData.addPoint("loadMainHtml");
            }
            // check if we can render preload webview
            if(loadParams.url.contains("index.html") && ((WMLTRWebView) webView).isPreload()) {
                ((WMLTRWebView) webView).initRenderSettings(page);
                // The preload path is taken only when the URL contains index.html and the view was
                // preloaded; the load params are then applied to the existing view instead of
                // rendering the URL.
                WebViewPreloadUtils.applyLoadParams(loadParams, webView);
                model.put("isPreload", "true");
                if (page != null){
                    logPoint = ExtensionPoint.as(RemoteLogPoint.class)
                            .node(page.getApp()).create();
                    logPoint.eventLog("Garbero/Runtime/Render", "LOAD_MAIN_HTML_FINISHED",
                            AppManagerUtils.getSessionId(page), page, model);
                }
                injectPullEngine();
                // A detached preloaded view is rendered once after a 50 ms delay on the main
                // looper, without checking again whether it is attached.
                if(webView.isAttached()) {
                    WebViewPreloadUtils.renderPreloaded(webView);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebViewPreloadUtils.renderPreloaded(webView);
                        }
                    }, 50);
                }
            } else {
                // The pull-engine script is evaluated right after the render call, without waiting
                // for the page to finish loading.
                webView.render(loadParams.url);
                injectPullEngine();
            }
        } else {
            if (page != null){
                logPoint = ExtensionPoint.as(RemoteLogPoint.class)
                        .node(page.getApp()).create();
                // A denied URL logs the -9002 permission error and renders a fixed error page
                // instead.
                logPoint.errorLog("Garbero/Runtime/Render", "LOAD_MAIN_HTML_PERMISSION_FAIL",
                        AppManagerUtils.getSessionId(getStartParams()), page, "-9002", "page permission deny", model);
            }
            webView.render("https://market.m.taobao.com/app/xaas/miniapp-webview-error/pages/index");
        }

        if (startParams != null && startParams.containsKey("backgroundColor")) {
            // If parsing fails the color stays -1, and -1 | 0xFF000000 is 0xFFFFFFFF, opaque
            // white; a stored null becomes the text "null", which fails to parse the same way.
            int backgroundColor = -1;
            try {
                String bgColorStr = String.valueOf(startParams.get("backgroundColor"));
                // An empty color string returns from load() and leaves the background unchanged.
                if (TextUtils.isEmpty(bgColorStr)) return;
                // The value is parsed as a decimal integer: "16711680" (0xFF0000) becomes
                // 0xFFFF0000 after the OR below, opaque red, because the alpha byte is always
                // forced to full.
                backgroundColor = Integer.valueOf(bgColorStr);
            } catch (Exception e) {
                RVLogger.e(TAG, "get background color error:", e);
            }
            ((WMLTRWebView) webView).getCoreView().setBackgroundColor(backgroundColor | 0xFF000000);
        }
    }

    @Override
    public void onDestroy() {
        // The destroy event is logged at once, while the teardown runs later through
        // ExecutorUtils.runOnMain with 500, reading webView and page only when it runs.
        RemoteLogPoint logPoint = null;
        if (page != null){
            logPoint = ExtensionPoint.as(RemoteLogPoint.class)
                    .node(page.getApp()).create();
            logPoint.eventLog("Garbero/Runtime/Render", "RENDER_DESTROY",
                    AppManagerUtils.getSessionId(getStartParams()), page, null);
        }

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                // Embed views are destroyed before the web view; the whole block is wrapped in one
                // try whose catch is empty, so an exception before the last step leaves page set.
                if (page != null && page.getPageContext() != null) {
                    PageContext pageContext = page.getPageContext();
                    if (pageContext.getEmbedViewManager() != null) {
                        List<IEmbedView> views = pageContext.getEmbedViewManager().findAllEmbedView();
                        // A null list skips only the embed views; the web view is still destroyed
                        // and page cleared below.
                        if (views != null) {
                            for (IEmbedView iEmbedView : views) {
                                iEmbedView.onDestroy();
                            }
                        }
                    }
                }
                try {
                    if (webView instanceof WMLTRWebView) {
                        // A WMLTRWebView found as the first child of the root's first child is
                        // destroyed on its own before the outer view.
                        View container = ((WMLTRWebView)webView).getChildAt(0);
                        if (container instanceof ViewGroup) {
                            View coreView = ((ViewGroup)container).getChildAt(0);
                            if (coreView instanceof WMLTRWebView) {
                                ((WMLTRWebView)coreView).destroyWebView();
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (webView != null) {
                    webView.destroyWebView();
                }
                RVProxy.get(RVMonitor.class).flowLog("RENDER_DESTROY", "Render destroy finish", "Render", page != null && page.getApp() != null ? page.getApp().getAppId() : "",
                        page != null ? page.getPageURI() : "", null);
                // Clearing page makes later getAppId() return "" and getStartParams() return null.
                page = null;
            }catch (Exception e){

                }
            }
        }, 500);
    }

    @Override
    public void onPause() {
        if (webView == null) {
            return;
        }
        try {
            // The web view is paused first; each early return below only skips telling the embed
            // views.
            webView._onPause();
            if (page == null || page.getPageContext() == null) {
                return;
            }
            PageContext pageContext = page.getPageContext();
            if (pageContext.getEmbedViewManager() == null) {
                return;
            }
            List<IEmbedView> views = pageContext.getEmbedViewManager().findAllEmbedView();
            if (views == null) {
                return;
            }
            for (IEmbedView iEmbedView : views) {
                iEmbedView.onWebViewPause();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onPause exception:", e);
        }
    }

    @Override
    public void onResume() {
        if (webView == null) {
            return;
        }
        try {
            // Mirrors onPause: the web view resumes first, then the embed views are told if the
            // page still has them.
            webView._onResume();
            if (page == null || page.getPageContext() == null) {
                return;
            }
            PageContext pageContext = page.getPageContext();
            if (pageContext.getEmbedViewManager() == null) {
                return;
            }
            List<IEmbedView> views = pageContext.getEmbedViewManager().findAllEmbedView();
            if (views == null) {
                return;
            }
            for (IEmbedView iEmbedView : views) {
                iEmbedView.onWebViewResume();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onResume exception:", e);
        }
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        // Only delegates to the base exit handling.
        super.runExit(exitCallback);
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback callback) {
        // A root view that is a WMLWebView takes the callback directly; otherwise the platform
        // listener is used, which exists only from API 23, so older devices register nothing.
        if (webView._getRootView() != null && webView._getRootView() instanceof WMLWebView) {
            ((WMLWebView) webView._getRootView()).setScrollListener(callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView._getRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Passes deltas as new minus old: a scroll from y 100 to y 140 calls
                    // onScroll(0, 40).
                    callback.onScroll(i - i2, i1 - i3);
                }
            });
        }
    }

    @Override
    public void showErrorView(View errorView) {

    }
}

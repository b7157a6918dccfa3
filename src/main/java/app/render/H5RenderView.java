/*
 * Hosts a page in a web view created on demand inside a full-screen FrameLayout, and links it to
 * WebRenderBridge so native events reach the page. init builds the container, then load checks its
 * inputs and calls loadPage, which on the UI executor replaces any earlier web view, prepares it,
 * loads the URL and attaches it to the container. Lifecycle calls (pause, resume, activity
 * results, destroy) go to whichever web view is current. The renderBridge is shared: subscriptions
 * from setEventState and callbacks from fireEventCallback go through it, and onDestroy detaches it
 * before the view is destroyed.
 */
package app.render;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.pha_engine.ISupportEvent;
import com.alibaba.garbero.pha_engine.megabridge.VelreRiaBridge;
import com.alibaba.triver.pha_engine.mix.h5.TRTinyWebviewClient;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.rescache.FSPAlgorithmScript;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.themis.pub_kit.utils.PubInjectJs;

import app.launch.LaunchMonitor;
import app.render3.AbstractGarberoRender;
import script.InjectScript;
import app.util3.CommonUtils2;

import com.merchant.app.common.core.util.image.ImageUtil;

/**
 * 以 webview 承载页面的 H5 render
 */
public class H5RenderView extends AbstractGarberoRender implements ISupportEvent {

    /**
     * Created by init and read by the load task; loadPage does nothing while it is null, so init
     * must run first.
     */
    public ViewGroup container;
    public String createUrl;
    public RenderBridge renderBridge;
    /**
     * May come from the constructor, but loadPage destroys and replaces it with a freshly created
     * view.
     */
    public IWebView webView;
    /**
     * Set only when the data node is a Page; onDestroy clears it, which makes any later load task
     * return early.
     */
    public Page page;

    public H5RenderView(RVEngine engine, Activity activity, DataNode dataNode, CreateParams createParams, IWebView webView) {
        super(engine, activity, dataNode, createParams);
        renderBridge = new WebRenderBridge(dataNode);
        if (dataNode instanceof Page) {
            page = (Page) dataNode;
        }
        if (createParams != null) {
            createUrl = createParams.createUrl;
        }
        // A null argument leaves the field unset instead of overwriting it.
        if (webView != null) {
            this.webView = webView;
        }
    }

    @Override
    public RenderBridge getRenderBridge() {
        return renderBridge;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void init() {
        container = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
    }

    /**
     * The page id and scroll position are fixed at 0, and scroll callbacks are ignored.
     */
    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void load(LoadParams params) {
        // The superclass runs first, so its bookkeeping happens even when this method stops on bad
        // input below.
        super.load(params);

        if (params == null) {
            RVLogger.e("H5RenderNew load params is null, show error view!");
            showError("LOAD_PARAMS_NULL", "页面启动参数为空");
            return;
        }

        // The URL comes from the create parameters, not from params, so a non-null params with no
        // createUrl still shows the error.
        if (TextUtils.isEmpty(this.createUrl)) {
            RVLogger.e("H5RenderNew url is null, show error view!");
            showError("URL_NULL", "页面不存在");
            return;
        }

        // A data node that is not a Page skips loading silently, with no error view.
        if (this.page != null) {
            loadPage(createUrl);
        }
    }

    public final void loadPage(final String url) {
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // All web view work is posted to the UI executor, so fields are read again inside the task
        // through the static accessors rather than captured.
        executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                // Rechecks state at run time, because onDestroy may have cleared the page between
                // posting and running.
                if (activityForRender(H5RenderView.this) == null || containerOf(H5RenderView.this) == null || pageOf(H5RenderView.this) == null) {
                    return;
                }
                IWebViewFactory webViewFactory = PHASDK.adapter().getWebViewFactory();
                // Without a factory nothing is created and the container stays empty.
                if (webViewFactory != null) {
                    if (CommonUtils2.isDebuggable()) {
                        Toast.makeText(activityForToast(H5RenderView.this), "H5Render load", Toast.LENGTH_SHORT).show();
                    }
                    IWebView previousWebView = webViewOf(H5RenderView.this);
                    if (previousWebView != null) {
                        // The earlier view is destroyed before its replacement is stored, so at
                        // most one live view stays referenced.
                        previousWebView.destroy();
                    }
                    setWebViewOf(H5RenderView.this, webViewFactory.createWebView(activityForWebView(H5RenderView.this), "garbero", null));
                    // Only a WVUCWebView is wired up and shown; any other view type stays stored
                    // but is never loaded or added to the container.
                    if (webViewOf(H5RenderView.this).getView() instanceof WVUCWebView) {
                        WVUCWebView webView = (WVUCWebView) webViewOf(H5RenderView.this).getView();
                        webView.setWebViewClient(new TRTinyWebviewClient(activityForClient(H5RenderView.this), getAppId()));
                        if (renderBridgeOf(H5RenderView.this) instanceof WebRenderBridge) {
                            WebRenderBridge renderBridge = (WebRenderBridge) renderBridgeOf(H5RenderView.this);
                            // The bridge needs the view before the page loads, so events sent
                            // during loading can be dispatched.
                            renderBridge.setWebView(webView);
                        }

                        InjectScript refreshPermissionPlugin = new InjectScript();
                        String fspInjectJs = FSPAlgorithmScript.getFSPAlgorithmScript();
                        if (!TextUtils.isEmpty(fspInjectJs)) {
                            // Early injection must precede loadUrl so the scripts are in place
                            // when the page starts; an empty FSP script is skipped.
                            webViewOf(H5RenderView.this).injectJsEarly(fspInjectJs);
                        }
                        webViewOf(H5RenderView.this).injectJsEarly(PubInjectJs.getSafeAreaHeightJS(activityForSafeArea(H5RenderView.this)));
                        webViewOf(H5RenderView.this).injectJsEarly(PubInjectJs.getTitleBarPosInjectJS(activityForTitleBar(H5RenderView.this)));
                        String userAgent = webViewOf(H5RenderView.this).getUserAgentString();
                        // Each newly created view gets " VelreRia" appended once.
                        webViewOf(H5RenderView.this).setUserAgentString(userAgent + " VelreRia");
                        // Unlike the scripts above, this one is evaluated immediately on the
                        // current document rather than queued for page start.
                        webViewOf(H5RenderView.this).evaluateJavaScript(refreshPermissionPlugin.getScript());
                        // Exposes the bridge object to page JavaScript under the name
                        // __tiny_app_bridge__, registered before loadUrl so the first page can
                        // reach it.
                        webViewOf(H5RenderView.this).addJavascriptInterface(new VelreRiaBridge(getActivity(), (WVUCWebView) webViewOf(H5RenderView.this).getView()), "__tiny_app_bridge__");
                        webViewOf(H5RenderView.this).loadUrl(url, null);
                        // monitor data
                        LaunchMonitorData launchMonitorData = LaunchMonitor.getAppMonitorData(pageOf(H5RenderView.this).getApp());
                        if (launchMonitorData != null) {
                            // Records downgradeSystemWeb as "true" when isCurrentU4 returns false,
                            // for example "false" when it returns true.
                            launchMonitorData.addExtra("downgradeSystemWeb", String.valueOf(!webView.isCurrentU4()));
                        }
                        webView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        // Clearing first leaves exactly one web view in the container after
                        // repeated loads.
                        containerOf(H5RenderView.this).removeAllViews();
                        containerOf(H5RenderView.this).addView(webView);
                    }
                }
            }
        });
    }

    /**
     * Reports the error through the app's splash view when the Page, App, AppContext and
     * SplashView are all present; otherwise it only logs. Both paths return true.
     */
    public final boolean showError(String errCode, String errMsg) {
        Page page = (Page) getPage();
        if (page != null) {
            App app = page.getApp();
            if (app != null) {
                AppContext appContext = app.getAppContext();
                if (appContext != null) {
                    SplashView splashView = appContext.getSplashView();
                    if (splashView != null) {
                        splashView.showError(errCode, errMsg, null);
                        return true;
                    }
                }
            }
        }
        RVLogger.e("H5RenderNew show error view failed!");
        return true;
    }

    @Override
    @Nullable
    public Bitmap getCapture(int width) {
        String tag = "H5RenderNew";
        // Only width 0 produces a bitmap; any other width returns null. A TextureView or
        // SurfaceView child makes it return null as well, because those surfaces cannot be drawn
        // by copying the view hierarchy.
        if (width == 0) {
            View textureView = CommonUtils2.findChildView(container, TextureView.class);
            if (textureView != null) {
                RVLogger.e(tag, "can't get TextureView Bitmap");
                return null;
            }

            View surfaceView = CommonUtils2.findChildView(container, SurfaceView.class);
            if (surfaceView != null) {
                RVLogger.e(tag, "can't get SurfaceView Bitmap");
                return null;
            }

            return ImageUtil.viewToBitmap(container);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Detaching first makes later bridge sends fall back to the base bridge instead of
        // reaching a destroyed view.
        if (renderBridge instanceof WebRenderBridge) {
            WebRenderBridge webRenderBridge = (WebRenderBridge) renderBridge;
            webRenderBridge.detachWebView();
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Clearing the page makes a load task that is still queued exit at its null check.
        this.page = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setEventState(String eventName, boolean subscribe) {
        // Subscriptions decide whether WebRenderBridge sends events that carry a callback; see its
        // b method.
        if (renderBridge instanceof WebRenderBridge) {
            WebRenderBridge bridge = (WebRenderBridge) renderBridge;
            bridge.setEventSubscribed(eventName, subscribe);
        }
    }

    @Override
    public void fireEventCallback(String eventId, JSONObject data) {
        // Delivers data to the callback stored under this event id, once.
        if (renderBridge instanceof WebRenderBridge) {
            ((WebRenderBridge)renderBridge).invokeCallback(eventId, data);
        }
    }

    /**
     * Static accessors let the anonymous Runnable in loadPage read and write instance state; every
     * Activity variant returns the same getActivity().
     */
    public static Activity activityForRender(H5RenderView h5RenderView) {
        return h5RenderView.getActivity();
    }

    public static ViewGroup containerOf(H5RenderView h5RenderView) {
        return h5RenderView.container;
    }

    public static Page pageOf(H5RenderView h5RenderView) {
        return h5RenderView.page;
    }

    public static Activity activityForToast(H5RenderView h5RenderView) {
        return h5RenderView.getActivity();
    }

    public static IWebView webViewOf(H5RenderView h5RenderView) {
        return h5RenderView.webView;
    }

    public static IWebView setWebViewOf(H5RenderView h5RenderView, IWebView iWebView) {
        h5RenderView.webView = iWebView;
        return iWebView;
    }

    public static Activity activityForWebView(H5RenderView h5RenderView) {
        return h5RenderView.getActivity();
    }
    public static Activity activityForClient(H5RenderView h5RenderView) {
        return h5RenderView.getActivity();
    }

    public static RenderBridge renderBridgeOf(H5RenderView h5RenderView) {
        return h5RenderView.renderBridge;
    }

    public static Activity activityForSafeArea(H5RenderView h5RenderView) {
        return h5RenderView.getActivity();
    }

    public static Activity activityForTitleBar(H5RenderView h5RenderView) {
        return h5RenderView.getActivity();
    }
}

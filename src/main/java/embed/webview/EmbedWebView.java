/*
 * Hosts a web page as an embedded view inside a mini-program page. onCreate builds a child page
 * node from the outer app and page, pushes it into the app and keeps its render. getView and
 * getSnapshot expose that render's view. onReceivedRender checks the requested src against the
 * domain whitelist, may tag it with the outer app id, loads it into the child render and switches
 * the WindVane JS bridge by whether the URL is trusted. Style parameters passed to onParamChanged
 * set fullSize, which drives a layout listener that stretches the web view to the outer page's
 * render view; onCreate must run first, since render and childPage are only set there.
 */
package embed.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.launch.AppMonitorBuilder;
import app.launch.LaunchMonitor;
import app.util3.TalrenorAppHelper;
import app.web.DomainWhitelist;
import app.widget.config.ZalvoVexController;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

public class EmbedWebView extends BaseEmbedView {

    /**
     * Log tag used by every RVLogger call in this class.
     */
    private static final String TAG = "EmbedWVWebView";

    /**
     * Child page node created in onCreate and pushed into the outer app; onDestroy exits it.
     */
    public Page childPage;
    /**
     * Written only by applyStyle, and only when a non-empty style is given; read by the layout
     * listener each time it runs.
     */
    public boolean fullSize;
    /**
     * The child page's render, assigned in onCreate; getSnapshot, getView, applyStyle and
     * onReceivedRender dereference it.
     */
    public Render render;
    /**
     * Taken from getView params; onReceivedRender loads a URL only while this is empty and
     * otherwise answers with error 2.
     */
    public String appId;

    @Override
    public Bitmap getSnapshot() {
        return captureView(render.getView());
    }

    /**
     * Bitmap uses the view's current size at 4 bytes per pixel, so a 1080x1920 view takes about
     * 8.3 MB; Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    public final Bitmap captureView(View v) {
        if (v == null){
            return null;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Re-lays the view out at its existing bounds so drawing uses them.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        // Background is painted first so the view's own drawing lands on top; with no background
        // the canvas is filled white.
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }

    // Wraps the given object under a "data" key; returns null for null or empty input.
    public final JSONObject wrapData(JSONObject object) {
        if (object != null && !object.isEmpty()) {
            JSONObject wrapped = new JSONObject();
            wrapped.put("data", object);
            return wrapped;
        }
        return null;
    }

    @Override
    public String getType() {
        return "webview";
    }

    @Override
    public View getView(int width, int height, String type, String style, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width:" + width + ", height:" + height);
        if (params != null && params.containsKey("appId")) {
            appId = params.get("appId");
        }

        View view = render.getView();
        if (width != 0 && height != 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        return view;
    }

    /**
     * Always true, so applyStyle's guard depends only on params being non-null.
     */
    public final boolean supportsFullSize() {
        return true;
    }


    /**
     * Parses a CSS-like style string, e.g. "width: 100%; height:100%" gives fullSize true and
     * "width:100%;height:50%" gives false; a later width or height entry overwrites an earlier
     * one, and an entry with an extra colon is ignored.
     */
    public final void applyStyle(Map<String, String> params) {
        if (params != null && supportsFullSize()) {
            String styleString = params.get("style");
            if (!TextUtils.isEmpty(styleString)) {
                String[] styles = styleString.split(";");
                boolean fullWidth = false;
                boolean fullHeight = false;
                if (styles != null && styles.length > 0) {
                    for (String style : styles) {
                        style = style.trim();
                        if (style.startsWith("width:")) {
                            String[] values = style.split(":");
                            if (values != null && values.length == 2) {
                                String value = values[1].trim();
                                fullWidth = TextUtils.equals(value, "100%");
                            }
                        } else if (style.startsWith("height:")) {
                            String[] values = style.split(":");
                            if (values != null && values.length == 2) {
                                String value = values[1].trim();
                                fullHeight = TextUtils.equals(value, "100%");
                            }
                        }
                    }
                }
                // A missing or empty style leaves fullSize as it was.
                this.fullSize = fullWidth && fullHeight;
            }

            // Removing before adding keeps repeated calls from registering the listener twice.
            if (fullSize && render.getView() != null) {
                render.getView().removeOnLayoutChangeListener(layoutListener);
                render.getView().addOnLayoutChangeListener(layoutListener);
            }
        }
    }

    /**
     * Each layout change posts a delayed resize check to the main thread rather than resizing
     * inside the layout callback.
     */
    public View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // fullSize is checked when the task runs, since it may have been cleared after
                    // posting.
                    if (!fullSize) {
                        return;
                    }
                    try {
                        if (render == null || getLayoutPageOf(EmbedWebView.this) == null) {
                            return;
                        }
                        View fullSizeView = getRenderPageOf(EmbedWebView.this).getRender().getView();
                        View fullWebView = render.getView();
                        int parentWidth = fullSizeView.getWidth();
                        int parentHeight = fullSizeView.getHeight();
                        // With an outer view of 1080x1920 and a web view of 1080x1000, the params
                        // become 1080x1920; setLayoutParams is skipped when the params already
                        // match, which stops a further layout pass from retriggering this
                        // listener.
                        if (fullWebView.getWidth() != parentWidth || fullWebView.getHeight() != parentHeight) {
                            ViewGroup.LayoutParams layoutParams = fullWebView.getLayoutParams();
                            if (layoutParams != null && (layoutParams.width != parentWidth || layoutParams.height != parentHeight)) {
                                layoutParams.width = parentWidth;
                                layoutParams.height = parentHeight;
                                fullWebView.setLayoutParams(layoutParams);
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "onLayoutChange exception:", e);
                    }
                }
            }, 16);
        }
    };

    @Override
    public void onParamChanged(String[] propKeys, String[] propVals) {
        try {
            super.onParamChanged(propKeys, propVals);
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < propKeys.length; i++) {
                params.put(propKeys[i], propVals[i]);
            }
            applyStyle(params);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    @Override
    public void onCreate(Map<String, String> properties) {
        super.onCreate(properties);
        RVLogger.e(TAG, "onCreate in");
        CreateParams createParams = new CreateParams();
        createParams.startParams = mOuterPage.getRender().getStartParams();
        createParams.useForEmbed = true;
        // The start params are cloned so the web-view tag is added to the child's copy, not the
        // outer app's.
        Bundle startParams = BundleUtils.clone(mOuterApp.getStartParams());
        startParams.putString("MINI-PROGRAM-WEB-VIEW-TAG", mOuterApp.getAppId());
        childPage = new PageNode(mOuterApp, mOuterPage.getPageURI(), startParams,
                BundleUtils.clone(mOuterApp.getSceneParams()), EmbedType.FULL);
        // The child is pushed into the app before its context is bound and its render read.
        mOuterApp.pushChild((PageNode)childPage);

        childPage.bindContext(mOuterPage.getPageContext());
        // The scene params carry this view's id so the child page can be tied back to this embed.
        childPage.getSceneParams().putString("talrenorEmbedViewId", mViewId);
        render = childPage.getRender();

        mOuterPage.setExitListener(new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG, "OUTER EXIT");
            }
        });

        // commit webview render
        LaunchMonitorData appLaunchMonitorData = LaunchMonitor.getAppMonitorDataFromPage(mOuterPage);
        // The app-level point is added only when the child is a tab or entry page; the page-level
        // point is added whenever its data exists.
        if (appLaunchMonitorData != null && TalrenorAppHelper.isTabOrEntryPage(childPage)) {
            appLaunchMonitorData.addPoint("webviewRender");
        }
        LaunchMonitorData launchMonitorData = LaunchMonitor.getPageMonitorData(mOuterPage);
        if (launchMonitorData != null) {
            launchMonitorData.addPoint("webviewRender");
        }

        // Unlike the cloned copy above, this writes to the outer app's own start params.
        if (mOuterApp != null && mOuterApp.getStartParams() != null) {
            mOuterApp.getStartParams().putString("renderType", "h5");
        }

        // Exiting the child page also exits the outer page.
        childPage.setExitListener(new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG, "IN EXIT");
                if (getOuterPageOf(EmbedWebView.this) != null) {
                    getExitPageOf(EmbedWebView.this).exit(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (childPage != null) {
            childPage.exit(true);
        }
        super.onDestroy();
        render.destroy();
        if(ZalvoVexController.isWvJsBridgeEnabled()){
            WVJsBridge.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onReceivedRender(JSONObject r, BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedRender:" + r.toJSONString());
        String render = r.getString("src");
        RVLogger.d(TAG, "onReceivedRender...url=" + render);
        // A src containing this marker updates the UT page status, but only when the outer app's
        // context is an Activity.
        if (!TextUtils.isEmpty(render) && render.indexOf("ignore2006=1") >= 0) {
            if (mOuterApp != null && mOuterApp.getAppContext().getContext() instanceof Activity) {

                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mOuterApp.getAppContext().getContext(), UTPageStatus.UT_H5_IN_WebView);
            }

        }
        // An empty src skips the whitelist check; a rejected URL returns with error 3, or silently
        // when there is no callback.
        if (!TextUtils.isEmpty(render) && !DomainWhitelist.isInWhitelist(render, mOuterApp, null)) {
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(3, "Url invalid"));
                RVLogger.e(TAG, "web-view url invalid");
            }
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            LoadParams loadParams = new LoadParams();
            // The switch defaults to "true" when no config value exists.
            String result = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config","garberoWebUrlSwitch", "true");
            if("true".equals(result) && render != null) {
                Uri originUri = Uri.parse(render);
                if (originUri.isHierarchical()) {
                    if (mOuterApp != null) {
                        String originAppId = mOuterApp.getAppId();
                        render = originUri.buildUpon().appendQueryParameter("src_riv_id", originAppId).build().toString();
                    }
                }
            }
            loadParams.url = render;
            this.render.load(loadParams);
            // Monitoring failures are caught and logged as warnings so they never block the load
            // or the success response.
            try {
                AppMonitorBuilder vitalBuilder = AppMonitorBuilder.newBuilder()
                        .app(mOuterApp)
                        .startParams(mOuterApp.getStartParams())
                        .rate(1.0).build();
                RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoComponent(vitalBuilder, "web-view", render);
            } catch (Throwable t) {
                RVLogger.w(TAG, t.getMessage());
            }

            // With the flag on, the JS bridge is enabled only for URLs WindVane treats as trusted.
            if(ZalvoVexController.isWvJsBridgeEnabled()) {
                if(!WVServerConfig.isTrustedUrl(render)){
                    WVJsBridge.getInstance().setEnabled(false);
                } else {
                    WVJsBridge.getInstance().setEnabled(true);
                }
            }
            if (callback != null) {
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
        } else if (callback != null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "EmbedID is null"));
        }
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject params, BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedMessage:" + params.toJSONString());
        if (!"postMessage".equals(actionType)) {
            RVLogger.d(TAG, "onReceivedMessage...need not process actionType=" + actionType);
            return;
        }
        if (childPage == null || render == null) {
            RVLogger.d(TAG, "onReceivedMessage...mEmbedPage is null");
            return;
        }
        int cbId = JSONUtils.getInt(params, "callback");

        JSONObject res = JSONUtils.getJSONObject(params, "res", null);
        JSONObject pageParams = new JSONObject();
        pageParams.put("callback", cbId);
        pageParams.put("res", res);
        JSONObject sendData = new JSONObject();
        sendData.put("data", pageParams);

        // 发给EmbedWebView
        EngineUtils.sendToRender(render, "onToWebViewMessage", sendData, null);
    }

    @Override
    public void sendEvent(String event, JSONObject params, IEmbedCallback embedCallback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }

        JSONObject data = new JSONObject();
        final String topic = event.equals("onToWebViewMessage") ? event : "nbcomponent." + getType() + "." + event;
        if (params != null) {
            // The element id is written into the caller's params object; null params send an empty
            // data object.
            params.put("element", mViewId);
            data.put("data", params);
        }
        // This local render is the outer page's render, not the child render in the field.
        Render render = mOuterPage.getRender();
        String workerId = EngineUtils.getWorkerId(render);
        // The worker's reply is passed to embedCallback when one was given.
        EngineUtils.sendToRender(render, render.getEngine().getEngineRouter().getWorkerById(workerId), topic, data, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject res) {
                if (embedCallback != null) {
                    embedCallback.onResponse(res);
                }
            }
        });
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onWebViewPause() {

    }

    /**
     * Static accessors let the anonymous listeners reach this instance's state; each of the four
     * page accessors returns mOuterPage.
     */
    public static Page getOuterPageOf(EmbedWebView webView) {
        return webView.mOuterPage;
    }

    public static Page getExitPageOf(EmbedWebView webView) {
        return webView.mOuterPage;
    }

    public static boolean isFullSize(EmbedWebView webView) {
        return webView.fullSize;
    }

    public static Page getLayoutPageOf(EmbedWebView webView) {
        return webView.mOuterPage;
    }

    public static Page getRenderPageOf(EmbedWebView webView) {
        return webView.mOuterPage;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int newVisibility) {
    }
}

/*
 * Hosts a PHA app inside a page of the render framework. init records a launch point and runs
 * renderPage, which either reuses an AppController already stored on the engine, or installs a
 * package resource handler on the shared PHA adapter and works out the bundle URI and the title
 * bar height. load then either adds a sub-page fragment from the reused controller, or fetches and
 * injects the manifest, mounts a PhaAppFragment and publishes its AppController on the engine.
 * Events from the fragment drive error views, launch monitor points and splash dismissal.
 * onDestroy releases the bridge, the fragment manager and, if this render still owns it, the
 * adapter's handler.
 */
package pha.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.fragment.TRFragment;
import com.alibaba.triver.kernel.ABSTriverEngine;
import com.alibaba.triver.kernel.ISupportShareAppMessage;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.pha_engine.ISupportEvent;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.pha.core.EventTarget;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;

import capture.BitmapCapture;
import app.launch.LaunchMonitor;
import app.lifecycle.AppExitAction;
import app.render3.AbstractGarberoRender;
import app.render3.GarberoEngineUtils;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;

/**
 * Pha Render.v2
 */
public class PhaRender extends AbstractGarberoRender implements ISupportShareAppMessage, ISupportEvent, EventTarget.IEventListener {
    /**
     * Built in renderPage from the ori_url start parameter; load needs it to inject the manifest
     * and to build the fragment arguments.
     */
    public Uri bundleUri;

    /**
     * Title bar height from the page load proxy, rescaled at the end of renderPage and then passed
     * to the fragment.
     */
    public int navigationBarHeight;

    public RenderBridge renderBridge;

    public AppController appController;

    public View rootView;

    public FragmentManager fragmentManager;

    public Page page;

    public PHAAdapter adapter;

    // The render whose handler is currently set on the shared adapter.
    private static PhaRender sHandlerOwner;

    public String sessionId;

    public PhaAppFragment tabFragment;

    public String jumpUrl;

    /**
     * Taken from the scene params key navStartTimeStamp; stays 0 when that key or the scene params
     * are absent.
     */
    public long navStartTime = 0;

    public int manifestHashCode;

    /**
     * Set when load runs on a reused controller; while it is non-null, it receives activity
     * results instead of the controller.
     */
    public Fragment subPageFragment;

    /**
     * Stays true until renderPage reuses an engine-held controller; it decides which of the two
     * paths load takes.
     */
    public boolean firstLoad = true;

    /**
     * Manifest JSON supplied at construction; when non-empty it replaces the manifest fetched in
     * load.
     */
    public String manifestContent;

    public JSONObject launchData;

    public PhaRender(RVEngine engine, Activity context, DataNode frameDataNode, CreateParams createParams, JSONObject data, String manifestContent) {
        super(engine, context, frameDataNode, createParams);
        renderBridge = new RenderBridge2(frameDataNode);
        this.launchData = data;
        this.manifestContent = manifestContent;
        // The frame data node is cast to Page, so a node of another type throws ClassCastException
        // here; the session id is read from that page.
        if (frameDataNode != null) {
            page = (Page) frameDataNode;
            sessionId = AppManagerUtils.getSessionId(page);
        }
        // Only a non-empty create URL that does not start with manifest.json becomes jumpUrl. For
        // example, pages/detail?id=1 is kept, while manifest.json?x=1 is ignored and jumpUrl stays
        // null.
        if (createParams != null && !TextUtils.isEmpty(createParams.createUrl) && !createParams.createUrl.startsWith("manifest.json")) {
            jumpUrl = createParams.createUrl;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the sub-page fragment when one exists, and otherwise to the controller,
        // never to both.
        if (subPageFragment != null) {
            subPageFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (appController != null) {
                appController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 初始化PHA的主页面
     *
     */
    public final void renderPage() {

        if (page == null) {
            RVLogger.e("PHARender.v2 Page is nul");
            return;
        }
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pha_root_container, null);
        //优先使用外部传入的AppController
        ABSTriverEngine engine = (ABSTriverEngine) getEngine();
        // A controller already stored on the engine is reused; load stores it there after its
        // first successful mount. rootView becomes the inner fragment container, detached from its
        // inflated parent so it can be mounted elsewhere, and the controller is restarted.
        if (engine.getData(AppController.class) != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            rootView = inflater.inflate(R.layout.pha_root_container, null).findViewById(R.id.pha_fragment_container);
            if (rootView != null && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            appController = engine.getData(AppController.class);
            if (appController == null || appController.isDisposed()) {
                showError("PHA_TAB_CONTAINER_NULL", "PHA_TAB_CONTAINER_NULL");
                return;
            }
            if (renderBridge instanceof RenderBridge2) {
                ((RenderBridge2) renderBridge).setAppController(appController);
            }
            if (appController != null) {
                appController.onStart();
                appController.onResume();
            }
            // With firstLoad false, load skips the manifest fetch and only adds a sub-page
            // fragment taken from this controller.
            firstLoad = false;
            return;
        }

        // Without a PHA adapter, renderPage stops silently and leaves bundleUri null, so load
        // later ends with the manifest error.
        adapter = PHASDK.adapter();
        if (adapter == null) {
            return;
        }
        /**
         * 设置资源解析器
         */
        adapter.setPackageResourceHandler(new IPackageResourceHandler() {
            // Resolves a package path to text. It maps the path to a resource URL for the current
            // app, loads it through ResourceLoadPoint on this page, and decodes the bytes with the
            // platform default charset. It returns null when the page, app or resource is missing
            // or when loading throws.
            @Override
            public String a(String path) {
                try {
                    if (page != null) {
                        App app = page.getApp();
                        if (app != null) {
                            String resUrl = GarberoEngineUtils.toResourceUrl(app, path);
                            ResourceLoadPoint loadPoint = (ResourceLoadPoint)ExtensionPoint.as(ResourceLoadPoint.class).
                                    node(PhaRender.this.getPage()).create();
                            Resource resource = loadPoint.load(ResourceLoadContext.newBuilder().originUrl(resUrl).build());
                            if (resource != null) {
                                return new String(resource.getBytes());
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("PHA get package resource error.", e);
                }
                return null;
            }
        });
        // Records this render as the one whose handler is now on the shared adapter; onDestroy
        // checks this before it clears the handler.
        sHandlerOwner = this;

        if (page != null && page.getApp() != null) {
            App app = page.getApp();
            Bundle startParams = app.getStartParams();
            Bundle sceneParams = app.getSceneParams();
            if (sceneParams != null) {
                navStartTime = sceneParams.getLong("navStartTimeStamp", 0);
            }
            // 获取标题栏的导航条高度
            navigationBarHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getActivity(), new AppExitAction(app));

            // The bundle URI is built only from a non-empty ori_url start parameter. Any other
            // case leaves bundleUri null and ends in the error below.
            if (startParams != null) {
                String oriUrl = startParams.getString("ori_url");
                if (!TextUtils.isEmpty(oriUrl)) {
                    // The jump URL is appended encoded; for example, ori_url base?x=1 with jumpUrl
                    // p?a=b gives base?x=1&pha_jump_url=p%3Fa%3Db.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        oriUrl += "&pha_jump_url=" + Uri.encode(jumpUrl);
                    }
                    bundleUri = Uri.parse(oriUrl);
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // the built uri is discarded; bundleUri already carries the jump url
                        bundleUri.buildUpon().appendQueryParameter("pha_jump_url", jumpUrl);
                    }
                }
            }
        }

        if (bundleUri == null) {
            RVLogger.e("PHARender.v2  Bundle url is null, show error view!");
            showError("PHA_BUNDLE_URL_NULL", "PHA加载时bundle url为空");
            return;
        }

        // Scales the height by 750 divided by CommonUtils.a0(). With a divisor of 1500, a height
        // of 120 becomes round(120 × 0.5) = 60. A height of zero or less is left unchanged.
        if (navigationBarHeight > 0) {
            float s = 750.0F / CommonUtils.a0();
            navigationBarHeight = Math.round((float) navigationBarHeight * s);
        }
    }

    /**
     * Handles events sent by the PhaAppFragment, which load registers this render to receive.
     * Unknown event names fall through the switch with no effect.
     */
    public void e(EventTarget.Event event) {
        if (event == null) {
            return;
        }
        LaunchMonitorData appMonitorData = getTypedPage().getApp().getData(LaunchMonitorData.class);
        String name = event.eventName;
        switch (name) {
            case "downgrade":
                if (event.data != null && event.data.containsKey("downgradeType")) {
                    // The value must be an Integer, because the cast unboxes it; a Long or a
                    // String stored in event data throws ClassCastException.
                    int downgradeType = (int) event.data.get("downgradeType");
                    String downgradeState = "PHA_DOWNGRADE_DEFAULT";
                    String downgradeMessage;
                    // downgradeType is compared with DowngradeType ordinals, so the match depends
                    // on the enum's declaration order. For example, a value equal to
                    // WORKER_LOAD_FAILED.ordinal() shows PHA_WORKER_ERROR.
                    if (downgradeType == DowngradeType.MANIFEST_DATA_EMPTY.ordinal()) {
                        downgradeState = "PHA_MANIFEST_DATA_ERROR";
                        downgradeMessage = "PHA manifest数据错误";
                    } else if (downgradeType == DowngradeType.WORKER_LOAD_FAILED.ordinal()) {
                        downgradeState = "PHA_WORKER_ERROR";
                        downgradeMessage = "PHA worker创建失败";
                    } else if (downgradeType == DowngradeType.UC_NOT_READY.ordinal()) {
                        downgradeState = "UC_NOT_READY";
                        downgradeMessage = "UC 环境为准备好";
                    } else if (downgradeType == DowngradeType.FRAGMENT_ATTACH_FAILED.ordinal()) {
                        downgradeState = "FRAGMENT_ATTACH_FAILED";
                        downgradeMessage = "Fragment Attach 失败";
                    } else if (downgradeType == DowngradeType.EMPTY_CONTEXT.ordinal()) {
                        // EMPTY_CONTEXT and unmatched types keep the PHA_DOWNGRADE_DEFAULT state
                        // and differ only in their message.
                        downgradeMessage = "Context 上下文为空";
                    } else {
                        downgradeMessage = "PHA未知错误";
                    }
                    showError(downgradeState, downgradeMessage);
                }
                break;

            case "pagestart":
                if (appMonitorData != null) {
                    appMonitorData.addPoint("workerAppxLoaded", event.timestamp);
                }
                break;

            case "whitescreen":
                if (appMonitorData != null) {
                    appMonitorData.addPoint("whiteScreen");
                    appMonitorData.addPoint("whiteScreen_v2");
                }
                break;

            case "uct2":
                // The containsKey check keeps only the first uct2 timestamp; later uct2 events are
                // ignored.
                if (appMonitorData != null && !appMonitorData.containsKey("uc_t2_time")) {
                    try {
                        appMonitorData.addPoint("uc_t2_time", event.timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "pageloaded":
                if (appMonitorData != null) {
                    appMonitorData.addPoint("pageLoaded", event.timestamp);
                }

                /*
                 隐藏启动页
                 */
                try {
                    // Once the page reports it has loaded, the splash view is exited. A missing
                    // page or app ends the case early, and any exception is only logged, so event
                    // handling carries on.
                    Page page = (Page) getPage();
                    if (page == null || page.getApp() == null) {
                        break;
                    }
                    App app = this.page.getApp();
                    if (app != null) {
                        if (app.getAppContext() != null) {
                            SplashView splashView = app.getAppContext().getSplashView();
                            if (splashView != null) {
                                splashView.exit(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("pha pageloaded close launch loading error.", e);
                }
                break;
        }
    }

    /**
     * Shows the error on the app's splash view when the page, app, app context and splash view all
     * exist; otherwise it only logs. Both paths return true, so callers cannot tell whether a view
     * was shown.
     */
    public final boolean showError(String downgradeState, String downgradeMessage) {
        Page page = (Page) getPage();
        if (page != null) {
            App app = page.getApp();
            if (app != null) {
                AppContext appContext = app.getAppContext();
                if (appContext != null) {
                    SplashView splashView = appContext.getSplashView();
                    if (splashView != null) {
                        splashView.showError(downgradeState, downgradeMessage, null);
                        return true;
                    }
                }
            }
        }
        RVLogger.e("PHARender.v2  show error view failed!");
        return true;
    }

    @Override
    public void fireEventCallback(String name, JSONObject data) {
        // Forwards only when the bridge is a RenderBridge2. After onDestroy sets renderBridge to
        // null, the instanceof check fails and the call does nothing.
        if (renderBridge instanceof RenderBridge2) {
            ((RenderBridge2) renderBridge).invokeCallback(name, data);
        }
        return;
    }

    @Nullable
    @Override
    public Bitmap getCapture(int captureType) {
        // Only capture type 0 is supported; every other type returns null.
        if (captureType == 0) {
            // Texture and surface views are drawn outside the normal view drawing pass, so a
            // bitmap of the hierarchy would miss their content. Capture is refused when either
            // kind is found under rootView.
            if (rootView instanceof ViewGroup) {
                TextureView textureView = CommonUtils2.findChildView((ViewGroup) rootView, TextureView.class);
                if (textureView != null) {
                    RVLogger.e("PHARender.v2 ", "can't get TextureView Bitmap");
                    return null;
                }

                SurfaceView surfaceView = CommonUtils2.findChildView((ViewGroup) rootView, SurfaceView.class);
                if (surfaceView != null) {
                    RVLogger.e("PHARender.v2 ", "can't get SurfaceView Bitmap");
                    return null;
                }
            }

            return BitmapCapture.fromView(rootView);
        }
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return renderBridge;
    }

    @Override
    public JSONObject getShareInfo(String appId) {
        // Never returns null: a missing controller or a null share message yields an empty
        // JSONObject.
        JSONObject shareInfo = appController == null ? null : appController.getShareMessage();
        return shareInfo == null ? new JSONObject() : shareInfo;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback callback) {

    }

    @Override
    public void init() {
        // Assumes the page and its app are present and hold LaunchMonitorData; a null there throws
        // before renderPage runs.
        LaunchMonitorData monitorData = getTypedPage().getApp().getData(LaunchMonitorData.class);
        monitorData.addPoint("phaInit");
        renderPage();
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        if (page != null) {
            PageContext pageContext = page.getPageContext();
            // Child fragments are mounted through the child fragment manager of the page's
            // RVFragment. Any other page context leaves fragmentManager null and shows an error.
            if (pageContext instanceof RVFragment) {
                fragmentManager = ((RVFragment) pageContext).getChildFragmentManager();
            }
        }
        if (fragmentManager == null) {
            RVLogger.e("PHARender.v2  Fragment manager is null, show error view!");
            showError("PHA_FRAGMENT_MANAGER_NULL", "PHA加载时fragmentManager为空");
            return;
        }

        if (loadParams == null) {
            RVLogger.e("PHARender.v2  load params is null, show error view!");
            showError("PHA_LOAD_PARAMS_NULL", "PHA加载参数为空");
            return;
        }

        if (getTypedPage() != null) {
            RemoteLogPoint remoteLogPoint = (RemoteLogPoint)ExtensionPoint.as(RemoteLogPoint.class).
                    node(getTypedPage().getApp()).create();
            remoteLogPoint.eventLog("Garbero/Core", "LOAD_MAIN_HTML", sessionId, getAppId(), null);
        }

        // This path runs only when renderPage reused an engine-held controller. The app is already
        // running there, so only a sub-page described by the launch data and jumpUrl is added.
        if (!firstLoad) {
            JSONObject result = new JSONObject();
            if (launchData != null) {
                result.putAll(launchData);
            }
            if (!TextUtils.isEmpty(jumpUrl)) {
                try {
                    // Merge order matters: launchData goes in first, then its phaData object, then
                    // url, so phaData keys and jumpUrl override launch keys of the same name. Any
                    // failure while reading phaData is printed and skipped.
                    if (launchData != null && launchData.containsKey("phaData")) {
                        result.putAll(launchData.getJSONObject("phaData"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                result.put("url", jumpUrl);
            }
            if (appController != null && !appController.isDisposed()) {
                // A disposed or missing controller cannot build the sub-page, so it shows the tab
                // container error instead.
                subPageFragment = appController.getSubPageFragment(result);
            } else {
                showError("PHA_TAB_CONTAINER_NULL", "PHA_TAB_CONTAINER_NULL");
                return;
            }
            if (subPageFragment != null) {
                // The sub-page is added into rootView, which on this path is the
                // pha_fragment_container view set by renderPage. If the controller returns no
                // fragment, nothing is added.
                fragmentManager.beginTransaction().add(rootView.getId(), subPageFragment).commitAllowingStateLoss();
            }
            return;
        }

        ResourceLoadPoint loadPoint = (ResourceLoadPoint)ExtensionPoint.as(ResourceLoadPoint.class).
                node(getPage()).create();

        // The manifest is looked up under the onlineHost start parameter. It is fetched even when
        // manifestContent was supplied, but in that case only manifestContent is used.
        String manifestUrl = BundleUtils.getString(getStartParams(), "onlineHost") + "/manifest.json";

        Resource manifestResource = loadPoint.load(ResourceLoadContext.newBuilder().originUrl(manifestUrl).build());

        final String manifestJSONData;
        if (!TextUtils.isEmpty(manifestContent)) {
            manifestJSONData = manifestContent;
        } else {
            if (manifestResource == null) {
                showError("PHA_GET_MANIFEST_NULL_ONLOAD", "加载时获取manifest失败");
                return;
            }
            manifestJSONData = new String(manifestResource.getBytes());
        }

        // Needs both manifest text and a bundleUri from renderPage; if either is missing, the
        // manifest error is shown.
        if (!TextUtils.isEmpty(manifestJSONData) && bundleUri != null) {

            // 先注入manifest
            manifestHashCode = ManifestManager.instance().injectManifest(bundleUri, manifestJSONData);

            /* 创建PhaAppFragment */
            Bundle args = new Bundle();
            // The hash code returned by injectManifest goes to the fragment in its arguments,
            // together with the start time, the bundle URI string and the scaled title bar height.
            args.putInt("manifest_uri_hashcode", manifestHashCode);
            args.putLong("pha_timestamp", navStartTime);
            args.putString("manifestUrl", bundleUri.toString());
            args.putInt("navigationBarHeight", navigationBarHeight);

            String fragmentClass = PhaAppFragment.class.getName();

            Fragment tmpFragment = Fragment.instantiate(getActivity(), fragmentClass, args);
            // Fragment.instantiate builds the class by name with these arguments; the instanceof
            // check guards the cast and skips all fragment setup if another type comes back.
            if (tmpFragment instanceof PhaAppFragment) {

                tabFragment = (PhaAppFragment) tmpFragment;
                //监听事件的发送
                tabFragment.setEventListener(this);

                if (page != null) {
                    String downgradeUrl = TalrenorAppHelper.getDowngradeUrlOfApp(page.getApp());
                    tabFragment.setDowngradeUrl(downgradeUrl);
                    tabFragment.setApp(page.getApp());
                }

                RVEngine engine = getEngine();
                // The external method channel is attached only on an ABSTriverEngine, and that is
                // also the only case where the controller is stored back on the engine below.
                boolean isGarberoEngine = engine instanceof ABSTriverEngine;
                if (isGarberoEngine) {
                    //注入bridge,扩展MegaBridge能力
                    PhaExternalChannel externalChannel = new PhaExternalChannel(getActivity(), page, engine);
                    tabFragment.setExternalMethodChannel(externalChannel);
                }


                // commitNow runs the transaction synchronously, so the fragment is already
                // attached when its AppController is read on the next line.
                fragmentManager.beginTransaction().replace(R.id.pha_fragment_container, tabFragment)
                        .commitNowAllowingStateLoss();
                appController = tabFragment.getAppController();

                try {
                    // Monitoring here is best effort. Any exception, such as a
                    // NumberFormatException from a non-numeric stored time, is printed and skips
                    // the remaining stage times without failing the load.
                    TRFragment trFragment = page.getData(TRFragment.class);
                    if (trFragment != null) {
                        com.taobao.monitor.procedure.l_2.b.getFragmentProcedure(trFragment)
                                .addProperty("ignoreVelreRiaData", Boolean.TRUE);
                    }

                    if (appController != null) {
                        if (appController.getMonitorController().getPerformanceData() != null) {
                            // Each launch point found in the merged monitor data is copied to the
                            // controller's monitor as a stage time, after passing through
                            // CommonUtils2.correctDelay; absent points are skipped.
                            LaunchMonitorData monitorData = LaunchMonitor.getMergedAppMonitorData(getTypedPage().getApp());
                            if (monitorData != null) {

                                if (getTypedPage().getApp().getStartParams() != null && getTypedPage().getApp().getStartParams().containsKey("navStart")) {
                                    long appStartTime = getTypedPage().getApp().getStartParams().getLong("navStart");
                                    appController.getMonitorController().addStageTime(
                                            "VELRERIA_navStart", CommonUtils2.correctDelay(appStartTime), false);
                                }

                                if (monitorData.containsKey("appStart")) {
                                    long appStartTime = Long.parseLong(monitorData.get("appStart"));
                                    appController.getMonitorController().addStageTime(
                                            "VELRERIA_pageStart", CommonUtils2.correctDelay(appStartTime), false);
                                }

                                if (monitorData.containsKey("appInfoFinish")) {
                                    long appStartTime = Long.parseLong(monitorData.get("appInfoFinish"));
                                    appController.getMonitorController()
                                            .addStageTime("VELRERIA_appInfoEnd", CommonUtils2.correctDelay(appStartTime), false);
                                }
                                if (monitorData.containsKey("packagePrepareFinish")) {
                                    long appStartTime = Long.parseLong(monitorData.get("packagePrepareFinish"));
                                    appController.getMonitorController().addStageTime("VELRERIA_ResourcePrepareEnd",
                                            CommonUtils2.correctDelay(appStartTime), false);
                                }
                                if (monitorData.containsKey("renderStart")) {
                                    long appStartTime = Long.parseLong(monitorData.get("renderStart"));
                                    appController.getMonitorController().addStageTime("VELRERIA_startRender",
                                            CommonUtils2.correctDelay(appStartTime), false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checked after mounting because the controller comes from the fragment; a missing
                // or disposed controller shows an error instead of being wired to the bridge.
                if (appController == null || appController.isDisposed()) {
                    showError("PHA_TAB_CONTAINER_NULL", "PHA_TAB_CONTAINER_NULL");
                    return;
                }
                if (renderBridge instanceof RenderBridge2) {
                    ((RenderBridge2) renderBridge).setAppController(appController);
                }
                // Storing the controller on the engine lets a later renderPage on the same engine
                // take the reuse path and set firstLoad to false.
                if (isGarberoEngine) {
                    ((ABSTriverEngine) engine).setData(AppController.class, appController);
                }
            }

            if (getTypedPage() != null) {
                RemoteLogPoint remoteLogPoint = (RemoteLogPoint)ExtensionPoint.as(RemoteLogPoint.class).
                        node(getTypedPage().getApp()).create();
                remoteLogPoint.eventLog("Garbero/Core", "LOAD_MAIN_HTML_FINISHED", sessionId, getAppId(), null);
            }
        } else {
            showError("PHA_GET_MANIFEST_NULL_ONLOAD", "加载时获取manifest失败");
        }
    }

    @Override
    public void onDestroy() {
        // After these are cleared, later bridge and event calls on this render do nothing, because
        // they check renderBridge with instanceof.
        fragmentManager = null;
        renderBridge = null;
        if (adapter != null) {
            // Clears the shared adapter's handler only if this render set the latest one, so
            // destroying an older render does not remove a newer render's handler.
            if (sHandlerOwner == this) {
                adapter.setPackageResourceHandler(null);
                sHandlerOwner = null;
            }
            adapter = null;
        }
        if (getTypedPage() != null) {
            RemoteLogPoint remoteLogPoint = (RemoteLogPoint)ExtensionPoint.as(RemoteLogPoint.class).
                    node(getTypedPage().getApp()).create();
            remoteLogPoint.eventLog("Garbero/Core", "RENDER_DESTROY", sessionId, getAppId(), null);
        }
    }

    @Override
    public void setEventState(String eventType, boolean isEnable) {
        if (renderBridge instanceof RenderBridge2) {
            ((RenderBridge2) renderBridge).setCallbackAction(eventType, isEnable);
        }
    }
}

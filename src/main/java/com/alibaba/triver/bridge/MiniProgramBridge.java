/*
 * Exposes JavaScript bridge handlers for a mini-program container. They cover exiting an app,
 * reporting its run scene, navigating to another mini program, to an outside URL, back to the
 * referring app or to home, opening and preloading a brand zone, uploading feedback logs and
 * pushing a secondary page. Each annotated handler receives the App, Page, ApiContext and request
 * values bound by the engine, checks them and returns a BridgeResponse; most answer
 * FORBIDDEN_ERROR when a required node is missing. Navigation handlers first trim oversized
 * extraData through processReferrerInfo, then build URIs and bundles with GarberoNavigator or
 * route URLs through IRouterProxy. navigateBackMiniProgram relies on RestartAppPoint, implemented
 * by RestartAppExtension, to relaunch the app named by referToken before the current app exits.
 */
package com.alibaba.triver.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.page.PagePushInterceptPoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.ValueStore;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.security.SecurityUtils;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppInfoUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.GarberoLoadingController;
import com.alibaba.triver.container.ContainerAnimModel;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ILogProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import app.widget.config.CacheConfig;
import app.widget.config.ZalvoVexController;
import helper.AppUtil;
import app.util3.TalrenorAppHelper;
import app.util3.WidgetSceneUtils;
import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;
import app.util2.GarberoNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniProgramBridge implements BridgeExtension {
    /**
     * The inner TargetAppStatusReceiver unregisters whatever this field holds and then sets it to
     * null after it delivers a matching status broadcast, so the field and the receiver instance
     * share this state.
     */
    public TargetAppStatusReceiver targetAppStatusReceiver;

    /**
     * Extension point that navigateBackMiniProgram resolves against the current app to relaunch
     * the app whose start token is referToken, passing restartParam; it returns whether the
     * relaunch happened. RestartAppExtension below is the implementation shown here.
     */
    @Remote
    public interface RestartAppPoint extends Extension{
        boolean restartApp(long referToken, Bundle restartParam);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    /**
     * "animation" defaults to true, so the hosting activity's intent is left untouched unless the
     * caller passes false. With false, a ContainerAnimModel with all four animation values set to
     * 0 is stored in the intent extra "containerAnim" before app.exit() runs.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse exitApp(@BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext,
                                  @BindingParam(value = "animation", booleanDefault = true) boolean autoExit) {
        if (app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        if(!autoExit && apiContext != null) {
            Activity activity = apiContext.getActivity();
            if(activity != null) {
                Intent intent = activity.getIntent();
                if(intent != null) {
                    ContainerAnimModel containerAnimModel = new ContainerAnimModel();
                    containerAnimModel.frontEnterAnim = 0;
                    containerAnimModel.backgroundEnterAnim = 0;
                    containerAnimModel.frontExitAnim = 0;
                    containerAnimModel.backgroundExitAnim = 0;
                    // The extra is written before app.exit() so it is already in the intent when
                    // the exit starts; writing it afterwards could come too late for the exit
                    // transition.
                    intent.putExtra("containerAnim", containerAnimModel);
                }
            }
        }
        app.exit();
        return BridgeResponse.SUCCESS;
    }

    /**
     * Same body as exitApp, exposed to scripts under a second action name; a change to one usually
     * needs the same change in the other.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse exitVelreRia(@BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext,
                                      @BindingParam(value = "animation", booleanDefault = true) boolean autoExit) {
        if (app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        if(!autoExit && apiContext != null) {
            Activity activity = apiContext.getActivity();
            if(activity != null) {
                Intent intent = activity.getIntent();
                if(intent != null) {
                    ContainerAnimModel containerAnimModel = new ContainerAnimModel();
                    containerAnimModel.frontEnterAnim = 0;
                    containerAnimModel.backgroundEnterAnim = 0;
                    containerAnimModel.frontExitAnim = 0;
                    containerAnimModel.backgroundExitAnim = 0;
                    intent.putExtra("containerAnim", containerAnimModel);
                }
            }
        }
        app.exit();
        return BridgeResponse.SUCCESS;
    }

    /**
     * Maps the scene found in the start params to a string: DEBUG gives "develop", ONLINE gives
     * "release", TRIAL gives "trial". Any other scene leaves envVersion null and the call answers
     * UNKNOWN_ERROR rather than an empty result.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse getRunScene(@BindingNode(App.class) App app) {
        if (app == null || app.getAppContext() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        String envVersion = null;
        Bundle extras = app.getStartParams();
        AppInfoScene scene = AppInfoUtils.extractScene(extras);
        // Ordinal comparison gives the same answer as comparing the enum constants directly, since
        // each constant has a unique ordinal.
        if (scene.ordinal() == AppInfoScene.DEBUG.ordinal()) {
            //debug
            envVersion = "develop";
        } else if (scene.ordinal() == AppInfoScene.ONLINE.ordinal()) {
            envVersion = "release";
        } else if (scene.ordinal() == AppInfoScene.TRIAL.ordinal()) {
            envVersion = "trial";
        }
        if (envVersion != null) {
            JSONObject result = new JSONObject();
            result.put("envVersion", envVersion);
            return new BridgeResponse(result);
        }
        return BridgeResponse.UNKNOWN_ERROR;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateToMiniProgram(@BindingRequest JSONObject params,
                                                @BindingParam("appId") String appId,
                                                @BindingParam("path") String page,
                                                @BindingParam("query") String query,
                                                @BindingParam("transition") String transition,
                                                @BindingParam("superSplash") String superSplash,
                                                @BindingParam("extQuery") String extQuery,
                                                @BindingNode(Page.class) Page currentPage,
                                                @BindingNode(App.class) App currentApp,
                                                @BindingApiContext ApiContext apiContext) {
        // Both the context and the current app are read below, so either being null fails the call
        // before any URI is built.
        if (apiContext == null || currentApp == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        // Trimming runs first because params is then copied into both the query URI and the launch
        // bundle; trimming afterwards would leave the large extraData in them.
        processReferrerInfo(params);
        boolean success = false;
        Activity currentActivity = apiContext.getActivity();

        // The URI combines the caller's app id, start and scene params, the request, the target
        // appId and query; the bundle carries the caller's start token, path, transition and
        // superSplash. A null uri skips both launch attempts and the call answers FORBIDDEN_ERROR.
        Uri uri = GarberoNavigator.buildQueryUri(currentActivity, apiContext.getAppId(), currentApp.getStartParams(), currentApp.getSceneParams(), params, appId, query);
        Bundle bundle = GarberoNavigator.buildLaunchBundle(params, apiContext.getAppId(), currentApp.getStartToken(), page, transition, superSplash, null);

        if (uri != null) {
            // The target path travels as the "page" query parameter appended to the URI, because
            // the push-page point receives only a page and a URL string.
            JSONObject pageParam = new JSONObject();
            pageParam.put("page", page);
            success = ((PushPagePoint) ExtensionPoint.as(PushPagePoint.class).create())
                    .navigateToMiniProgram(currentPage, AppUtil.appendQueryParams(uri, pageParam).toString());
            // When the push-page point declines, the bundle is given the current app's
            // enableAnalytics flag and garberoOverParams, plus a timestamp, and the outcome of the
            // second launch call decides success.
            if (!success) {
                if (currentApp.getStartParams() != null) {
                    bundle.putBoolean("enableAnalytics", currentApp.getStartParams().getBoolean("enableAnalytics"));
                    bundle.putBundle("garberoOverParams", currentApp.getStartParams().getBundle("garberoOverParams"));
                }
                // elapsedRealtime counts from boot and does not jump with wall-clock changes, so
                // the stored value is only comparable with other elapsedRealtime readings.
                bundle.putLong("jumpAppStartTimeStamp", SystemClock.elapsedRealtime()); // 记录跳转小程序时间戳
                success = com.alibaba.garbero.c_2.t(apiContext.getAppContext(), uri, bundle);
            }
        }

        if (success) {
            return BridgeResponse.SUCCESS;
        } else {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateToOutside(@BindingParam("url") String url,
                                            @BindingParam("params") JSONObject params,
                                            @BindingNode(Page.class) Page page,
                                            @BindingApiContext ApiContext apiContext) {
        // An empty url, a missing context or a page with no app all fail before any parsing.
        if (TextUtils.isEmpty(url) || apiContext == null || page == null || page.getApp() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        Uri oldUri = Uri.parse(url);
        // The URL first gets the tracking parameter added by TalrenorAppHelper, then spm_ori from
        // the app's start params; widget apps also get widget_ori describing the widget scene.
        Uri newUri = TalrenorAppHelper.appendUtParam(page.getApp(), oldUri);
        Uri.Builder uriBuilder = newUri.buildUpon();
        String spmOri = "";
        if (page.getApp() != null && page.getApp().getStartParams() != null) {
            spmOri = page.getApp().getStartParams().getString("spm_ori");
            uriBuilder.appendQueryParameter("spm_ori", spmOri);
            if (TalrenorAppHelper.isWidgetApp(page.getApp())) {
                uriBuilder.appendQueryParameter("widget_ori", WidgetSceneUtils.getWidgetInfoString(page.getApp()));
            }
        }
        // src_riv_id is appended only when the config value is exactly "true"; the default passed
        // in is "true", so a missing config entry still appends it.
        if ("true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "garberoOutsideUrlSwitch", "true"))) {
            uriBuilder.appendQueryParameter("src_riv_id", page.getApp().getAppId());
        }
        if (uriBuilder != null) {
            url = uriBuilder.build().toString();
        }

        // Without a registered router proxy nothing is opened or tracked, yet the method still
        // answers SUCCESS.
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {

            Bundle paramBundle = null;
            // A null params becomes an empty JSONObject so later getString calls and
            // openScaleTransition can read it, while paramBundle stays null until a branch below
            // needs it.
            if (params != null) {
                paramBundle = JSONUtils.toBundle(params);
            } else {
                params = new JSONObject();
            }

            // Only for a request whose bizName is "MiniShop": the shop name, logo and seller id
            // are copied from the app's value store into the bundle, with bizName kept as
            // preBizName.
            if (CacheConfig.enableMiniShopParams()) {
                ValueStore app = page.getApp();
                if (app != null) {
                    String bizName = params.getString("bizName");
                    if (TextUtils.equals(bizName, "MiniShop")) {
                        if (paramBundle == null) {
                            paramBundle = new Bundle();
                        }
                        paramBundle.putString("preBizName", bizName);
                        paramBundle.putString("shopName", app.getStringValue("shopName"));
                        paramBundle.putString("shopLogo", app.getStringValue("shopLogo"));
                        paramBundle.putString("sellerId", app.getStringValue("sellerId"));
                    }
                }
            }

            // A successful scale transition already opened the URL, so the plain open and the
            // tracking event below are skipped for it.
            if (openScaleTransition(url, apiContext, page, routerProxy, params)) {
                return BridgeResponse.SUCCESS;
            }

            Bundle animationBundle = null;
            // With "animation": false in params, both enter and exit use the garbero_anim_temp
            // resource and the bundle gets garbero_close_activity_animation set to true for the
            // opened page.
            if (isAnimationDisabled(paramBundle)) {
                animationBundle = ActivityOptionsCompat.makeCustomAnimation(apiContext.getActivity(),
                                                                            R.anim.garbero_anim_temp,
                                                                            R.anim.garbero_anim_temp).toBundle();
                if(paramBundle == null) {
                    paramBundle = new Bundle();
                }
                paramBundle.putBoolean("garbero_close_activity_animation", true);
            }
            routerProxy.openURL(apiContext.getActivity(), new PageLoadContext(page, new AppExitAction(page.getApp())), url, paramBundle, animationBundle);
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("url", url);
            trackParams.put("miniapp_id", page.getApp().getAppId());
            // spm_ori is tracked only when the page has start params, but its value was read from
            // the app's start params and stays "" if those were missing.
            if (page.getStartParams() != null) {
                trackParams.put("spm_ori", spmOri);
            }
            trackParams.put("logkey", "/mapp.guide.pdp");
            RVProxy.get(IGarberoMonitorProxy.class).customAdvance("2101", "TRVTbApiPage", "TRVnavigateToOutside", null, null, trackParams);
        }
        return BridgeResponse.SUCCESS;
    }

    /*判断是否要禁用activity的动画*/
    public final boolean isAnimationDisabled(Bundle bundle) {
        try {
            if (bundle != null) {
                // 此处通过参数来判断是否需要使用动画，设为false可禁用
                if (bundle.containsKey("animation")) {
                    return !bundle.getBoolean("animation", true);
                }
            }
        } catch (Exception e) {
            RVLogger.e("navigateToOutside", e.getMessage());
        }
        return false;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse openBrandZone(@BindingRequest JSONObject params,
                                        @BindingParam("appId") String appId,
                                        @BindingParam("path") String page,
                                        @BindingParam("query") String query,
                                        @BindingParam("loadingParams") JSONObject loadingParams,
                                        @BindingParam("superSplash") String superSplash,
                                        @BindingParam("hideAppLoading") boolean hideAppLoading,
                                        @BindingParam("needTargetAppStatus") boolean needTargetAppStatus,
                                        @BindingParam("transition") String transition,
                                        @BindingParam("extQuery") String extQuery,
                                        @BindingNode(Page.class) Page currentPage,
                                        @BindingNode(App.class) App currentApp,
                                        @BindingApiContext ApiContext apiContext) {
        // Both values are read when the launch arguments are built, so the call fails early
        // without them.
        if (apiContext == null || currentApp == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        // 打品牌店，始终不隐藏App Loading
        Bundle option = new Bundle();
        option.putBoolean("hideAppLoading", false);
        option.putBoolean("needTargetAppStatus", false);

        // 默认 drop 转场
        if (TextUtils.isEmpty(transition)) {
            transition = "drop";
        }
        // The result of openWithLoading alone decides between SUCCESS and FORBIDDEN_ERROR.
        boolean success = GarberoNavigator.openWithLoading(apiContext.getActivity(), apiContext.getAppId(), currentApp.getStartToken(), currentApp.getStartParams(), currentApp.getSceneParams(), params, appId, page, query, transition, loadingParams, superSplash, extQuery, option);
        if (success) {
            return BridgeResponse.SUCCESS;
        } else {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
    }

    /**
     * Runs on the idle executor. Only loadingImage and loadingLogo are forwarded, in a bundle
     * handed to GarberoProcessManager.sendProcessMessage with the current activity.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse preloadBrandZone(@BindingParam("loadingParams") JSONObject loadingParams,
                                           @BindingApiContext ApiContext apiContext) {
        RVLogger.e("Garbero::AppManager", "preloadBrandZone and subprocess");
        if (apiContext == null || apiContext.getActivity() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        // When CommonUtils.s() returns true the request is refused with FORBIDDEN_ERROR before the
        // params are inspected.
        if (CommonUtils.s()) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        // Missing or empty loadingParams answers INVALID_PARAM; keys absent from a non-empty
        // object are forwarded as null strings.
        if (loadingParams == null || loadingParams.isEmpty()) {
            return BridgeResponse.INVALID_PARAM;
        }

        String loadingImage = loadingParams.getString("loadingImage");
        String loadingLogo = loadingParams.getString("loadingLogo");

        Bundle bundle = new Bundle();
        bundle.putString("loadingImage", loadingImage);
        bundle.putString("loadingLogo", loadingLogo);

        com.alibaba.triver.container.GarberoProcessManager.getInstance().sendProcessMessage(apiContext.getActivity(), bundle);

        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateBackMiniProgram(@BindingRequest JSONObject params,
                                                  @BindingNode(App.class) App currentApp,
                                                  @BindingApiContext ApiContext apiContext) {
        if (currentApp == null || apiContext == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        processReferrerInfo(params);

        // restartParam comes from the request's "param" object; a missing request, an empty
        // request or no "param" all give an empty Bundle, so the restart call always receives a
        // non-null bundle.
        Bundle restartParam;
        if (params == null || params.isEmpty() || params.get("param") == null) {
            restartParam = new Bundle();
        } else {
            JSONObject paramObject = params.getJSONObject("param");
            restartParam = JSONUtils.toBundle(paramObject);
        }

        Bundle currentParams = currentApp.getStartParams();
        // referToken in the start params identifies the app that launched this one; Bundle.getLong
        // returns 0 when the key is absent.
        long currentAppToken = currentParams.getLong("referToken");

        // node(currentApp) scopes the extension lookup to the current app.
        RestartAppPoint restartAppPoint = ExtensionPoint.as(RestartAppPoint.class).node(currentApp).create();
        boolean restart = restartAppPoint.restartApp(currentAppToken, restartParam);

        // The current app exits whether or not the restart succeeded; the response only reports
        // the restart outcome, so a failed restart still closes this app.
        currentApp.exit();
        if (restart) {
            return BridgeResponse.SUCCESS;
        } else {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateToHomePage(@BindingNode(App.class) App currentApp) {
        if (currentApp == null || currentApp.getAppContext() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        // AppExitAction.popToHome performs the navigation; the app-context check above stops it
        // for an app without a context.
        new AppExitAction(currentApp).popToHome();
        return BridgeResponse.SUCCESS;
    }

    /**
     * Runs on the network executor. The feedbackId parameter is passed through as the fourth
     * argument; with no ILogProxy registered the call answers NOT_FOUND.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NETWORK)
    public BridgeResponse uploadLog(@BindingParam("title") String title,
                                    @BindingParam("content") String content,
                                    @BindingParam("feedbackId") String articalId,
                                    @BindingApiContext ApiContext apiContext) {
        if (RVProxy.get(ILogProxy.class) != null) {
            RVProxy.get(ILogProxy.class).uploadFeedBackLog(apiContext.getAppContext(), title, content, articalId);
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Not marked AutoCallback and returns nothing, so the script gets no result from this action.
     * The "url" value is passed to the downgrade point as the target type before the app exits.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void replaceMiniAppContainer(@BindingNode(App.class) App app, @BindingParam(name = "url") String type) {
        if (app == null) {
            return;
        }
        GarberoLoadingController.DowngradePoint downgradePoint = ExtensionPoint.as(GarberoLoadingController.DowngradePoint.class).node(app).create();
        downgradePoint.downgradeTo(type);
        // The isDestroyed check keeps exit from running on an app that is already destroyed, which
        // the downgrade step may have caused.
        if (!app.isDestroyed()) {
            app.exit();
        }
    }

    /**
     * Resolves url against the current page, checks it, merges the parameters and then either lets
     * a PushWindowPoint extension take it or posts a PushWindowRunnable to the main thread. It is
     * static so other code can call it with its own page and app.
     */
    public static BridgeResponse navigateToVelreRiaSecondPage(String url, final JSONObject params, final Page page, final App app) {
        RVLogger.d("TalrenorApp:MiniProgramBridge", "pushWindow，url = " + url + ", param = " + params);

        String pageURI = page.getPageURI();
        if (RVKernelUtils.isDebug() && page.getEmbedType().isEmbedPage()) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    Page dialogPage = page;
                    if (dialogPage == null || dialogPage.getPageContext() == null) {
                        return;
                    }
                    dialogPage.getPageContext().getActivity();
                }
            });
        }
        // An anchor-only URL is handled in one of two ways. A VelreRia app with an onlineHost
        // turns "#/detail" into onlineHost/index.html#/detail. Otherwise it replaces any anchor in
        // pageURI, so "a/index.html#/home" becomes "a/index.html#/detail". If pageURI has no '#',
        // the url stays "#/detail".
        if (url.startsWith("#")) {
            String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
            if (app.isVelreRia() && !TextUtils.isEmpty(onlineHost)) {
                String baseUrl = FileUtils.combinePath(onlineHost, "index.html");
                url = baseUrl + url;
                RVLogger.d("TalrenorApp:MiniProgramBridge", "stripAnchor url by vhost:" + url);
            } else {
                // 如果pageURI中有锚点，则去掉锚点再拼接
                int index = pageURI.indexOf('#');
                if (index != -1) {
                    url = pageURI.substring(0, index) + url;
                    RVLogger.d("TalrenorApp:MiniProgramBridge", "stripAnchor url:" + url);
                }
            }
        } else {
            // Any other URL is merged with pageURI by UrlUtils.mergeUrl, which resolves relative
            // paths against the current page.
            url = UrlUtils.mergeUrl(pageURI, url);
        }
        if (TextUtils.isEmpty(url)) {
            return BridgeResponse.INVALID_PARAM;
        }

        url = url.trim();
        // The URL is trimmed first so surrounding spaces do not affect the check; a URL that fails
        // the check answers INVALID_PARAM and opens nothing.
        if(!SecurityUtils.checkUrlCanStartInPushWindow(url)) {
            RVLogger.d("TalrenorApp:MiniProgramBridge", "pushWindow security check failed!");
            return BridgeResponse.INVALID_PARAM;
        }

        // The page's start params are copied first, stripped of page-creation entries, then
        // overlaid with the request params, so a request value wins on a shared key; fromType is
        // written last and is always "pushWindow".
        Bundle oldParams = new Bundle();
        Bundle previousOldParams = page.getStartParams();
        final Bundle finalParams = JSONUtils.toBundle(params);
        ParamUtils.unifyAll(finalParams, false);
        oldParams.putAll(previousOldParams);
        ParamUtils.filterCreatePageParams(oldParams);
        oldParams.putAll(finalParams);
        oldParams.putString("fromType", "pushWindow");

        PushWindowPoint pushWindowPoint = ExtensionPoint.as(PushWindowPoint.class).node(page)
                .resolve(ResultResolver.POSITIVE_RESOLVER).create();
        final String finalUrl = url;
        // A point that reports the push as handled takes over the navigation, and only the
        // optional closing of the current pages is left to do here.
        boolean handled = pushWindowPoint.handlePushWindow(page, finalUrl, oldParams, finalParams);
        if (handled) {
            // Closing is posted to the main thread and gated by config
            // "talrenor_pushWindowInterceptCloseCurrent", which defaults to true.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    boolean interceptCloseCurrent = RVProxy.get(RVConfigService.class).getConfigBoolean(
                            "talrenor_pushWindowInterceptCloseCurrent", true);
                    if(interceptCloseCurrent) {
                        closeCurrentWindowPages(params, page, app);
                    }
                }
            });
            return BridgeResponse.SUCCESS;
        }

        // The contexts are checked only on the unhandled path, because the runnable posted below
        // needs them; their absence answers error code 2.
        if (page.getPageContext() == null || page.getApp().getAppContext() == null || page.getApp().getAppContext().getContext() == null) {
            return new BridgeResponse.Error(2, "page or app context null");
        }

        RVLogger.d("TalrenorApp:MiniProgramBridge", "pushWindow, oldParams is " + oldParams.toString());
        // nullable() lets the intercept point be absent; when it is absent or returns an empty
        // string, the checked URL is pushed unchanged.
        PagePushInterceptPoint pagePushInterceptPoint = ExtensionPoint.as(PagePushInterceptPoint.class).node(page).nullable().create();
        String tempUrl = null;
        if (pagePushInterceptPoint != null) {
            tempUrl = pagePushInterceptPoint.interceptPushPage(app, finalUrl, oldParams);
        }
        final String pushUrl = TextUtils.isEmpty(tempUrl) ? finalUrl : tempUrl;

        ExecutorUtils.runOnMain(new PushWindowRunnable(page, params, oldParams, pushUrl));
        return BridgeResponse.SUCCESS;
    }

    /**
     * Acts only when the request has closeCurrentWindow true. disableExit is set on the page's
     * AnimStore before any page exits, so the exit does not run its synchronized activity exit
     * animation.
     */
    public static void closeCurrentWindowPages(JSONObject params, Page page, App app) {
        boolean closeCurrentWindow = JSONUtils.getBoolean(params, "closeCurrentWindow", false);
        if (closeCurrentWindow) {
            RVLogger.d("TalrenorApp:MiniProgramBridge", "pushWindow closeCurrentWindow");
            Page.AnimStore animStore = page.getData(Page.AnimStore.class, true);
            animStore.disableExit = true; // 禁用同步动画的activity退出

            List<Page> pagesToExit = new ArrayList<>();
            pagesToExit.add(page);

            // For an embedded page, the page just before it also exits; for example, index 3 adds
            // the page at index 2. At index 0, or when the page is not a direct child (index -1),
            // the children are scanned for a PageNode whose embed page is this page, and each
            // match also exits.
            if(page.isUseForEmbed()) {
                int index = app.getIndexOfChild(page);
                if(index > 0) {
                    pagesToExit.add(app.getPageByIndex(index - 1));
                } else {
                    int childCount = app.getChildCount();
                    for(int i = 0; i < childCount; i ++) {
                        Page childPage = app.getPageByIndex(i);
                        if(childPage instanceof PageNode) {
                            if(((PageNode) childPage).getEmbedPage() == page) {
                                RVLogger.d("TalrenorApp:MiniProgramBridge", "pushWindow closeCurrentWindow embedPage add parentPage " + childPage);
                                pagesToExit.add(childPage);
                            }
                        }
                    }
                }
            }

            // All collected pages exit with the same flag, read from config
            // "talrenor_pushWindowEnableAutoExit" with a default of true.
            boolean enableAutoExit = RVProxy.get(RVConfigService.class).getConfigBoolean(
                    "talrenor_pushWindowEnableAutoExit", true);
            for(Page pageToExit : pagesToExit) {
                pageToExit.exit(enableAutoExit);
            }
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Looks up the app record for referToken and proceeds only when it has an activity class and
     * running task info; any missing piece, or a missing environment service, answers false.
     */
    public static class RestartAppExtension implements RestartAppPoint {
        @Override
        public boolean restartApp(long referToken, Bundle restartParam) {
            RVAppRecord appRecord = RVMain.getAppRecord(referToken);

            if (appRecord != null && appRecord.getActivityClz() != null && appRecord.getRunningTaskInfo() != null) {
                RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
                if (environmentService == null) {
                    return false;
                }
                Activity top = null;
                WeakReference<Activity> weakReference = environmentService.getTopActivity();
                if (weakReference != null && weakReference.get() != null) {
                    top = weakReference.get();
                }
                // The top activity is preferred while its weak reference is still alive; otherwise
                // the application context is used, so the call always receives some context.
                Context context = top != null ? top : environmentService.getApplicationContext();

                return com.alibaba.garbero.c_2.z(context, appRecord, restartParam, true);
            }
            return false;
        }

        @Override
        public void onFinalized() {

        }

        @Override
        public void onInitialized() {

        }
    }

    /**
     * Scene transitions need API 21, so older devices return false and the caller falls back to a
     * plain open. It succeeds only when the URL has a non-empty "image" query value, "transition"
     * equals "scale" and scaleParams converts to a bundle.
     */
    public final boolean openScaleTransition(String url, ApiContext apiContext, final Page page, IRouterProxy routerProxy, JSONObject params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String image = uri.getQueryParameter("image");

            String transition = uri.getQueryParameter("transition");
            Bundle scaleParams = JSONUtils.toBundle(params.getJSONObject("scaleParams"));

            if (!TextUtils.isEmpty(image) && TextUtils.equals("scale", transition) &&
                    scaleParams != null) {
                int startX = scaleParams.getInt("x", 0);
                int startY = scaleParams.getInt("y", 0);
                int startWidth = scaleParams.getInt("width", 0);
                int startHeight = scaleParams.getInt("height", 0);

                float x = (float) startX;
                float y = (float) startY;
                // The shared element is placed at the centre of the tapped rect plus 0.5. For x=10
                // and width=51 that gives 10+25.5+0.5=36.0. Height is halved with integer
                // division, so y=20 and height=51 gives 20+25+0.5=45.5. A zero width or height
                // keeps the raw coordinate.
                if(startWidth != 0) {
                    x = x + startWidth / 2f  + 0.5f;
                }

                if(startHeight != 0) {
                    y = y + (startHeight / 2) + 0.5f;
                }

                //加入进入动画
                final ViewGroup mainViewGroup = page.getPageContext().getPageContainer().getView();
                final View frameLayout = LayoutInflater.from(apiContext.getActivity())
                    .inflate(R.layout.garbero_minidetail_layout, mainViewGroup, false);
                mainViewGroup.addView(frameLayout);

                LinearLayout linearLayout = (LinearLayout)frameLayout.findViewById(R.id.share_element_img_bg);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setX(x);
                linearLayout.setY(y);

                ViewCompat.setTransitionName(linearLayout, "similar_activity_transition");

                Bundle bundle = new Bundle();
                bundle.putString("transition", transition);
                bundle.putString("imageUrl", image);

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    apiContext.getActivity(),
                    linearLayout,
                    "similar_activity_transition");
                // The opened page receives the transition type and image URL in its bundle,
                // together with the scene-transition options built from that view.
                routerProxy.openURL(apiContext.getActivity(), new PageLoadContext(page,
                        new AppExitAction(page.getApp())),
                    url, bundle, options.toBundle());

                // The overlay is removed one second after posting, which leaves time for the
                // transition to capture the view before it disappears.
                mainViewGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainViewGroup.removeView(frameLayout);
                    }
                }, 1000);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            RVLogger.e(e.getMessage());
        }
        return false;
    }

    /**
     * Holds the page weakly so a pending broadcast does not keep a closed page in memory; if the
     * page was collected, a matching broadcast is ignored and the receiver stays registered.
     */
    public class TargetAppStatusReceiver extends BroadcastReceiver {
        public String appId;
        public WeakReference<Page> pageRef;

        public TargetAppStatusReceiver(String appId, Page page) {
            this.appId = appId;
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                String receiverAppId = intent.getStringExtra("appId");
                // Only broadcasts whose "appId" extra equals this receiver's appId are handled;
                // the status is sent to the page's render as the "targetAppComplete" event, and
                // the receiver then unregisters after this first delivery.
                if(TextUtils.equals(appId, receiverAppId)) {
                    Page page = pageRef.get();
                    if(page != null) {
                        String targetAppStatusParam = intent.getStringExtra("targetAppStatus");
                        JSONObject broadcastParam = new JSONObject();
                        broadcastParam.put("targetAppStatus", targetAppStatusParam);
                        EngineUtils.sendToRender(page.getRender(), "targetAppComplete", broadcastParam, null);

                        context.unregisterReceiver(targetAppStatusReceiver);
                        targetAppStatusReceiver = null;
                    }
                }
            }
        }
    }

    public final void processReferrerInfo(JSONObject params) {
        // Does nothing unless extra-data trimming is enabled. Otherwise the request is changed in
        // place: top-level extraData is trimmed, then the "referrerInfo" JSON string inside
        // "param" is parsed, trimmed and written back as a string.
        if (!ZalvoVexController.isExtraDataTrimEnabled()) {
           return;
        }

        removeLargeExtraData(params);
        JSONObject subParam = params.getJSONObject("param");
        if (subParam == null) {
            return;
        }
        String referrerInfo = subParam.getString("referrerInfo");
        if (TextUtils.isEmpty(referrerInfo)) {
            return;
        }
        JSONObject infoObject = null;
        // If referrerInfo is not valid JSON, the exception is printed and the original string is
        // left as it was.
        try {
            infoObject = JSON.parseObject(referrerInfo);
            removeLargeExtraData(infoObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (infoObject != null) {
            subParam.put("referrerInfo", infoObject.toJSONString());
        }
    }

    /**
     * Removes extraData when its string form is longer than 100 characters: a 101-character value
     * is removed, while one of exactly 100 is kept. A null map, a missing key or a null value
     * leaves the map unchanged.
     */
    public final void removeLargeExtraData(JSONObject params) {
        if (params == null) {
            return;
        }
        if (!params.containsKey("extraData")) {
            return;
        }
        Object value = params.get("extraData");
        if (value == null) {
            return;
        }
        if (value.toString().length() > 100) {
            params.remove("extraData");
        }
    }
}

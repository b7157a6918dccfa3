/*
 * Exposes bridge actions to a mini program page for checking, adding and removing a follow,
 * showing and hiding a follow bar, and pushing or popping pages. Each follow action wraps the
 * page's App in an AppExitAction and hands it to the IFollowProxy from RVProxy. It then turns the
 * proxy's asynchronous success or failure into one BridgeResponse. Failure codes are parsed as
 * integers and fall back to error 5 when they are not numeric. push and pop answer the caller with
 * SUCCESS before they navigate. The class keeps no state between calls.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.GarberoTitleBar;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import app.widget.config.ZalvoVexController;

import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;

/**
 * 主要用于小程序关注、取消关注等动作、App管理
 *
 *
 */
public class AliMiniProgramBridgeExtension implements BridgeExtension {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    // 调用IFollowProxy方法判断小程序是否关注
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void checkMiniProgramFollowStatus(@BindingNode(Page.class) Page page,
                                                    @BindingApiContext ApiContext apiContext,
                                                    @BindingCallback final BridgeCallback bridgeCallback) {
        // Every follow action needs the page's App to build the AppExitAction, so a page without
        // one gets UNKNOWN_ERROR and the proxy is not called.
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        IFollowProxy followProxy = RVProxy.get(IFollowProxy.class);
        // The proxy receives the App only through this AppExitAction wrapper.
        AppExitAction appExitListener = new AppExitAction(page.getApp());
        // The listener is typed to Boolean, so onSuccess carries the follow state, which the
        // caller gets as {"isFollowed": followed}.
        followProxy.checkFollowStatus(appExitListener, new IFollowProxy.IFollowListener<Boolean>() {
            @Override
            public void onSuccess(Boolean followed) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newValue("isFollowed", followed));
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMessage) {
                try {
                    if (bridgeCallback != null) {
                        // A numeric resultCode passes through: "1001" gives error 1001 with the
                        // message. "FAIL" or null makes parseInt throw NumberFormatException, and
                        // the catch maps that to error 5.
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMessage));
                    }
                } catch (NumberFormatException e) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMessage));
                    }
                }
            }
        });
    }

    //调用IFollowProxy方法关注小程序
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void followMiniProgram(@BindingNode(Page.class) Page page,
                                         @BindingApiContext ApiContext apiContext,
                                         @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        IFollowProxy followProxy = RVProxy.get(IFollowProxy.class);
        AppExitAction appExitListener = new AppExitAction(page.getApp());
        // The proxy gets a title bar only when the page context holds a GarberoTitleBar. Any other
        // bar, or no page context, passes null.
        GarberoTitleBar titleBar = page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof GarberoTitleBar ?
                (GarberoTitleBar) page.getPageContext().getTitleBar() : null;
        ITitleBar iTitleBar = titleBar != null ? titleBar.getTitleBar() : null;
        // The start URL under "ori_url" feeds the spm lookup. When the App has no start params,
        // null is passed in its place.
        String spmStr = null;
        if (page.getApp().getStartParams() != null) {
            spmStr = page.getApp().getStartParams().getString("ori_url");
        }
        String spm = CommonUtils.getSpm(apiContext.getActivity(), spmStr);
        // The listener is untyped here, so onSuccess ignores its payload and only SUCCESS is sent.
        followProxy.doFollow(appExitListener, spm, iTitleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object followed) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMessage) {
                try {
                    if (bridgeCallback != null) {
                        // Same code mapping as the status check: numeric codes pass through and
                        // any other code becomes 5.
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMessage));
                    }
                } catch (NumberFormatException e) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMessage));
                    }
                }
            }
        });
    }

    //调用IFollowProxy方法取消关注小程序
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void unFollowMiniProgram(@BindingNode(Page.class) Page page,
                                    @BindingApiContext ApiContext apiContext,
                                    @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        IFollowProxy followProxy = RVProxy.get(IFollowProxy.class);
        AppExitAction appExitListener = new AppExitAction(page.getApp());
        // Same title bar choice as in followMiniProgram, but unfollow passes no spm to the proxy.
        GarberoTitleBar titleBar = page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof GarberoTitleBar ?
                (GarberoTitleBar) page.getPageContext().getTitleBar() : null;
        ITitleBar iTitleBar = titleBar != null ? titleBar.getTitleBar() : null;
        followProxy.unFollow(appExitListener, iTitleBar, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object followed) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMessage) {
                try {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMessage));
                    }
                } catch (NumberFormatException e) {
                    if (bridgeCallback != null) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMessage));
                    }
                }
            }
        });
    }

    //调用IFollowProxy方法展示关注引导小块，气泡形式
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showFollowBar(@BindingParam("text") String guide,
                                     @BindingNode(Page.class) Page page,
                                     @BindingApiContext ApiContext apiContext,
                                     @BindingCallback final BridgeCallback bridgeCallback) {
        if (page.getApp() == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        IGarberoAppMonitorProxy mtbAppMonitorProxy = RVProxy.get(IGarberoAppMonitorProxy.class);
        // Counts one showFollowBar event per call, tagged with the app id, or with null when there
        // is no ApiContext.
        mtbAppMonitorProxy.trackCounter("TRVFollowBarPage",
                "showFollowBar", 1, apiContext != null ? apiContext.getAppId() : null);
        AppExitAction appExitListener = new AppExitAction(page.getApp());
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("text", guide);
        // The follow state is read synchronously here, unlike the callback-based status check, and
        // goes to the proxy as "isFavored".
        boolean isFollowed = RVProxy.get(IFollowProxy.class).isFavored(appExitListener);
        paramMap.put("isFavored", isFollowed);
        TabBar tabBar = page.getApp().getAppContext().getTabBar();
        // The tab bar keys are added only while a tab bar is showing. Otherwise isTabBarShow and
        // tabBarHeight are absent from the map rather than false or 0.
        if (tabBar != null && tabBar.isShowing()) {
            paramMap.put("isTabBarShow", true);
            // The provider returns a MeasureSpec, so getSize strips the mode bits and leaves only
            // the height.
            int tabBarHeight = View.MeasureSpec.getSize(page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec());
            paramMap.put("tabBarHeight", tabBarHeight);
        }
        String spmStr = null;
        if (page.getApp().getStartParams() != null) {
            spmStr = page.getApp().getStartParams().getString("ori_url");
        }
        String spm = CommonUtils.getSpm(apiContext.getActivity(), spmStr);
        paramMap.put("spm", spm);
        // The map holds text, isFavored, spm and, when a tab bar shows, its two keys. The proxy
        // also gets the activity and the internal view of the ApiContext.
        RVProxy.get(IFollowProxy.class).showFollowBar(apiContext.getActivity(), appExitListener, apiContext.getInternalView(), paramMap, new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object o) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMessage) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMessage));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMessage));
                }
            }
        });
    }

    // 关注小块hide
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void hideFollowBar(@BindingNode(Page.class) Page page,
                                     @BindingApiContext ApiContext apiContext,
                                     @BindingCallback final BridgeCallback bridgeCallback) {
        IFollowProxy followProxy = RVProxy.get(IFollowProxy.class);
        // Hiding sends an empty parameter map and needs no App, so this action has no App check.
        followProxy.hideFollowBar(new HashMap<String, Object>(), new IFollowProxy.IFollowListener() {
            @Override
            public void onSuccess(Object o) {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMessage) {
                try {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(Integer.parseInt(resultCode), resultMessage));
                } catch (NumberFormatException e) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(5, resultMessage));
                }
            }
        });
    }

    // 根据开关通过路由打开url，或在当前App内压入新页面
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void push(
            @BindingApiContext ApiContext apiContext,
            @BindingNode(Page.class) Page page,
            @BindingNode(App.class) App app,
            @BindingCallback BridgeCallback callback,
            @BindingParam("url") String url,
            @BindingParam("type") String type,
            @BindingParam("windowInfo") JSONObject windowInfo
    ) {
        // A missing ApiContext or activity, or an empty url, ends the call with UNKNOWN_ERROR
        // before any navigation.
        if (apiContext == null || apiContext.getActivity() == null || TextUtils.isEmpty(url)) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // SUCCESS goes out before the page opens, so the caller hears success even when no router
        // is registered or the push does not happen.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        // With the pub-sub page switch off, the url is opened through the router proxy, and
        // nothing opens if no router is registered.
        if (!ZalvoVexController.isPubSubPageEnabled()) {
            IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
            if (routerProxy != null) {
                PageLoadContext context = new PageLoadContext(page, new AppExitAction(app));
                routerProxy.openURL(apiContext.getActivity(), context, url, null, null);
            }
        } else {
            Bundle startParams;
            // Without windowInfo the new page gets a copy of the App's start params, or an empty
            // Bundle. With windowInfo, those params are replaced entirely by its converted fields.
            if (windowInfo == null || windowInfo.isEmpty()) {
                startParams = page.getApp().getStartParams() != null ? new Bundle(page.getApp().getStartParams()) : new Bundle();
            } else {
                startParams = JSONUtils.toBundle(windowInfo);
            }
            // fromType is set after the Bundle is chosen, so it is present whichever source
            // supplied the params.
            startParams.putString("fromType", "pushWindow");
            // The type is added as an extra query parameter. For example, "page/index?x=1" with
            // type "weex" becomes "page/index?x=1&garbero_mix_page_engine_type=weex".
            app.pushPage(Uri.parse(url).buildUpon()
                    .appendQueryParameter("garbero_mix_page_engine_type", type)
                    .build().toString(), startParams, app.getSceneParams());
        }
    }


    // 关闭当前页面
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void pop(@BindingApiContext ApiContext apiContext,
                    @BindingNode(App.class) App app,
                    @BindingCallback BridgeCallback callback) {
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // As in push, success is reported before the App pops its page.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        app.popPage(null);
    }

}

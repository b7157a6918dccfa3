/*
 * Bridge extension that exposes business APIs to page script: a hashed device id, hiding the home
 * and share entries of a GarberoTitleBar, caching action-sheet settings on the app context, and
 * starting a share. The methods that touch the title bar run on the UI executor; the others run on
 * the idle executor. The share API builds an IShareProxy.ShareContent2 from its parameters and
 * from the page's place in the app, then hands it to the registered IShareProxy. It reports the
 * outcome to other components through local broadcasts, not through its return value.
 */
package com.alibaba.triver.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.GarberoTitleBar;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.utils.CommonUtils;

import util.HashUtil;

import app.lifecycle.AppContextImpl;
import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;

/**
 * 保存一些业务自定义的API
 */
public class BizBridge implements BridgeExtension {

    /**
     * Returns the fragment part of a page URL, the text after '#', or null when UrlUtils gives no
     * Uri. For a URL ending in #pages/detail the result is pages/detail.
     */
    public final String parseFragment(String pageUrl) {
        Uri url = UrlUtils.parseUrl(pageUrl);
        if (url != null) {
            return url.getFragment();
        }
        return null;
    }

    /**
     * The id is derived rather than read directly: the app's utdid from IUserTrackProxy is
     * prefixed with "Garbero" and passed through HashUtil.md5. Without a registered
     * IUserTrackProxy the call fails with error 5.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse getDeviceId(@BindingApiContext ApiContext apiContext) {
        IUserTrackProxy iUserTrackProxy = RVProxy.get(IUserTrackProxy.class);
        if (iUserTrackProxy != null) {
            String utdId = iUserTrackProxy.getUtdid(apiContext.getAppContext());
            String deviceId = HashUtil.md5("Garbero" + utdId);
            JSONObject result = new JSONObject();
            result.put("deviceId", deviceId);
            result.put("success", true);
            return new BridgeResponse(result);
        } else {
            return BridgeResponse.newError(5, "api not implement");
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideOptionMenuItem(@BindingParam("name") String name,
                                             @BindingNode(Page.class) Page page) {
        // Only "backToHome" is accepted, and only on a GarberoTitleBar. Any other name or title bar
        // type returns FORBIDDEN_ERROR.
        if (page.getPageContext() == null || !(page.getPageContext().getTitleBar() instanceof GarberoTitleBar)
                || !"backToHome".equals(name)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        // The cast relies on the instanceof check above; the inner ITitleBar holds the actual
        // actions.
        GarberoTitleBar garberoTitleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
        ITitleBar titleBar = garberoTitleBar.getTitleBar();
        if (titleBar != null) {
            // Both steps are optional: a missing hideable action or menu action is skipped, and
            // the call still succeeds as long as the inner title bar exists.
            IHideableAction backToMain = titleBar.getAction(IHideableAction.class);
            if (backToMain != null) {
                backToMain.hide();
            }
            IMenuAction actionMenu = titleBar.getAction(IMenuAction.class);
            if (actionMenu != null) {
                actionMenu.removeItem(IMenuAction.MENU_TYPE.HOME);
            }
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideShareMenu(@BindingNode(Page.class) Page page) {
        // Only works on a GarberoTitleBar with an inner title bar. Otherwise FORBIDDEN_ERROR.
        if (page.getPageContext() == null || !(page.getPageContext().getTitleBar() instanceof GarberoTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        GarberoTitleBar garberoTitleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
        ITitleBar titleBar = garberoTitleBar.getTitleBar();
        if (titleBar != null) {
            // Removes only the SHARE entry; SUCCESS is returned even when the title bar has no
            // menu action to remove it from.
            IMenuAction actionMenu = titleBar.getAction(IMenuAction.class);
            if (actionMenu != null) {
                actionMenu.removeItem(IMenuAction.MENU_TYPE.SHARE);
            }
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse setActionSheet(@BindingParam("menuList") JSONArray menuList,
                                         @BindingParam("menuTitle") String menuTitle,
                                         @BindingParam("menuExtra") JSONObject menuExtra,
                                         @BindingNode(Page.class) Page page) {
        if (page == null || page.getApp() == null || page.getApp().getAppContext() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }

        // The cache lives on the app context, keyed by the ActionSheetCache class, so every page
        // of one app reaches the same entry. A new cache is created on first use and stored back
        // after the values are added.
        ActionSheetCache cache = ((AppContextImpl) page.getApp().getAppContext()).getData(ActionSheetCache.class);
        if (cache == null) {
            cache = new ActionSheetCache();
        }
        // Null parameters are added as well, because the values pass through unchecked.
        cache.add("menuList", menuList);
        cache.add("menuTitle", menuTitle);
        cache.add("menuExtra", menuExtra);
        ((AppContextImpl) page.getApp().getAppContext()).putData(ActionSheetCache.class, cache);
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse shareVelreRiaMsg(@BindingParam("title") String title,
                                          @BindingParam("desc") String desc,
                                          @BindingParam("imageUrl") String imageUrl,
                                          @BindingParam("path") String path,
                                          @BindingParam("content") String content,
                                          @BindingParam("bgImgUrl") String bgImgUrl,
                                          @BindingParam("url") String url,
                                          @BindingParam("targets") JSONArray targets,
                                          @BindingParam("extraParams") JSONObject extraParams,
                                          @BindingParam("type") String type,
                                          @BindingParam("from") String from,
                                          @BindingParam("page") String page,
                                          @BindingParam("bizcode") String bizcode,
                                          @BindingParam("shareMode") String shareMode,
                                          @BindingParam("urlParams") JSONObject urlParams,
                                          @BindingNode(Page.class) Page page0,
                                          @BindingApiContext ApiContext apiContext0) {
        // The app context is required because the link building and the third-party check below
        // read from the app.
        if (page0 == null || page0.getApp() == null || page0.getApp().getAppContext() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }

        IShareProxy.ShareContent2 shareContent = new IShareProxy.ShareContent2();

        shareContent.url = title;
        shareContent.subTitle = desc;

        shareContent.title = imageUrl;

        shareContent.extraData = extraParams;
        // shareType is 1 only when from equals "menu"; any other value, including null, gives 2.
        shareContent.shareType = TextUtils.equals(from, "menu") ? 1 : 2;//1 menu 2 button
        shareContent.source = from;
        // A non-empty page parameter takes precedence over path: with page "" and path "pages/a",
        // the field becomes "pages/a".
        shareContent.imageUrl = TextUtils.isEmpty(page) ? path : page;
        shareContent.shareId = url;
        shareContent.qrCodeUrl = content;
        shareContent.appId = bgImgUrl;
        // channel stays null when there are no extraParams; with them it is type, or "default"
        // when type is empty.
        shareContent.channel = extraParams != null ? (TextUtils.isEmpty(type) ? "default" : type) : null;
        shareContent.images = targets;
        // pageId carries bizcode only for apps that AppPermissionUtils does not classify as third
        // party; third-party apps get an empty string.
        shareContent.pageId = !AppPermissionUtils.isThirdPartyApp(page0.getApp()) ? bizcode : "";
        shareContent.tag = TextUtils.isEmpty(shareMode) ? "default" : shareMode;

        // The PageLoadContext pairs the page with an AppExitAction for its app. It answers the
        // home and tab checks below and is passed to the share proxy.
        PageLoadContext pageLoadContext = new PageLoadContext(page0, new AppExitAction(page0.getApp()));
        // Without an explicit url, shareId is built from a page path. With one, the path field is
        // cleared and the url is kept as shareId.
        if (TextUtils.isEmpty(shareContent.shareId)) {
            if (TextUtils.isEmpty(shareContent.imageUrl)) {
                // Falls back to the current page's URL fragment, then clears it on the home page
                // when that page is the first tab or is not a tab page, so buildAppUrl receives
                // null in those cases.
                shareContent.imageUrl = parseFragment(page0.getPageURI());
                if (pageLoadContext.isHomePage() && pageLoadContext.isFirstTab()) {
                    shareContent.imageUrl = null;
                }
                if (pageLoadContext.isHomePage() && !pageLoadContext.isTabPage()) {
                    shareContent.imageUrl = null;
                }
            }
            // Example: with url and page empty and path "pages/a", the path field stays "pages/a"
            // and shareId becomes buildAppUrl(app, "pages/a", urlParams) as a string.
            shareContent.shareId = CommonUtils.buildAppUrl(pageLoadContext.getApp(), shareContent.imageUrl, urlParams).toString();
        } else {
            shareContent.imageUrl = null;
        }
        RVProxy.get(IShareProxy.class).share(page0.getPageContext().getActivity(), pageLoadContext, shareContent, new IShareProxy.IShareListener() {
            @Override
            public void onFail(int code, String message) {
                // The failure broadcast carries only app_id, which sets it apart from the success
                // broadcast and its result_code extra.
                Intent intent = new Intent("com.taobao.garbero.api.taobao.onShare.Broadcast");
                intent.putExtra("app_id", page0.getApp().getAppId());
                LocalBroadcastManager.getInstance(page0.getPageContext().getActivity()).sendBroadcast(intent);
            }

            @Override
            public void onShareFinish(boolean hasAction) {

            }
            @Override
            public void onShare() {
                AppExitAction appExitAction = new AppExitAction(page0.getApp());
                Activity activity = apiContext0 != null ? apiContext0.getActivity() : null;
                // Records a TRVShare event for the app, with parameters taken from the calling
                // activity and the app's start URL, before the success broadcast is sent.
                com.alibaba.triver.utils.CommonUtils.commitEvent("TRVTbApiPage",
                        "TRVShare",
                        page0.getApp().getAppId(),  com.alibaba.triver.utils.CommonUtils.getEventParams(activity, appExitAction.getStartUrl())
                        );
                Intent intent = new Intent("com.taobao.garbero.api.taobao.onShare.Broadcast");
                intent.putExtra("app_id", page0.getApp().getAppId());
                // RESULT_OK marks this broadcast as a completed share.
                intent.putExtra("result_code", Activity.RESULT_OK);
                LocalBroadcastManager.getInstance(page0.getPageContext().getActivity()).sendBroadcast(intent);
            }


        });

        // shareResult true is returned once share(...) returns, whichever listener method fires
        // later; the actual outcome reaches other components only through the broadcasts.
        JSONObject res = new JSONObject();
        res.put("shareResult", true);
        return new BridgeResponse(res);
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {

    }
}

/*
 * Provides two UI-thread bridge actions. gs_share passes a page's share request to the
 * IShareService found via ServiceLocator, and hideShareMenu hides the share menu through the
 * provider held by RuntimeConfig. gs_share needs a live activity and a registered share service
 * and replies UNKNOWN_ERROR if either is absent. Otherwise it replies SUCCESS as soon as the
 * request is handed off, without waiting for the share to finish. hideShareMenu depends on a
 * provider being set for the running app, and the lifecycle point clears that provider on destroy.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.share.IShareService;

import app.miniapp.RuntimeConfig;
import service.ServiceLocator;

public class LazShareBridgeExtension implements BridgeExtension {
    /**
     * Same shape as the route extension's reply: success true and error 0, built anew on each
     * get().
     */
    public static BridgeResponse SUCCESS = new BridgeResponse() {
        @Override
        public JSONObject get() {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("error", 0);
            return result;
        }
    };


    /**
     * True only for a live Activity; null or any other kind of Context gives false.
     */
    public final boolean isActivityAlive(Context ctx) {
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            return !act.isFinishing() && !act.isDestroyed();
        }
        return false;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_share(@BindingNode(App.class) App app,
                         @BindingNode(Page.class) Page page,
                         @BindingRequest JSONObject request,
                         @BindingParam(name = "shareUrl") String shareUrl,
                         @BindingParam(name = "shareTitle") String shareTitle,
                         @BindingParam(name = "shareImageUrl") String shareImageUrl,
                         @BindingParam(name = "bizData") JSONObject bizData,
                         @BindingParam(name = "shareSubTitle") String shareSubTitle,
                         @BindingCallback BridgeCallback callback) {
        PageContext pageContext = page.getPageContext();

        if (pageContext != null) {
            Activity act = pageContext.getActivity();
            if (isActivityAlive(act)) {
                IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
                // A missing share service falls through to the error reply instead of being
                // called.
                if (null != shareService) {
                    // bizData is passed as its JSON string, or as null when absent; the other
                    // share fields go through exactly as the page sent them.
                    shareService.shareUrl(act, shareUrl, 3000,
                            shareTitle, shareImageUrl,  bizData == null ? null : bizData.toJSONString(), shareSubTitle);
                    callback.sendBridgeResponse(SUCCESS);
                    return;
                }
            }
        }
        callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public void hideShareMenu(@BindingNode(Page.class) Page page) {
        // No reply is built here. The call needs RuntimeConfig to hold a provider, and
        // LazGarberoLifecyclePoint.onDestroy sets it to null.
        RuntimeConfig.getInstance().getProvider().hideShareMenu();
    }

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
}

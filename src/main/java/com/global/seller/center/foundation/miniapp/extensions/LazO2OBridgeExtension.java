/*
 * Exposes four store-pickup bridge actions on the UI thread: scanning a code, opening a chat URL,
 * printing HTML and routing to a URL. Each action first resolves the Activity from the page
 * context. If that Activity is missing, finishing or destroyed, the action answers UNKNOWN_ERROR.
 * Otherwise it hands the Activity to a scanner, navigator, router service or printer and replies
 * through the callback.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.compat.DocPrinter;
import com.global.seller.center.foundation.miniapp.compat.QrScanner;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.storepickup.api.IStorePickupService;

import service.ServiceLocator;

public class LazO2OBridgeExtension implements BridgeExtension {

    /**
     * The body is success true with error 0. get() builds a new JSONObject on every call, so
     * gs_o2o_scan can add its result field without changing what later users of SUCCESS receive.
     */
    public static BridgeResponse SUCCESS = new BridgeResponse() {

        @Override
        public JSONObject get() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            jsonObject.put("error", 0);
            return jsonObject;
        }

    };

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void gs_o2o_scan(@BindingNode(value = App.class) App app, @BindingNode(value = Page.class) Page page, @BindingRequest JSONObject request, @BindingCallback final BridgeCallback callback) {
        Activity activity = null;
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            activity = pageContext.getActivity();
        }
        if (!isActivityAlive(activity)) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            final Activity finalActivity = activity;
            // The reply is sent later from the scanner's callback; finalActivity captures the
            // Activity for use inside that anonymous callback.
            QrScanner.create().startScan(activity, new QrScanner.Callback() {
                @Override
                public void success(String code) {
                    // The scanned text is passed through the store pickup service together with
                    // the Activity. The string it returns is sent as result, next to the fields
                    // copied from SUCCESS.
                    String result = ServiceLocator.getInstance().getService(IStorePickupService.class).getCode(finalActivity, code);
                    JSONObject object = SUCCESS.get();
                    object.put("result", result);
                    callback.sendJSONResponse(object);
                }

                @Override
                public void fail() {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                }
            });
        }
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void gs_o2o_chat(@BindingNode(value = App.class) App app, @BindingNode(value = Page.class) Page page, @BindingRequest JSONObject request, @BindingParam(name = "url") String url, @BindingCallback BridgeCallback callback) {
        Activity activity = null;
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            activity = pageContext.getActivity();
        }
        if (!isActivityAlive(activity)) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            // FLAG_ACTIVITY_NEW_TASK is added to the navigation. Success is sent as soon as
            // start() returns, without waiting for the target screen.
            Dragon.navigation(activity, url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();

            callback.sendBridgeResponse(SUCCESS);
        }
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void gs_o2o_print(@BindingNode(value = App.class) App app, @BindingNode(value = Page.class) Page page, @BindingRequest JSONObject request, @BindingParam(name = "htmlArray") JSONArray htmlArray, @BindingCallback BridgeCallback callback) {
        Activity activity = null;
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            activity = pageContext.getActivity();
        }
        if (isActivityAlive(activity)) {
            printDocument(activity, htmlArray, callback);
        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void gs_o2o_route(@BindingNode(value = App.class) App app, @BindingNode(value = Page.class) Page page, @BindingRequest JSONObject request, @BindingParam(name = "url") String url, @BindingCallback BridgeCallback callback) {
        Activity activity = null;
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            activity = pageContext.getActivity();
        }
        if (!isActivityAlive(activity)) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            // Routing is delegated to INavigatorService, and success is reported once navigate
            // returns.
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(activity, url);
            callback.sendBridgeResponse(SUCCESS);
        }
    }

    /**
     * Returns false for null and for any non-Activity context, so callers need no separate null
     * check.
     */
    public final boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * A null or empty htmlArray fails with UNKNOWN_ERROR before DocPrinter is reached. On success
     * the framework's BridgeResponse.SUCCESS is sent, not the SUCCESS object defined in this
     * class.
     */
    public final void printDocument(Activity activity, JSONArray htmlArray, BridgeCallback callback) {
        if (htmlArray == null || htmlArray.isEmpty()) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            DocPrinter.print(activity, htmlArray);
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}

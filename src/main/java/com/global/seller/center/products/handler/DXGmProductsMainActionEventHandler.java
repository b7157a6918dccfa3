/*
 * Dispatches a product action tapped in a DX product card. handleActionEvent parses the first two
 * event arguments into an ActionBean and a ProductBean and passes them to handleAction.
 * handleAction shows actions that have sub-actions as a selection dialog, and the chosen entry
 * goes back into handleAction. Otherwise it matches the action name to navigation, quick edits,
 * stock alerts, violation details, sharing or a server operation, and falls back to the action
 * URL. Server operations go through confirmAndOperate and then sendOperation, which calls the
 * repository and reports the outcome by toast, tracking and a local bus message.
 */
package com.global.seller.center.products.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.toast.ToastUtils2;
import app.config2.AppConfigManager;
import app.event2.LocalEventBus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.beans.ActionBean;
import com.global.seller.center.products.beans.ProductBean;
import com.global.seller.center.products.stockalert.StockAlertActivity;
import com.global.seller.center.products_v2.dialog.ActionSelectDialog;
import com.global.seller.center.products_v2.dialog.CommonAlertDialog;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.share.api.ProductInfo;
import com.sc.lazada.addproduct.api.IAddProductService;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import config.NavConfig;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import product.ProductRepositoryImpl;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

public class DXGmProductsMainActionEventHandler extends com.taobao.android.dinamicx.DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects,
                            DXRuntimeContext dxRuntimeContext) {
        // Null or empty arguments end the event here.
        if (objects == null || objects.length <= 0) return;
        //按钮操作
        handleActionEvent(dxEvent, objects, dxRuntimeContext);
    }

    public void handleActionEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Each argument becomes a JSON string first, serialised from a fastjson object or taken
        // through String.valueOf, and is then parsed into its bean; a null result for either skips
        // handling.
        final ActionBean action = JSON.parseObject(objects[0] instanceof JSONObject ? ((JSONObject) objects[0]).toJSONString() : String.valueOf(objects[0]), ActionBean.class);
        final ProductBean product = JSON.parseObject(objects[1] instanceof JSONObject ? ((JSONObject) objects[1]).toJSONString() : String.valueOf(objects[1]), ProductBean.class);
        if (action != null && product != null) {
            handleAction(dxRuntimeContext.getContext(), action, product);
        }
    }

    /**
     * pos is the index the dialog reports, and it indexes action.subActions, the same list
     * showSubActions filled the dialog from.
     */
    private void onSubActionSelected(Context context, ActionBean action, ProductBean product, int pos) {
        handleAction(context,  action.subActions.get(pos), product);
    }
    public final void handleAction(Context cxt, ActionBean action, ProductBean product) {
        // Sub-actions take priority: the parent is neither tracked nor run, only shown as a menu.
        // The chosen child goes through this method again, so nested sub-actions open further
        // dialogs.
        if (action.subActions != null && !action.subActions.isEmpty()) {
            showSubActions(cxt, action, product);
            return;
        }
        // Every action without sub-actions is tracked under its own name before the name is
        // matched; edit and optimize also send an extra click event of their own.
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_" + action.name);
        if ("edit".equals(action.name)) {
            String routerParams = "/lightpublish/presentSemi";
            Bundle bundle = new Bundle();
            // Products on the draft tab, compared ignoring case, open the editor with draftId; all
            // others use productId.
            if ("draft".equalsIgnoreCase(product.tab)) {
                bundle.putString("draftId", product.id);
            } else {
                bundle.putString("productId", product.id);
            }
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(cxt, NavConfig.getScheme() + "://" + NavConfig.getHost() + routerParams, bundle);
            AnalyticsTracker.sendEvent("Page_products", "Page_products_click_edit");
            return;
        }
        if ("copy".equals(action.name)) {
            String routerParams = "/lightpublish/presentSemi";
            Bundle bundle = new Bundle();
            bundle.putString("productId", product.id);
            // Copy reuses the same route as edit, passing productId together with the useClone
            // flag.
            bundle.putBoolean("useClone", true);
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(cxt, "sellerapp://seller.example" + routerParams, bundle);
            return;
        }
        if (TextUtils.equals("editPrice", action.name)) {
            // Quick price edit parameters: bizParam is a nested JSON object sent as a string,
            // single is 1, and optId depends on product.supplyMode.
            JSONObject params = new JSONObject();
            params.put("tab", product.tab);
            params.put("productId", product.id);
            JSONObject bizParamObj = new JSONObject();
            bizParamObj.put("version", "simple");
            params.put("bizParam", bizParamObj.toJSONString());
            params.put("optId", product.supplyMode ? "lzdEditSupplyPrice" : "lzdEditSimplePrice");
            params.put("single", 1);
            // The quick edit service needs an Activity; with any other context this action does
            // nothing.
            if (cxt instanceof Activity) {
                ServiceLocator.getInstance().getService(IAddProductService.class)
                        .quickEditPrice((Activity)cxt, action.mtopApi, params);
            }
            return;
        }
        if (TextUtils.equals("editStock", action.name)) {
            JSONObject params = new JSONObject();
            params.put("tab", product.tab);
            params.put("productId", product.id);
            JSONObject bizParamObj = new JSONObject();
            bizParamObj.put("version", "simple");
            params.put("bizParam", bizParamObj.toJSONString());
            params.put("optId", "lzdEditSimpleStock");
            params.put("single", 1);
            if (cxt instanceof Activity) {
                ServiceLocator.getInstance().getService(IAddProductService.class)
                        .quickEditStock((Activity)cxt, action.mtopApi, params);
            }
            return;
        }
        if (TextUtils.equals("skuOosNotice", action.name)) {
            // Opens the stock alert screen with the action's request API and params as extras.
            Intent intent = new Intent(cxt, StockAlertActivity.class);
            intent.putExtra("mtopApi", action.mtopApi);
            intent.putExtra("mtopParams", action.mtopParams);
            cxt.startActivity(intent);
            return;
        }
        if (TextUtils.equals("violationDetails", action.name)) {
            // 展现封号弹窗
            DXGmProductsSuspendedPopEventHandler.showSuspendedPop(product, cxt);
            return;
        } else if ("share".equals(action.name)) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.productId = product.id;
            productInfo.productUrl = product.actionURL;
            productInfo.productName = product.title;
            productInfo.imgUrl = product.imageUrl;
            ServiceLocator.getInstance().getService(IShareService.class).share(cxt, productInfo);
            return;
        }
        // These five names change a product's state on the server, so they share the
        // confirm-then-request path.
        if (TextUtils.equals("delete", action.name)
            || TextUtils.equals("activate", action.name)
            || TextUtils.equals("inactivate", action.name)
            || TextUtils.equals("restore", action.name)
                || TextUtils.equals("draft_delete_server", action.name)
        ) {
            confirmAndOperate(cxt, product.tab, product.id, action);
        } else if (TextUtils.equals("optimize", action.name)) {
            String routerParams = "/lightpublish/optimize";
            Bundle bundle = new Bundle();
            bundle.putString("productId", product.id);
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(cxt, "sellerapp://seller.example" + routerParams, bundle);
            AnalyticsTracker.sendEvent("Page_products", "Page_products_click_optimize");
        } else if (!TextUtils.isEmpty(action.actionURL)) {
            // When the app config flag is set, a flag=tempWebview query parameter is appended, and
            // the new URL is written back into the action object itself.
            if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
                action.actionURL = Uri.parse(action.actionURL).buildUpon().appendQueryParameter("flag", "tempWebview").build().toString();
            }
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(cxt, action.actionURL);
        }
    }

    public final void showSubActions(Context cxt, ActionBean action, ProductBean product){
        // The dialog lists subActions in order, and its click listener hands the tapped position
        // to onSubActionSelected.
        ActionSelectDialog dlg = new ActionSelectDialog(cxt);
        dlg.setItems(action.subActions);
        dlg.setItemClickListener(pos -> onSubActionSelected(cxt, action, product, pos));
        dlg.show();
    }

    public final void sendOperation(final Context cxt, String tab, String productId, final String actionName) {
        // The request attempt is logged through the error-event channel, as is the success further
        // below.
        AnalyticsTracker.sendErrorEvent("Page_products", "Page_products_request_" + actionName);
        ProductRepositoryImpl.getInstance().operation(tab, productId, actionName, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String errorMsg, org.json.JSONObject data) {
                // The failure text comes from chooseMessage applied to the return type, the
                // message and the data; when that gives nothing, a generic failure string is used.
                String failMsg = ProductRepositoryImpl.chooseMessage(retType, errorMsg, data);
                if (TextUtils.isEmpty(failMsg)) {
                    failMsg = cxt.getString(R.string.global_products_operation_failed);
                }
                ToastUtils2.showShortFailToast(cxt, failMsg);
            }

            @Override
            public void onResponseSuccess(String api, String version, org.json.JSONObject data) {
                // A success response can still carry a batch error title. When it does, the title
                // is shown as a failure and the success steps below are skipped.
                final String batchUpdateTitle = ProductRepositoryImpl.extractBatchErrorTitle(data);
                if (!TextUtils.isEmpty(batchUpdateTitle)) {
                    ToastUtils2.showShortFailToast(cxt, batchUpdateTitle);
                    return;
                }
                // Dispatches local message 34 on the event bus for every successful operation,
                // before the toast is shown.
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(34));
                int resId = R.string.global_products_operation_succ;
                // Picks the toast text by action name; names other than the five listed keep the
                // generic success text. For example, "draft_delete_server" shows the same deleted
                // text as "delete".
                switch (actionName) {
                    case "delete":
                    case "draft_delete_server":
                        resId = R.string.global_products_productdeleted;
                        break;
                    case "activate":
                        resId = R.string.global_products_productactivated;
                        break;
                    case "inactivate":
                        resId = R.string.global_products_productdeactivated;
                        break;
                    case "restore":
                        resId = R.string.global_products_productrestored;
                        break;
                }
                ToastUtils2.showLongSuccessToast(cxt, cxt.getString(resId));
                AnalyticsTracker.sendErrorEvent("Page_products", "Page_products_request_succ_" + actionName);
            }
        });
    }

    public final void confirmAndOperate(Context cxt, String tab, String productId, ActionBean action) {
        // Confirmation is skipped when any one of the title, message, positive or negative texts
        // is empty, and the request is then sent at once.
        if (TextUtils.isEmpty(action.confirmTitle) ||
                TextUtils.isEmpty(action.confirmMsg) ||
                TextUtils.isEmpty(action.confirmPositive) ||
                TextUtils.isEmpty(action.confirmNegative)) {
            sendOperation(cxt, tab, productId, action.name);
        } else {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
            // Only activate and restore place the confirm button on the right.
            builder.setConfirmOnRight(TextUtils.equals(action.name, "activate") ||
                    TextUtils.equals(action.name, "restore"))
                    .setTitle(action.confirmTitle)
                    .setMessage(action.confirmMsg)
                    .setConfirmText(action.confirmPositive)
                    .setCancelText(action.confirmNegative)
                    .setListener(new CommonAlertDialog.DialogOnClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Goes through the static runOperation with this handler instance,
                            // which calls sendOperation; cancelling sends nothing.
                            runOperation(DXGmProductsMainActionEventHandler.this, cxt, tab, productId, action.name);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    })
                    .create(cxt)
                    .show();
        }
    }

    /**
     * Static entry point that forwards to the given instance's sendOperation.
     */
    public static void runOperation(
            DXGmProductsMainActionEventHandler instance,
            Context cxt, String tab, String productId, String actionName) {
        instance.sendOperation(cxt, tab, productId, actionName);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] varList, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(varList, dxRuntimeContext);
    }
}

/*
 * Carries out the order actions that the detail screen dispatches, reading orderId, orderTabKey
 * and detailModel from the activity. The cancel and ready-to-ship flows collect item ids from
 * detailModel's packages by per-item flags, then open OrderDetailRtsActivity with request code
 * 1023; the activity turns that screen's result into printing. O2O marking posts to the server and
 * reloads the page one second after success. Printing first shows a confirmation dialog when the
 * model carries a warning. Network errors are reported through activity.onLoadDataError.
 */
package com.sc.lazada.order.detail;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;
import com.sc.lazada.order.util.OrderDetailPrinter;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config2.AppConfigManager;

import org.json.JSONObject;

public class OrderDetailPresenter extends OrderDetailPresenterBase {

    public OrderDetailPresenter(OrderDetailActivity activity) {
        super(activity);
    }

    /**
     * A static entry point that opens the RTS screen with a validation result. handleCancel uses
     * it from inside its network callback.
     */
    public static void forwardToRts(OrderDetailPresenter presenter, JSONObject object) {
        presenter.openRtsWithResult(object);
    }

    @Override
    public void handleO2OTagged(OrderDetailModel.Actions actionData) {
        // Sends the order id and the action name to the O2O mark endpoint. On success it waits
        // 1000 ms on the activity's handler, then shows a success toast and calls loadData, so the
        // page re-renders with the new state.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", activity.orderId);
        params.put("action", actionData.action);
        activity.showProgress();
        NetUtil.postDefaultMap("mtop.lazada.lsms.order.o2o.mark", params, new AbsMtopListener() {

            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                activity.onLoadDataError(retMsg);
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.toastSuccess();
                        activity.loadData();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void handlePrint(OrderDetailModel.Actions actionData) {
        // A null or empty printWarning opens the print sheet directly. Otherwise the sheet opens
        // only after the seller confirms the warning, and cancelling does nothing.
        if (TextUtils.isEmpty(activity.detailModel.printWarning)) {
            OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel, activity.orderId, activity.orderTabKey, null);
        } else {
            activity.showConfirmDialog(activity.detailModel.printWarning, new DialogImp.DialogImpListener() {

                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel, activity.orderId, activity.orderTabKey, null);
                }

                @Override
                public void onCancel(DialogImp dialog) {
                }
            });
        }
    }

    @Override
    public void handleCancel(OrderDetailModel.Actions actionData) {
        // When no item supports cancel, no request is sent and the tap has no visible effect.
        // Otherwise the cancellable ids are validated on the server before the RTS screen opens.
        List<String> itemIdList = getCancelItemIds();
        if (itemIdList != null && !itemIdList.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", activity.orderId);
            // An empty tab key is sent as "all".
            String tabKey = TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey;
            params.put("tab", tabKey);
            params.put("action", actionData.action);
            // The ids are sent as a JSON array string, for example ["11","12"].
            params.put("orderItemIds", JSON.toJSON(itemIdList).toString());
            activity.showProgress();
            NetUtil.postDefaultMap("mtop.lazada.lsms.order.cancel.validate", params, new AbsMtopListener() {

                @Override
                public void onResponseError(String retType, String retMsg, JSONObject data) {
                    activity.onLoadDataError(retMsg);
                }

                @Override
                public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                    final JSONObject modelObj = data.optJSONObject("model");
                    // Validation passes only when the model exists and its "success" flag is true.
                    // A missing flag counts as false.
                    if (null == modelObj || !modelObj.optBoolean("success", false)) {
                        activity.onLoadDataError();
                        return;
                    }
                    activity.hideProgress();

                    // Opens the RTS screen with the validation model, whose "nextAction" and full
                    // JSON are passed on.
                    forwardToRts(OrderDetailPresenter.this, modelObj);
                }
            });
        }
    }

    /**
     * Returns the ids of items flagged supportCancel, in package order and then item order, as
     * strings. The list is empty when there are no packages.
     */
    public final List<String> getCancelItemIds() {
        List<String> cancelItemIds = new ArrayList<>();
        if (!hasOrderPackages()) {
            return cancelItemIds;
        }

        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportCancel) {
                    cancelItemIds.add(String.valueOf(item.orderItemID));
                }
            }
        }
        return cancelItemIds;
    }

    /**
     * Same walk as getCancelItemIds, but selects items flagged supportRTS.
     */
    public final List<String> getRtsItemIds() {
        List<String> rtsItemIds = new ArrayList<>();
        if (!hasOrderPackages()) {
            return rtsItemIds;
        }

        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportRTS) {
                    rtsItemIds.add(String.valueOf(item.orderItemID));
                }
            }
        }
        return rtsItemIds;

    }

    @Override
    public void handleReadyToShip(OrderDetailModel.Actions actionData) {
        // The title extra depends on the action, compared ignoring case. readyToShip and any
        // unrecognised action get no title. The whole detailModel is serialized into
        // "order_original_data" for the opened screen.
        Intent intent = new Intent(activity, OrderDetailRtsActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", actionData.action);

        if ("readyToShip".equalsIgnoreCase(actionData.action)) {
            // no title is passed for readyToShip
        } else if ("updateTrackingNumber".equalsIgnoreCase(actionData.action)) {
            intent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_update_tracking_title));
        } else if ("cancel".equalsIgnoreCase(actionData.action)) {
            intent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_cancel_title));
        } else if ("confirmDelivered".equalsIgnoreCase(actionData.action)) {
            intent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_order_delivered_title));
        } else if ("confirmDeliveryFailed".equalsIgnoreCase(actionData.action)) {
            intent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_delivery_failed_title));
        }
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        activity.startActivityForResult(intent, 1023);
    }

    /**
     * Checks the RTS-capable items with the server and reports only failures; a successful check
     * triggers nothing further here. No progress indicator is shown, and nothing is sent when no
     * item supports RTS.
     */
    public final void validateRtsAction(OrderDetailModel.Actions actionData) {
        List<String> rtsItemIds = getRtsItemIds();
        if (rtsItemIds != null && !rtsItemIds.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", activity.orderId);
            String tabKey = TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey;
            params.put("tab", tabKey);
            params.put("action", actionData.action);
            params.put("orderItemIds", JSON.toJSON(rtsItemIds).toString());
            // The endpoint name comes from the mtop config under
            // MTOP_LAZADA_ORDER_DETAIL_VALIDATE.
            String mtopApi = AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_ORDER_DETAIL_VALIDATE");
            NetUtil.postDefaultMap(mtopApi, params, new AbsMtopListener() {

                @Override
                public void onResponseError(String retType, String retMsg, JSONObject data) {
                    activity.onLoadDataError(retMsg);
                }

                @Override
                public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                    final JSONObject modelObj = data.optJSONObject("model");
                    if (null == modelObj || !modelObj.optBoolean("success", false)) {
                        activity.onLoadDataError();
                    }
                }
            });
        }
    }

    /**
     * The next action is taken from the validation response, which is also passed whole as
     * "order_result_json". The title is always the cancel title.
     */
    public final void openRtsWithResult(JSONObject modelObj) {
        Intent intent = new Intent(activity, OrderDetailRtsActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", modelObj.optString("nextAction"));
        intent.putExtra("order_result_json", modelObj.toString());
        intent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_cancel_title));
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        activity.startActivityForResult(intent, 1023);
    }

    /**
     * Same walk as getCancelItemIds, but selects items flagged supportUpdateTrackingNumber.
     */
    public final List<String> getTrackingItemIds() {
        List<String> trackingItemIds = new ArrayList<>();
        if (!hasOrderPackages()) {
            return trackingItemIds;
        }

        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportUpdateTrackingNumber) {
                    trackingItemIds.add(String.valueOf(item.orderItemID));
                }
            }
        }
        return trackingItemIds;

    }

    /**
     * Guards the id collectors against a missing model, a null package list and an empty package
     * list. The items list inside each package is not checked.
     */
    public final boolean hasOrderPackages() {
        return !(null == activity.detailModel
                || null == activity.detailModel.orderPackages
                || activity.detailModel.orderPackages.isEmpty());
    }
}

/*
 * Handles the order actions of the detail screen: ready-to-ship validation, printing behind an
 * optional warning, and cancel validation. A successful validation opens OrderDetailRtsActivity
 * for a result with request code 1023. Each network path reads orderId, orderTabKey and
 * detailModel from the activity at call time and passes them as intent extras, together with the
 * whole detail model serialized to JSON. The item-id helpers flatten the model's packages into
 * lists of item ids, which become the request parameters for the cancel and tracking validations.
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

import app.config2.AppConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TwOrderDetailPresenter extends OrderDetailPresenterBase {

    public TwOrderDetailPresenter(OrderDetailActivity activity) {
        super(activity);
    }

    @Override
    public void handleReadyToShip(OrderDetailModel.Actions action) {
        activity.showProgress();
        // The API name is looked up in the order MTOP config by key, and the request is sent with
        // no parameters. Progress stays visible until a callback hides it.
        NetUtil.postDefaultMap(AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_ORDER_DETAIL_VALIDATE"), null, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String retType, String api, JSONObject retDate) {
                // A missing model is sent through onResponseError with a fixed message, so the
                // progress is hidden and the error is shown the same way as a network failure.
                JSONObject jsonModel = retDate.optJSONObject("model");
                if (jsonModel != null) {
                    boolean fillAddress = jsonModel.optBoolean("fillAddress");
                    // When fillAddress is true the RTS screen opens. Otherwise jumpAddress is read
                    // from the top-level response, not from the model, and handed to the address
                    // dialog.
                    if (fillAddress) {
                        Intent goIntent = new Intent(activity, OrderDetailRtsActivity.class);
                        goIntent.putExtra("orderId", activity.orderId);
                        goIntent.putExtra("tab", activity.orderTabKey);
                        goIntent.putExtra("order_next_action", action.action);
                        // Only these two actions set a title extra, so readyToShip,
                        // confirmDelivered and confirmDeliveryFailed launch without one. The
                        // cancel branch is reached only by a direct call, because dispatchAction
                        // routes cancel to handleCancel.
                        if ("updateTrackingNumber".equalsIgnoreCase(action.action)) {
                            goIntent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_update_tracking_title));
                        } else if ("cancel".equalsIgnoreCase(action.action)) {
                            goIntent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_cancel_title));

                        }
                        goIntent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
                        activity.hideProgress();
                        // Every launcher in this class uses request code 1023, so the activity's
                        // result handling sees the same code whichever path opened the screen.
                        activity.startActivityForResult(goIntent, 1023);
                    } else {
                        String jumpUrl = retDate.optString("jumpAddress");
                        activity.showSetAddressDialog(jumpUrl);
                    }
                } else {
                    onResponseError("", "数据为空", null);
                }

            }

            @Override
            public void onResponseError(String retType, String errorMsg, JSONObject data) {
                activity.hideProgress();
                activity.onLoadDataError(errorMsg);
            }

        });

    }

    @Override
    public void handlePrint(OrderDetailModel.Actions action) {
        // This needs detailModel to be non-null. A null or empty printWarning opens the print
        // sheet at once. Otherwise the sheet opens only after the user confirms, and cancelling
        // just leaves the dialog without printing.
        if (TextUtils.isEmpty(activity.detailModel.printWarning)) {
            OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel,
                    activity.orderId, activity.orderTabKey, null);
        } else {
            activity.showConfirmDialog(activity.detailModel.printWarning, new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel,
                            activity.orderId, activity.orderTabKey, null);
                }

                @Override
                public void onCancel(DialogImp dialog) {

                }
            });
        }
    }

    @Override
    public void handleCancel(OrderDetailModel.Actions action) {
        List<String> ids = getCancellableItemIds();
        // The list from getCancellableItemIds is never null. When no item supports cancel, nothing
        // is sent and no progress is shown.
        if (ids != null && !ids.isEmpty()) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("orderId", activity.orderId);
            // A null or empty tab key is sent as "all".
            paramsMap.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
            paramsMap.put("action", action.action);
            // The ids are sent as a JSON array string, for example ["11","12"].
            paramsMap.put("orderItemIds", JSON.toJSON(ids).toString());

            activity.showProgress();
            NetUtil.postDefaultMap("mtop.lazada.lsms.order.cancel.validate", paramsMap, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retType, String api, JSONObject retDate) {
                    JSONObject jsonModel = retDate.optJSONObject("model");
                    // A missing model or a success flag that is absent or false counts as failure,
                    // because optBoolean defaults to false here.
                    if (jsonModel == null || !jsonModel.optBoolean("success", false)) {
                        activity.onLoadDataError();
                    } else {
                        activity.hideProgress();
                        // Progress is hidden before the launch, matching the ready-to-ship path.
                        startCancelRtsActivity(jsonModel);
                    }
                }

                @Override
                public void onResponseError(String retType, String errorMsg, JSONObject data) {
                    activity.onLoadDataError(errorMsg);
                }
            });
        }

    }

    /**
     * Walks every package and then every item in order, keeping the ids of items with
     * supportCancel as strings. For example, package A with items 11 (cancellable) and 12 (not)
     * plus package B with item 13 (cancellable) gives ["11","13"]. It returns an empty list when
     * there is no model or no packages.
     */
    public final List<String> getCancellableItemIds() {
        List<String> ids = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ids;
        }

        for (OrderDetailModel.OrderPackage pack : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : pack.items) {
                if (item.supportCancel) {
                    ids.add(String.valueOf(item.orderItemID));
                }
            }
        }

        return ids;
    }

    /**
     * Works like getCancellableItemIds but filters on supportUpdateTrackingNumber.
     */
    public final List<String> getUpdateTrackingItemIds() {
        List<String> ids = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ids;
        }

        for (OrderDetailModel.OrderPackage pack : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : pack.items) {
                if (item.supportUpdateTrackingNumber) {
                    ids.add(String.valueOf(item.orderItemID));
                }
            }
        }

        return ids;
    }

    /**
     * Works like getCancellableItemIds but filters on supportRTS.
     */
    public final List<String> getRtsItemIds() {
        List<String> ids = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ids;
        }

        for (OrderDetailModel.OrderPackage pack : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : pack.items) {
                if (item.supportRTS) {
                    ids.add(String.valueOf(item.orderItemID));
                }
            }
        }

        return ids;
    }

    /**
     * Guards the helpers above: false when detailModel is null or its package list is null or
     * empty.
     */
    public final boolean hasOrderPackages() {
        if (activity.detailModel == null) {
            return false;
        }

        List<OrderDetailModel.OrderPackage> orderPackages = activity.detailModel.orderPackages;
        return orderPackages != null && !orderPackages.isEmpty();
    }


    /**
     * Unlike handleCancel, this shows no progress. It returns silently when no item supports a
     * tracking update, and on success opens the RTS screen without a title extra.
     */
    public final void validateUpdateTracking(OrderDetailModel.Actions action) {
        List<String> itemIds = getUpdateTrackingItemIds();
        if (itemIds == null || itemIds.isEmpty()) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", activity.orderId);
        paramsMap.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
        paramsMap.put("action", action.action);
        paramsMap.put("orderItemIds", JSON.toJSON(itemIds).toString());

        NetUtil.postDefaultMap("mtop.lazada.lsms.order.tracking.validate.rts", paramsMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retType, String api, JSONObject retDate) {
                JSONObject jsonModel = retDate.optJSONObject("model");
                if (jsonModel == null || !jsonModel.optBoolean("success", false)) {
                    activity.onLoadDataError();
                } else {
                    startRtsActivity(jsonModel);
                }
            }

            @Override
            public void onResponseError(String retType, String errorMsg, JSONObject data) {
                activity.onLoadDataError(errorMsg);
            }
        });
    }

    /**
     * The next action comes from the server's nextAction field, which is an empty string if absent
     * because optString is used. The whole validation response is forwarded as order_result_json,
     * and the title is fixed to the cancel title.
     */
    public final void startCancelRtsActivity(final JSONObject jsonModel) {
        Intent goIntent = new Intent(activity, OrderDetailRtsActivity.class);
        goIntent.putExtra("orderId", activity.orderId);
        goIntent.putExtra("tab", activity.orderTabKey);
        goIntent.putExtra("order_next_action", jsonModel.optString("nextAction"));
        goIntent.putExtra("order_result_json", jsonModel.toString());
        goIntent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_cancel_title));
        goIntent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        activity.startActivityForResult(goIntent, 1023);
    }

    /**
     * Builds the same extras as startCancelRtsActivity but leaves out order_detail_title.
     */
    public final void startRtsActivity(final JSONObject jsonModel) {
        Intent goIntent = new Intent(activity, OrderDetailRtsActivity.class);
        goIntent.putExtra("orderId", activity.orderId);
        goIntent.putExtra("tab", activity.orderTabKey);
        goIntent.putExtra("order_next_action", jsonModel.optString("nextAction"));
        goIntent.putExtra("order_result_json", jsonModel.toString());
        goIntent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        activity.startActivityForResult(goIntent, 1023);
    }

    /**
     * dispatchAction routes O2OTagged here, and this presenter takes no action on it.
     */
    @Override
    public void handleO2OTagged(OrderDetailModel.Actions action) {

    }
}

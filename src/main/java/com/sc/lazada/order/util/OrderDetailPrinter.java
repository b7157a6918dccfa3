/*
 * Drives printing of order documents from the order detail screen. showPrintActionSheet keeps only
 * the print sub-actions that getPrintableOrderItemIds finds at least one item for, and shows them
 * in an action sheet; tapping one calls executePrint. executePrint works out the item ids, shows
 * progress and calls requestPrintDocuments, which posts them to the mtop print API. When the
 * response's nextAction is "invoiceInput", the flow moves to OrderDetailRtsActivity through
 * startRtsStepsActivity. Otherwise each entry of "documents" is handed to the image service's
 * print with a callback that hides progress or reports the error to the activity.
 */
package com.sc.lazada.order.util;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.order.detail.AbsOrderDetailActivity;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;
import com.sc.lazada.order.widgets.ActionSheet;
import com.shop.sellercenter.R;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情打印工具类
 */
public class OrderDetailPrinter {
    /**
     * 打开打印流程
     */
    public static void openRtsSteps(AbsOrderDetailActivity activity, String next, JSONObject result, String printType, String itemIds) {
        startRtsStepsActivity(activity, next, result, printType, itemIds);
    }

    /**
     * 检查是否有可打印的数据
     */
    public static boolean hasPrintableItems(OrderDetailModel model) {
        // True only when the model has at least one print sub-action and at least one package; no
        // item flags are checked here.
        if (model == null || model.printOperations == null
                || model.printOperations.subActions == null
                || model.printOperations.subActions.isEmpty()
                || model.orderPackages.isEmpty()) {
            return false;
        }
        return true;
    }

    public static void showPrintActionSheet(final AbsOrderDetailActivity activity, final OrderDetailModel model, final String orderId, final String orderTab, final String orderItemIds) {

        if (!hasPrintableItems(model)) {
            return;
        }
        // Below API level 19, a toast is shown and no sheet opens.
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils2.showLongPostToastText(activity, activity.getString(R.string.lazada_workbench_plugin_version_too_low));
            return;
        }
        // The theme is set on the activity itself, so it stays in force after the sheet closes.
        activity.setTheme(R.style.ActionSheetStyleiOS7);

        List<OrderDetailModel.SubAction> subActions = model.printOperations.subActions;
        // titles and printBtnList are filled together, so index i in one matches index i in the
        // other. Example: for sub-actions checklist, invoice and shipping_label where no item
        // supports invoice, both lists hold two entries, and tapped index 1 maps to
        // shipping_label.
        final List<String> titles = new ArrayList<>(subActions.size());
        final List<OrderDetailModel.SubAction> printBtnList = new ArrayList<>(subActions.size());
        for (int i = 0; i < subActions.size(); i++) {
            // A sub-action is kept only when its printType yields a non-empty item list.
            List<String> printOrderItemIds = getPrintableOrderItemIds(subActions.get(i).params.printType, model);
            if (printOrderItemIds != null && !printOrderItemIds.isEmpty()) {
                printBtnList.add(subActions.get(i));
                titles.add(subActions.get(i).text);
            }
        }
        // When nothing is printable, the sheet is not shown at all.
        if (titles.isEmpty()) {
            return;
        }
        String[] actions = new String[titles.size()];
        titles.toArray(actions);
        ActionSheet.bottomOf(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle(R.string.lazada_global_cancel)
                .otherActions(
                        actions)
                .showDestroy(true)
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index is checked against the list size before it is used to pick the
                        // sub-action.
                        if (index >= 0 && index < printBtnList.size()) {
                            // The caller's orderItemIds are passed through; when they are empty,
                            // executePrint derives the ids from the chosen printType.
                            executePrint(printBtnList.get(index), model, orderItemIds, activity, orderId, orderTab);
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    // 执行打印
    public static void executePrint(OrderDetailModel.SubAction printAction, OrderDetailModel model, String orderItemIds, final AbsOrderDetailActivity activity, String orderId, String orderTab) {

        List<String> printItemIds = getPrintableOrderItemIds(printAction.params.printType, model);
        // Stops only when both the caller's ids and the derived ids are empty; non-empty caller
        // ids are used as given.
        if (TextUtils.isEmpty(orderItemIds) && (printItemIds == null || printItemIds.isEmpty())) {
            return;
        }
        if (TextUtils.isEmpty(orderItemIds)) {
            // The derived ids are serialized by fastjson into JSON array text, e.g. ["101","102"].
            orderItemIds = JSON.toJSON(printItemIds).toString();
        }
        // Progress stays visible until the success callback, the invoice route or an empty
        // document list hides it.
        activity.showProgress();
        requestPrintDocuments(activity, printAction, orderId, orderTab, orderItemIds, new IImageCallBack() {
            @Override
            public void fail(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    activity.onLoadDataError(message);
                } else {
                    activity.onLoadDataError();
                }
            }

            @Override
            public void success(String message) {
                // The same callback is shared by every document printed from one response.
                activity.hideProgress();
            }
        });

    }

    /**
     * 请求打印信息
     */
    public static void requestPrintDocuments(AbsOrderDetailActivity activity, OrderDetailModel.SubAction printAction, String orderId, String orderTab, String orderItemIds, final IImageCallBack callBack) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        // 兼容 api没获取tab的情况
        params.put("tab", TextUtils.isEmpty(orderTab) ? "all" : orderTab);
        params.put("action", printAction.action);
        params.put("orderItemIds", orderItemIds);
        params.put("printType", printAction.params.printType);
        // Final copies let the anonymous listener capture these values.
        final String printItemIds = orderItemIds;
        final AbsOrderDetailActivity fActivity = activity;
        final OrderDetailModel.SubAction fPrintAction = printAction;
        NetUtil.postDefaultMap("mtop.lazada.lsms.order.print", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retType, JSONObject response) {
                JSONObject model = response.optJSONObject("model");
                // A response without a model ends here without further action.
                if (model == null) {
                    return;
                }
                String nextAction = model.optString("nextAction");
                // The invoice-entry route skips printing and passes the response model, print type
                // and ids on to the RTS steps screen.
                if ("invoiceInput".equals(nextAction)) {// invoice录入的情况
                    fActivity.hideProgress();
                    // 进入输入invoice页面
                    OrderDetailPrinter.openRtsSteps(fActivity, nextAction, model, fPrintAction.params.printType, printItemIds);
                    return;
                }
                // 获取模板数据，调用sdk打印
                try {
                    Object obj = model.opt("documents");
                    // A "documents" value that is not an array is ignored.
                    if (obj instanceof JSONArray) {
                        JSONArray printObj = (JSONArray) obj;
                        int printNumber = printObj.length();
                
                        // The document count is shown even when it is zero.
                        ToastUtils2.showLongToastText(AppContext2.getContext(), fActivity.getString(R.string.lazada_order_print_num_tips) + " " + printNumber);
                
                        // With no documents, no print callback will fire, so progress is hidden
                        // here.
                        if (printNumber <= 0) {
                            // 没有需要打印的单据
                            fActivity.hideProgress();
                        }
                        // 循环需要打印的单据
                        for (int i = 0; i < printNumber; i++) {
                            // Each entry is turned into its JSON text and wrapped under the "data"
                            // key for the image service.
                            String printData = printObj.get(i).toString();
                            com.alibaba.fastjson.JSONObject bizParams = new com.alibaba.fastjson.JSONObject();
                            bizParams.put("data", printData);
                            ServiceLocator.getInstance().getService(IImageService.class).print(fActivity, bizParams, callBack);
                        }
                
                    }
                } catch (JSONException e) {
                    // A JSONException stops the loop, so documents after the failing one are not
                    // sent.
                    fActivity.onLoadDataError();
                    e.printStackTrace();
                }
            }
    
            @Override
            public void onResponseError(String retType, String retCode, JSONObject response) {
                fActivity.onLoadDataError();
            }
        });
    }

    public static void startRtsStepsActivity(AbsOrderDetailActivity activity, String nextAction, JSONObject model, String printType, String orderItemIds) {
        // The order context, the response model, the item ids, the print type and the whole detail
        // model serialized by fastjson are all passed as extras.
        Intent intent = new Intent(activity, OrderDetailRtsActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", nextAction);
        intent.putExtra("order_result_json", model.toString());
        intent.putExtra("order_item_ids", orderItemIds);
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        intent.putExtra("order_detail_print_type", printType);
        // The result comes back to the activity under request code 1023.
        activity.startActivityForResult(intent, 1023);
    }

    /**
     * 根据打印类型返回订单orderItemId
     */
    public static List<String> getPrintableOrderItemIds(String printType, OrderDetailModel orderDetailModel) {
        if (!hasPrintableItems(orderDetailModel)) {
            // Returns null rather than an empty list when the model has nothing printable, so
            // callers check for both.
            return null;
        }
        List<String> printOrderItemIds = new ArrayList<>();
        // Walks every item of every package and keeps its id when the flag for printType is set.
        // printType is compared without regard to case, and an unknown type yields an empty list.
        // Example: for "Invoice", where item 101 supports invoice and item 102 does not, the
        // result is ["101"].
        for (OrderDetailModel.OrderPackage orderPackage : orderDetailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if ("checklist".equalsIgnoreCase(printType)) {
                    if (item.supportPrintChecklist) {
                        printOrderItemIds.add(String.valueOf(item.orderItemID));
                    }
                } else if ("invoice".equalsIgnoreCase(printType)) {
                    if (item.supportPrintInvoice) {
                        printOrderItemIds.add(String.valueOf(item.orderItemID));
                    }

                } else if ("shipping_label".equalsIgnoreCase(printType)) {
                    if (item.supportPrintShippingLabel) {
                        printOrderItemIds.add(String.valueOf(item.orderItemID));
                    }
                } else if ("carrier_manifest".equalsIgnoreCase(printType)) {
                    if (item.supportPrintCarrierManifest) {
                        printOrderItemIds.add(String.valueOf(item.orderItemID));
                    }
                }
            }
        }
        return printOrderItemIds;
    }
}

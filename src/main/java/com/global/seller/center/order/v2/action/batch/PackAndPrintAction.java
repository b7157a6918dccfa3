/*
 * Batch pack-and-print flow. doJob stores the selection, its JSON form, the activity and its
 * loading view in fields, then asks the server to group the orders. handleGroupResult then
 * branches: several warehouses stop with a tip dialog, and a single digital group goes to digital
 * delivery. No group or one group goes to shipment and then package creation, and several groups
 * open BatchPackGroupActivity. A result coming back with request code 111 continues in
 * createPackage, which ends in CreatePackageActivity. The callbacks share these fields, so a new
 * doJob overwrites the state of any flow still running.
 */
package com.global.seller.center.order.v2.action.batch;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.action.PrintAction;
import com.global.seller.center.order.v2.action.batch.group.BatchPackGroupActivity;
import com.global.seller.center.order.v2.action.batch.group.bean.Group;
import com.global.seller.center.order.v2.action.batch.utils.CreatePackageUtil;
import com.global.seller.center.order.v2.action.batch.utils.DigitalDeliverUtil;
import com.global.seller.center.order.v2.action.batch.utils.ShipmentUtil;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.pack.CreatePackageActivity;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import app.order.net.OrderApi;

import tracking.AnalyticsTracker;

public class PackAndPrintAction extends Action {

    /**
     * Set in doJob and read by every later callback; null until doJob has run with a non-empty
     * list.
     */
    private Activity mActivity;
    private AbsBaseLoading mLoading;
    /**
     * JSON form of mOrderItemList, built once in doJob and reused for shipment, digital delivery
     * and package creation.
     */
    private JSONArray mOrdersArray;
    private List<OrderItem> mOrderItemList;

    /**
     * providerId is null on the direct path after shipment, or the providerId extra taken in
     * onActivityResult. On failure the server message is shown as a toast. On success
     * CreatePackageActivity gets the mapped data, true, and whether every order is MODA.
     */
    private void createPackage(String providerId) {
        CreatePackageUtil.requestCreatePackage(providerId, mOrdersArray, mOrderItemList, new CreatePackageUtil.CreatePackageListener() {
            @Override
            public void failed(String retCode, String retMsg) {
                mLoading.hideLazLoading();
                ToastUtils2.showLongToastText(mActivity, retMsg);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONArray mappedArr, JSONArray packageArr, List<Sku> skuList) {
                mLoading.hideLazLoading();
                CreatePackageActivity.newInstance(mActivity, mappedArr, packageArr, skuList, true, PrintAction.MODAOrderOnly(mOrderItemList));
            }
        });
    }

    /**
     * Example: name "G1" with 3 orders and 5 items gives "G1 (3 <orders>, 5 <items>)", with the
     * words taken from string resources. The name goes through StringUtils2.safeString first.
     */
    private String getFormatGroupName(String groupName, int totalOrders, int totalOrderItems) {
        return StringUtils2.safeString(groupName) + " (" + totalOrders + " " + mActivity.getString(R.string.order_title_orders) + ", " + totalOrderItems + " " + mActivity.getString(R.string.order_v2_items) + ")";
    }

    private void group() {
        // The loading indicator shown here stays up on success until a later branch in
        // handleGroupResult, or a callback after it, hides it.
        mLoading.showLazLoading();
        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_pack_group_request");
        OrderApi.groupPackaging(mOrderItemList, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject errorData) {
                // retCode and retMsg are tracked with the failure event before the loading is
                // hidden and retMsg is shown.
                Map<String, String> properties = new HashMap<>();
                properties.put("retCode", retCode);
                properties.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2_batch_pack_group_request_fail", properties);
                mLoading.hideLazLoading();
                ToastUtils2.showLongToastText(mActivity, retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject successData) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_pack_group_request_succ");
                handleGroupResult(successData.toString());
            }
        });
    }

    private void handleGroupResult(String json) {
        com.alibaba.fastjson.JSONArray array = JSON.parseObject(json).getJSONArray("data");
        List<Group> groupList = new ArrayList<>();

        // A missing data array only hides the loading, with no message.
        if (array == null) {
            mLoading.hideLazLoading();
            return;
        }

        // 多仓库
        if (array.size() > 1) {
            // More than one warehouse entry stops the batch: the count is tracked, the loading
            // hidden, and a tip dialog with only an OK button is shown.
            Map<String, String> properties = new HashMap<>();
            properties.put("size", String.valueOf(array.size()));
            AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2_batch_pack_group_multi_warehouse", properties);
            mLoading.hideLazLoading();
            new DialogImp.Builder()
                    .setContent(mActivity.getString(R.string.order_v2_multi_warehouse_tip))
                    .setConfirmButton(mActivity.getString(R.string.lazada_login_ok), null)
                    .create(mActivity)
                    .show();
            return;
        }
        // 单一仓库
        JSONArray subArray = array.isEmpty() ? null : ((com.alibaba.fastjson.JSONObject) array.get(0)).getJSONArray("packagingGroups");
        // Only the first warehouse's packagingGroups are read. An empty data array makes subArray
        // null, which leaves groupList empty.
        if (subArray != null && !subArray.isEmpty()) {
            for (Object o : subArray) {

                // Each group is parsed from its own JSON text, then given the display name built
                // by getFormatGroupName.
                Group group = JSON.parseObject(o.toString(), Group.class);
                group.setFormatGroupName(getFormatGroupName(group.getGroupName(),
                        group.getTotalOrders(),
                        group.getTotalOrderItems()));
                groupList.add(group);
            }
        }
        // 不需要分组则直接进行打包, 或者是数字商品直接发货
        if (groupList.size() <= 1) {
            // Zero or one group needs no user choice. An empty groupList leaves group null and
            // takes the shipment path, while a single group with isDigital true skips shipment and
            // goes straight to digital delivery.
            Group group = null;
            if (!groupList.isEmpty()) {
                group = groupList.get(0);
            }
            if (group != null && group.isDigital()) {
                // 数字商品直接传递orders
                DigitalDeliverUtil.deliverDigitalOrders(mActivity, mOrdersArray);
            } else {
                // Shipment is requested first, and only its nextAction continues to createPackage
                // with no provider. Until then the loading stays visible.
                ShipmentUtil.requestShipment(mActivity, mOrdersArray, new ShipmentUtil.ShipmentListener() {
                    @Override
                    public void failed(String retCode, String retMsg) {
                        mLoading.hideLazLoading();
                        ToastUtils2.showLongToastText(mActivity, retMsg);
                    }

                    @Override
                    public void nextAction() {
                        createPackage(null);
                    }
                });
            }
        } else {
            // With two or more groups the loading is hidden, and the user picks a group in
            // BatchPackGroupActivity, which gets the groups and the original selection.
            mLoading.hideLazLoading();
            BatchPackGroupActivity.newInstance(mActivity, groupList, mOrderItemList);
        }
    }


    @Override
    public void doJob(Activity activity, @NotNull List<OrderItem> list) {
        super.doJob(activity, list);
        //没有选 orderItem 进行提示
        if (list.isEmpty()) {
            AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_empty_click");
            ToastUtils2.showLongToastText(activity, activity.getResources().getString(R.string.order_v2_batch_select_at_least_tip));
            return;
        }
        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_" + value + "_click");
        // The fields are filled before group() runs, because every callback that follows reads
        // them.
        mOrderItemList = list;
        mOrdersArray = OrderV2CommonUtils.buildOrderItemsJson(list);
        mLoading = (AbsBaseLoading) activity;
        mActivity = activity;
        group();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 111 is handled. An OK result with data resumes at createPackage with
        // its providerId extra, and anything else only hides the loading. Both depend on mLoading
        // having been set by an earlier doJob.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String providerId = data.getStringExtra("providerId");
                createPackage(providerId);
            } else {
                mLoading.hideLazLoading();
            }
        }
    }

    @Override
    public void doJob(Activity activity, OrderItem orderItem, int packageIndex) {
        // The single-package path skips grouping and the stored fields. It hands the package and
        // the order's MODA flag straight to showPackAndPrintFlow.
        OrderV2CommonUtils.showPackAndPrintFlow(activity, orderItem.getPackages().get(packageIndex), orderItem.isModa());
    }

    @Override
    public String actionName() {
        return "Pack&Print";
    }
}

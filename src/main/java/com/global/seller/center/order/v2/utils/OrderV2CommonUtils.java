/*
 * Prepares order-list data for display and turns taps on order cards into order actions.
 * prepareOrderItems is the main data path: it groups loose SKUs into packages, merges and
 * annotates each package's SKUs, and then fills the status text, images, labels and button
 * captions that the list reads. performPrimaryAction and showActionList send a tap on a package to
 * the screen, dialog or request that fits its status. resolveMainActionText picks the main-button
 * caption with the same status checks, so the two must be changed together. The JSON builders turn
 * orders, packages and groups into orderId and orderItemIds arrays for batch requests.
 */
package com.global.seller.center.order.v2.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.binioter.guideview.GuideBuilder;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.action.batch.DeliveryDigitalAction;
import com.global.seller.center.order.v2.action.batch.PackAndPrintAction;
import com.global.seller.center.order.v2.action.batch.ReadyToShipAction;
import com.global.seller.center.order.v2.action.batch.RealPrintAction;
import com.global.seller.center.order.v2.action.batch.group.bean.Group;
import com.global.seller.center.order.v2.action.batch.group.bean.GroupOrder;
import com.global.seller.center.order.v2.action.batch.group.bean.GroupOrderItem;
import com.global.seller.center.order.v2.action.rts.OrderReadyToShip;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.api.bean.SkuImage;
import com.global.seller.center.order.v2.bean.SubTabItem;
import com.global.seller.center.order.v2.bean.TabItem;
import com.global.seller.center.order.v2.OrderDisplayHelper;
import com.global.seller.center.order.v2.dialog.ActionListDialogV2;
import com.global.seller.center.order.v2.dialog.ConfirmHandoverDialog;
import com.global.seller.center.order.v2.dialog.RespondCancellationDialog;
import com.global.seller.center.order.v2.dialog.VerifyPinCodeDialog;
import com.global.seller.center.order.v2.OrderListInitCache;
import com.global.seller.center.order.v2.pack.ItemSelectionActivity;
import com.global.seller.center.order.v2.widget.BatchGuideComponent;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.locale2.CountryLocale;
import app.order.net.OrderApi;
import prefs.UserPreferences;
import service.ServiceLocator;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

/**
 * Stateless holder of static helpers. The helpers share no fields, but many of them read values
 * that prepareOrderItems writes onto Package and Sku objects, so they expect that preprocessing to
 * have run first.
 */
public class OrderV2CommonUtils {

    /**
     * 执行具体的action
     *
     * @param context    上下文
     * @param orderItem  订单实体
     * @param pkgIndex   packages的position
     * @param actionBean 要执行的具体的action
     */
    public static void executeAction(Context context, OrderItem orderItem, int pkgIndex, Action actionBean) {
        // The context must be an Activity because doJob takes one; passing an application context
        // fails with a ClassCastException.
        actionBean.doJob((Activity)context, orderItem, pkgIndex);
    }

    /**
     * 跳转 CONTACT BUYER
     */
    public static void contactBuyer(Context context, OrderItem orderItem, int pkgIndex) {
        // The click is logged before the URL is built, so it is recorded even when navigation does
        // not happen.
        OrderActionFactory.logPageEvent("ContactBuyer", null);

        // The chat link is URL-decoded and appended to a fixed native-page prefix, so the link is
        // expected to start with a path.
        String url = "http://native.m.seller.example" + Uri.decode(orderItem.getImChatLink());
        // This may be null when building the order info fails inside buildOrderInfoBundle's try
        // block; navigate then gets a null options bundle.
        Bundle options = buildOrderInfoBundle(orderItem, pkgIndex);

        INavigatorService nav = ServiceLocator.getInstance().getService(INavigatorService.class);
        // When no navigator service is registered the tap is silently ignored.
        if (nav != null) {
            nav.navigate(context, url, options);
        }
    }

    /**
     * 构建需要发送给IM聊天界面的订单信息
     *
     * @param orderItem orderItem实体类
     * @param pkgIndex  packages索引
     */
    public static Bundle buildOrderInfoBundle(OrderItem orderItem, int pkgIndex) {
        // This lookup sits outside the try block, so an out-of-range pkgIndex or null package list
        // throws to the caller instead of returning null.
        Package pkg = orderItem.getPackages().get(pkgIndex);
        try {
            JSONObject orderInfo = new JSONObject();
            orderInfo.put("id", orderItem.getOrderNumber());
            // Date and time are joined with one space, for example a date of 2020-01-02 and a time
            // of 10:00 give "2020-01-02 10:00".
            orderInfo.put("formatTimeStr", orderItem.getCreateDate() + " " + orderItem.getCreateTime());
            orderInfo.put("status", orderItem.getTabStatus());
            orderInfo.put("productsNum", pkg.getTotalQuantity());
            // The price shown is the supply price when OrderLabelUtils.hasMp3Order reports that
            // label for the package, and the retail price otherwise; either one is prefixed with
            // the current country's currency code and a space.
            orderInfo.put("totalPrice", CountryLocale.getCurrencyCode() + " "
                + (OrderLabelUtils.hasMp3Order(pkg) ? pkg.getTotalSupplyPrice() : pkg.getTotalRetailPrice()));
            // Only the first SKU supplies the product name and image; a package with no SKUs
            // throws here and the catch makes the method return null.
            orderInfo.put("productName", pkg.getSkus().get(0).getProductTitle());
            orderInfo.put("imageUrl", pkg.getSkus().get(0).getImage());

            Bundle bundle = new Bundle();
            bundle.putString("order_info", orderInfo.toJSONString());
            return bundle;
        } catch (Exception exception) {
            // Any failure is printed and swallowed, so callers must accept a null bundle.
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 显示 Verify Pin Code 弹窗
     */
    public static void showVerifyPinCodeDialog(Context context, Package pkg) {
        OrderActionFactory.logPageEvent("VerifyPinCode", null);
        VerifyPinCodeDialog verifyPinCodeDialog = new VerifyPinCodeDialog(context, pkg.getFulfillmentOrderId());
        verifyPinCodeDialog.show();
    }

    public static JSONArray buildOrderItemsJson(List<OrderItem> orderItems) {
        // Same as the two-argument form with needPackageId false, so no packageId key is written.
        return buildOrderItemsJson(orderItems, false);
    }

    /**
     * The same pkgIndex is applied to every order in the list, so each order must have a package
     * at that position.
     */
    public static JSONArray buildPackageOrderItemsJson(List<OrderItem> orderItems, int pkgIndex) {
        JSONArray result = new JSONArray();
        for (OrderItem orderItem : orderItems) {
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderItem.getOrderNumber());
            JSONArray orderItemIds = new JSONArray();
            // The IDs come from each SKU's orderItemIdList, which mergeSkusByShopSku fills, so
            // this expects orders that went through prepareOrderItems.
            orderItemIds.addAll(OrderV2CommonUtils.collectOrderItemIds(orderItem.getPackages().get(pkgIndex).getSkus()));
            obj.put("orderItemIds", orderItemIds);
            result.add(obj);
        }
        return result;
    }

    /**
     * Builds one entry per order: {orderId, orderItemIds[, packageId]}.
     */
    public static JSONArray buildOrderItemsJson(List<OrderItem> orderItems, boolean needPackageId) {
        JSONArray result = new JSONArray();
        for (OrderItem orderItem : orderItems) {
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderItem.getOrderNumber());
            JSONArray orderItemIds = new JSONArray();
            List<Package> packages = orderItem.getPackages();
            // Orders without packages still get an entry, with an empty orderItemIds array and no
            // packageId.
            if (packages != null && !packages.isEmpty()) {
                if (needPackageId) {
                    // Only the first package's ID is written, even though item IDs are collected
                    // from all packages below; with two packages, IDs from both go out next to the
                    // first package's ID.
                    obj.put("packageId", packages.get(0).getPackageId());
                }
                for (Package aPackage : packages) {
                    // IDs from all packages are appended in package order, so merged SKUs
                    // contribute every ID they hold.
                    orderItemIds.addAll(OrderV2CommonUtils.collectOrderItemIds(aPackage.getSkus()));
                }
            }
            obj.put("orderItemIds", orderItemIds);
            result.add(obj);
        }
        return result;
    }

    /**
     * Builds the same orderId and orderItemIds shape as the other builders, but from a packaging
     * group's orders rather than OrderItem packages.
     */
    public static JSONArray buildGroupOrderItemsJson(Group group) {
        List<GroupOrder> packagingGroupOrders = group.getPackagingGroupOrders();
        JSONArray result = new JSONArray();
        for (GroupOrder packagingGroupOrder : packagingGroupOrders) {
            JSONObject obj = new JSONObject();
            JSONArray orderItemIds = new JSONArray();
            obj.put("orderId", packagingGroupOrder.getOrderId());
            for (GroupOrderItem orderItem : packagingGroupOrder.getOrderItemList()) {
                // Group items carry one ID each, so no expansion through orderItemIdList is needed
                // here.
                orderItemIds.add(orderItem.getOrderItemId());
            }
            obj.put("orderItemIds", orderItemIds);
            result.add(obj);
        }
        return result;
    }

    /**
     * 每个订单按orderItemId展开后的sku详情列表
     */
    public static JSONArray buildOrderItemDetailsJson(List<OrderItem> orderItems) {
        JSONArray result = new JSONArray();
        for (OrderItem orderItem : orderItems) {
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderItem.getOrderNumber());
            JSONArray orderItemList = new JSONArray();
            for (Package aPackage : orderItem.getPackages()) {
                // Each merged SKU is split back into one row per order item ID, so an item merged
                // from three IDs yields three itemObj entries.
                for (Sku sku : expandSkusByOrderItemId(aPackage.getSkus())) {
                    JSONObject itemObj = new JSONObject();
                    itemObj.put("orderType", sku.getOrderTypeName());
                    itemObj.put("orderItemId", sku.getOrderItemId());
                    itemObj.put("deliveryType", sku.getDeliveryType());
                    itemObj.put("warehouseName", sku.getWarehouseName());
                    itemObj.put("warehouseCode", sku.getWarehouseCode());
                    itemObj.put("semiManaged", sku.isSemiManaged());
                    orderItemList.add(itemObj);
                }
            }
            obj.put("orderItemList", orderItemList);
            result.add(obj);
        }
        return result;
    }

    /**
     * A package qualifies for batch handling only when none of its SKUs is pre-order, digital,
     * instant, express, of the Coupon order type, or in an own_warehouse or reroute_fbl warehouse.
     * A package with an empty SKU list passes.
     */
    public static boolean canBatchProcess(Package pkg) {
        for (Sku sku : pkg.getSkus()) {
            // Any one matching SKU rejects the whole package, so the loop returns on the first
            // hit.
            if (sku.isPreOrder()) {
                return false;
            }
            if (sku.isDigital()) {
                return false;
            }

            if (sku.isInstant()) {
                return false;
            }

            if (sku.isExpress()) {
                return false;
            }

            if ("Coupon".equals(sku.getOrderTypeName())) {
                return false;
            }

            //批量操作不支持own_warehouse
            if ("own_warehouse".equals(sku.getWarehouseType()) || "reroute_fbl".equals(sku.getWarehouseType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是可用的tracking number
     *
     * @param trackingNumber tracking number
     */
    public static boolean isValidTrackingNumber(String trackingNumber) {
        // Null and empty input are rejected first; whitespace-only input passes this check but
        // fails the length test after trim.
        if (!TextUtils.isEmpty(trackingNumber)) {
            String trackingNumberTrim = trackingNumber.trim();
            // Both conditions use the trimmed value, so "  ABCD123456 " is judged as the
            // 10-character "ABCD123456"; the allowed characters are decided by
            // StringUtils2.isValidCharacters.
            return StringUtils2.isValidCharacters(trackingNumberTrim) && trackingNumberTrim.length() >= 10;
        }
        return false;
    }

    /**
     * 是否是可用的 lpPackageId
     *
     * @param packageId package id
     */
    public static boolean isValidPackageId(String packageId) {
        // Null or empty IDs are invalid; other input is trimmed before matching.
        if (!TextUtils.isEmpty(packageId)) {
            String packageIdTrim = packageId.trim();
            // String.matches needs the whole string to match, so the ID must be at least 10
            // characters drawn only from digits, upper-case letters, underscore and hyphen;
            // "AB12345678" passes, while "ab12345678" and "AB1234567" fail.
            String regex = "[0-9A-Z_-]{10,}";
            return packageIdTrim.matches(regex);
        }
        return false;
    }

    /**
     * 显示 Respond Cancellation 弹窗
     *
     * @param context 上下文
     * @param pkg     package
     */
    public static void showRespondCancellationDialog(Context context, Package pkg) {
        OrderActionFactory.logPageEvent("Respond", null);
        new RespondCancellationDialog(context, pkg).show();
    }

    /**
     * 显示 Confirm Handover 弹窗
     *
     * @param context 上下文
     * @param pkg     package
     */
    public static void showConfirmHandoverDialog(Context context, Package pkg) {
        OrderActionFactory.logPageEvent("ConfirmHandover", null);
        // newInstance is given the context and package; no show call is made here.
        ConfirmHandoverDialog.newInstance(context, pkg);
    }

    public static OrderItem copyOrderItem(OrderItem origin) {
        // Deep copy through a fastjson round trip, so only the fields fastjson serializes and can
        // set back survive, and the copy shares no objects with the original.
        return JSON.parseObject(JSON.toJSONString(origin), OrderItem.class);
    }

    /**
     * 拆包开关查询成功后打开itemSelection页面
     */
    public static void onSplitPackageSwitchSuccess(Context context, Package pkg, boolean isModa, Boolean aBoolean) throws Exception {
        // The Boolean from the async flag lookup is unboxed when passed on, so a null result would
        // throw a NullPointerException here.
        openItemSelection(context, pkg, isModa, aBoolean);
    }

    /**
     * Opens the item selection screen with the package serialized as JSON under "data", so the
     * screen works on its own copy rather than on this Package object.
     */
    public static void openItemSelection(Context context, Package pkg, boolean isModa, boolean flag) {
        //跳转到itemSelection页面
        Intent intent = new Intent(context, ItemSelectionActivity.class);
        intent.putExtra("data", JSON.toJSONString(pkg));
        intent.putExtra("isModa", isModa);
        intent.putExtra("isSplitPackageEnabled", flag);
        // The pageId extra is a fixed value passed to the item selection screen.
        intent.putExtra("pageId", 100);
        context.startActivity(intent);
    }

    /**
     * 拆包开关查询失败时按开启拆包打开itemSelection页面
     */
    public static void onSplitPackageSwitchError(Context context, Package pkg, boolean isModa, Throwable throwable) throws Exception {
        // When the flag lookup fails, splitting is treated as enabled rather than blocking the
        // flow.
        openItemSelection(context, pkg, isModa, true);
    }

    /**
     * 复制文字到剪切板
     *
     * @param context 上下文
     * @param data    字符
     */
    public static void copyToClipboard(Context context, String data) {
        try {
            // Any failure, including a missing clipboard service, is caught below, and in that
            // case no toast is shown.
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Text", data);
            clipboard.setPrimaryClip(clipData);

            StringBuilder sb = new StringBuilder();
            // The toast repeats the copied text before the success message, for example the copied
            // text followed by a space and the localized success tip.
            sb.append(data).append(" ").append(context.getResources().getString(R.string.order_v2_copy_tips_success));
            Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开ActionList弹窗
     *
     * @param order   order
     * @param pkgPosi 当前的package position,注意不是skuList
     */
    public static void showActionList(Context context, OrderItem order, int pkgPosi) {
        // A null context is ignored so taps from a detached view do nothing.
        if (context == null) {
            return;
        }
        // Builds the overflow menu for one package. Cancellation states are checked before the
        // status name, so a package that is pending cancellation gets the cancel-flow actions
        // whatever its status.
        Package pkg = order.getPackages().get(pkgPosi);
        String status = pkg.getPackageStatusName();
        List<Action> actionList = new ArrayList<>();
        // Cancel pending takes priority over need cancel confirm; a package flagged both ways gets
        // only print invoice and seller note.
        if (pkg.isCancelPending()) {  // to logistic respond
            actionList.add(OrderActionFactory.createPrintInvoiceAction());
            actionList.add(OrderActionFactory.createSellerNoteAction());
        } else if (pkg.isNeedCancelConfirm()) { // to seller respond
            actionList.add(OrderActionFactory.createLogisticStatusAction());
            actionList.add(OrderActionFactory.createPrintInvoiceAction());
            if (InvoiceUtils.isInvoiceMissing(order, pkgPosi)) {
                actionList.add(OrderActionFactory.createInputInvoiceNumberAction());
            }
            actionList.add(OrderActionFactory.createSellerNoteAction());
        } else if ("unpaid".equals(status)) {
            actionList.add(OrderActionFactory.createPrintPickListAction());
            actionList.add(OrderActionFactory.createSellerNoteAction());
        } else if ("pending".equals(status) || "repacked".equals(status)) {
            //分组PACK &PRINT按钮是否可用
            if (canBatchProcess(pkg)) {
                actionList.add(OrderActionFactory.createRequestExtensionAction(order));
            }
            actionList.add(OrderActionFactory.createPrintPickListAction());
            actionList.add(OrderActionFactory.createSellerNoteAction());
            actionList.add(OrderActionFactory.createCancelAction());
        } else if ("packed".equals(status)) {
            //不是O2O
            if (!order.isInStoreO2O()) {
                actionList.add(OrderActionFactory.createRecreatePackageAction());
            }
            //分组READY TO SHIP按钮是否可用
            if (canBatchProcess(pkg)) {
                actionList.add(OrderActionFactory.createRequestExtensionAction(order));
            }
            //不是O2O
            if (!order.isInStoreO2O()) {
                actionList.add(OrderActionFactory.createLogisticStatusAction());
            }
            actionList.add(OrderActionFactory.createPrintAction());
            if (InvoiceUtils.isInvoiceMissing(order, pkgPosi)) {
                actionList.add(OrderActionFactory.createInputInvoiceNumberAction());
            }
            actionList.add(OrderActionFactory.createSellerNoteAction());
            actionList.add(OrderActionFactory.createCancelAction());
        } else if ("ready_to_ship_pending".equals(status) || "ready_to_ship".equals(status)) {
            //SELLER OWN FLEET显示logistic status
            if ("SELLER_OWN_FLEET".equals(pkg.getDeliveryType())) {
                actionList.add(OrderActionFactory.createFailedDeliveryAction());
                actionList.add(OrderActionFactory.createLogisticStatusAction());
            }
            actionList.add(OrderActionFactory.createPrintAction());
            if (InvoiceUtils.isInvoiceMissing(order, pkgPosi)) {
                actionList.add(OrderActionFactory.createInputInvoiceNumberAction());
            }
            actionList.add(OrderActionFactory.createSellerNoteAction());
            actionList.add(OrderActionFactory.createCancelAction());
        } else if ("canceled".equals(status)) {
            actionList.add(OrderActionFactory.createPrintInvoiceAction());
            actionList.add(OrderActionFactory.createSellerNoteAction());
        } else if ("returned".equals(status)) {
            actionList.add(OrderActionFactory.createPrintPickListAction());
            actionList.add(OrderActionFactory.createSellerNoteAction());
        } else if ("shipped".equals(status) && order.isInStoreO2O()) {
            actionList.add(OrderActionFactory.createPrintInvoiceAction());
            if (InvoiceUtils.isInvoiceMissing(order, pkgPosi)) {
                actionList.add(OrderActionFactory.createInputInvoiceNumberAction());
            }
            actionList.add(OrderActionFactory.createSellerNoteAction());
        } else {
            // Covers delivered, returned-in-transit and all other unmatched statuses. Digital or
            // O2O orders get no print action here, while the others start with print.
            if (order.isIncludeDigital() || order.isInStoreO2O()) {
                if (InvoiceUtils.isInvoiceMissing(order, pkgPosi)) {
                    actionList.add(OrderActionFactory.createInputInvoiceNumberAction());
                }
                actionList.add(OrderActionFactory.createSellerNoteAction());
            } else {
                actionList.add(OrderActionFactory.createPrintAction());
                if (InvoiceUtils.isInvoiceMissing(order, pkgPosi)) {
                    actionList.add(OrderActionFactory.createInputInvoiceNumberAction());
                }
                actionList.add(OrderActionFactory.createSellerNoteAction());
            }
        }
        // Each chosen action is run through executeAction with the same order and package
        // position, so action.doJob again receives the Activity cast of this context.
        ActionListDialogV2 dialogV2 = new ActionListDialogV2(context, actionList,
            action -> executeAction(context, order, pkgPosi, action));
        dialogV2.show();
    }

    public static void showLogisticDetail(Context context, Package pkg) {
        OrderActionFactory.logPageEvent("LogisticStatus", null);

        // Builds the logistic detail page URL from the environment base URL plus the package's
        // orderNumber and packageId, which prepareOrderItems sets on the package.
        String url = OrderDisplayHelper.getBaseUrl(EnvConfig.getEnvType()) + "/portal/logistic/detail?orderId="
            + pkg.getOrderNumber() + "&packageId=" + pkg.getPackageId();

        boolean isPakistan = AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage();
        // The extra flag parameter is added only when isLazadaSettingPage returns false.
        if (!isPakistan) {
            url += "&flag=tempWebview";
        }
        // Unlike contactBuyer, the navigator service is not null-checked here.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
    }

    /**
     * 首次调用时展示批量操作的指引浮层
     *
     * @param view 用来展示指引浮层的anchor view
     */
    public static void showBatchGuide(View view) {
        // The preference flag is set before the guide is shown, so each call after the first
        // returns here even when the guide never actually showed.
        boolean orderBatchGuide = UserPreferences.getInstance().getBoolean("orderBatchGuide", false);

        if (orderBatchGuide) {
            //已经显示过
            return;
        } else {
            UserPreferences.getInstance().putBoolean("orderBatchGuide", true);
        }

        // Posting defers building the guide until the view has been attached and laid out, so the
        // highlight can measure the target view.
        view.post(new Runnable() {
            @Override
            public void run() {
                GuideBuilder builder = new GuideBuilder();
                // The dim alpha, corner radius and padding are passed as given to GuideBuilder.
                builder.setTargetView(view).setAlpha(150).setHighTargetCorner(20).setHighTargetPadding(10);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_guard_show");
                    }

                    @Override
                    public void onDismiss() {
                        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_guard_dismiss");
                    }
                });
                builder.addComponent(new BatchGuideComponent());
                // The view must belong to an Activity, because its context is cast to Activity to
                // host the guide.
                builder.createGuide().show((Activity)view.getContext());
            }
        });
    }

    /**
     * Pack&Print：查询拆包开关后打开itemSelection页面
     */
    public static void showPackAndPrintFlow(Context context, Package pkg, boolean isModa) {
        OrderActionFactory.logPageEvent("Pack&Print", null);
        // The split-package flag is looked up for the real seller ID. Either subscriber callback
        // ends up opening item selection, so the screen opens whether or not the lookup succeeds.
        OrderListInitCache.isFlagEnabledAsync(LoginModule.getInstance().getRealSellerId(), "enableSplitPackageFeatures")
            .subscribe((distribution) -> {
                OrderV2CommonUtils.onSplitPackageSwitchSuccess(context, pkg, isModa, distribution);
            }, (throwable) -> {
                OrderV2CommonUtils.onSplitPackageSwitchError(context, pkg, isModa, throwable);
            });
    }

    /**
     * 显示SOF dialog
     */
    public static void showSofDialog(Context context, Package pkg) {
        OrderActionFactory.logPageEvent("dbsDelivery", null);
        // The event is logged before this check, so a package without SKUs is still recorded but
        // no dialog appears.
        if (pkg == null || pkg.getSkus() == null || pkg.getSkus().isEmpty()) {
            return;
        }
        SofDialog.newInstance(context, true, pkg);
    }

    /**
     * Delivery Digital 直接调用交付接口
     */
    public static void digitalShip(Context context, String orderId, Package pkg) {
        OrderActionFactory.logPageEvent("DigitalShip", null);
        // The context must be an AbsBaseLoading screen, because both callbacks cast it to hide its
        // loading indicator.
        OrderApi.shipDigitalOrderItems(orderId, pkg.getSkus(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiMethod, String apiVersion, org.json.JSONObject successResult) {
                ((AbsBaseLoading)context).hideLazLoading();
                // fastjson's getBooleanValue gives false when the "success" key is missing, so a
                // response without it is tracked as a failure and shows no toast.
                boolean success = JSON.parseObject(successResult.toString()).getBooleanValue("success");
                if (success) {
                    AnalyticsTracker.sendEvent("Page_Order_V2", "digital_ship_succ");
                    ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.order_v2_deliver_digital_success));
                    //交付成功后触发刷新操作
                    LocalEventBus.getInstance().broadcastMessage(new LocalMessage(33));
                } else {
                    AnalyticsTracker.sendEvent("Page_Order_V2", "digital_ship_fail");
                }
            }

            @Override
            public void onResponseError(String mtopApi, String errorCode, org.json.JSONObject failResult) {
                Map<String, String> params = new HashMap<>();
                // The error event sends the API name under retCode and the error code under
                // retMsg.
                params.put("retCode", mtopApi);
                params.put("retMsg", errorCode);
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "digital_ship_error", params);
                ((AbsBaseLoading)context).hideLazLoading();
            }
        });
    }

    /**
     * 点击主按钮
     */
    public static void performPrimaryAction(Context context, OrderItem orderBean, int currentPackageIndex) {
        // Chooses the main-button behaviour in the same branch order as resolveMainActionText, so
        // that the button does what its caption says; a change in one needs the same change in the
        // other.
        if (context == null) {
            return;
        }
        Package pkg = orderBean.getPackages().get(currentPackageIndex);
        String packageStatus = pkg.getPackageStatusName();
        if (pkg.isCancelPending()) {
            showLogisticDetail(context, pkg);
        } else if (pkg.isNeedCancelConfirm()) {
            showRespondCancellationDialog(context, pkg);
        } else if ("unpaid".equals(packageStatus) || "canceled".equals(packageStatus)) {
            contactBuyer(context, orderBean, currentPackageIndex);
        } else if ("pending".equals(packageStatus) || "repacked".equals(packageStatus)) {
            //Digital的情况
            if (orderBean.isIncludeDigital()) {
                digitalShip(context, orderBean.getOrderNumber(), pkg);
            } else {
                showPackAndPrintFlow(context, pkg, orderBean.isModa());
            }

        } else if ("packed".equals(packageStatus)) {
            readyToShipPackage(context, orderBean.getOrderNumber(), pkg);
        } else if ("ready_to_ship_pending".equals(packageStatus) || "ready_to_ship".equals(packageStatus)) {
            // Seller-own-fleet packages open the SOF dialog; otherwise orders where isModa is true
            // confirm handover and the others view logistic details.
            if ("SELLER_OWN_FLEET".equals(pkg.getDeliveryType())) {
                showSofDialog(context, pkg);
            } else {
                if (orderBean.isModa()) {
                    //显示confirm handover
                    showConfirmHandoverDialog(context, pkg);
                } else {
                    showLogisticDetail(context, pkg);
                }
            }
        } else if ("shipped".equals(packageStatus) && orderBean.isInStoreO2O()) {
            showVerifyPinCodeDialog(context, pkg);
        } else {
            // For unmatched statuses, digital and O2O orders print the invoice through
            // InvoiceUtils and the others view logistic details.
            if (orderBean.isIncludeDigital() || orderBean.isInStoreO2O()) {
                InvoiceUtils.printInvoiceWithCheck(context, orderBean, currentPackageIndex);
            } else {
                showLogisticDetail(context, pkg);
            }
        }
    }

    /**
     * Builds a single-entry array {orderId, packageId, orderItemIds} and hands it to
     * trackAndReadyToShip with the caller's callback.
     */
    public static void readyToShipPackageWithCallback(Context context, String orderId, Package pkg,
        final OrderReadyToShip.ICallback callback) {
        JSONArray itemIds = new JSONArray();
        // A package with a null SKU list still produces a request, with an empty orderItemIds
        // array.
        if (pkg.getSkus() != null) {
            itemIds.addAll(collectOrderItemIds(pkg.getSkus()));
        }

        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        param.put("packageId", pkg.getPackageId());
        param.put("orderItemIds", itemIds);

        JSONArray paramArray = new JSONArray();
        paramArray.add(param);

        OrderReadyToShip.trackAndReadyToShip(context, paramArray, false, callback);
    }

    /**
     * Same request shape as readyToShipPackageWithCallback, sent through
     * readyToShipWithoutCallback instead.
     */
    public static void readyToShipPackage(Context context, String orderId, Package pkg) {
        JSONArray itemIds = new JSONArray();
        if (pkg.getSkus() != null) {
            itemIds.addAll(collectOrderItemIds(pkg.getSkus()));
        }

        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        param.put("packageId", pkg.getPackageId());
        param.put("orderItemIds", itemIds);

        JSONArray paramArray = new JSONArray();
        paramArray.add(param);

        OrderReadyToShip.readyToShipWithoutCallback(context, paramArray, false);
    }

    /**
     * 按orderItemId把sku展开，每个sku数量为1
     */
    public static List<Sku> expandSkusByOrderItemId(List<Sku> skus) {
        // Null in gives null out; an empty list gives an empty list.
        if (skus == null) {
            return null;
        }
        //展开之后的sku列表
        List<Sku> expandSku = new ArrayList<>();
        for (Sku sku : skus) {
            List<String> orderItemIdList = sku.getOrderItemIdList();
            // Each SKU must have a non-null orderItemIdList, which mergeSkusByShopSku sets during
            // prepareOrderItems.
            for (String orderItemId : orderItemIdList) {
                // Each ID gets its own JSON-cloned SKU, so changing one expanded row does not
                // affect the source SKU or its siblings; for example a SKU with quantity 2 and IDs
                // [a, b] becomes two SKUs with quantity 1 and ID a or b.
                Sku sncSku = JSON.parseObject(JSON.toJSONString(sku), Sku.class);
                sncSku.setOrderItemId(orderItemId);
                List<String> list = new ArrayList<>(1);
                list.add(orderItemId);
                sncSku.setOrderItemIdList(list);
                sncSku.setQuantity(1);
                expandSku.add(sncSku);
            }
        }
        return expandSku;
    }

    /**
     * Flattens every SKU's orderItemIdList in list order; null input returns null rather than an
     * empty list.
     */
    public static List<String> collectOrderItemIds(List<Sku> skus) {
        if (skus == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (Sku sku : skus) {
            // A SKU with a null orderItemIdList throws here, so the lists must be filled first.
            result.addAll(sku.getOrderItemIdList());
        }
        return result;
    }

    /**
     * 获取ACTION Delivery Digital
     */
    public static Action createDeliveryDigitalAction() {
        Action action = new DeliveryDigitalAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_v2_deliver_digital);
        // The value strings set by these factories are the action keys; the titles are only
        // display text taken from resources.
        action.value = "delivery_digital";
        return action;
    }

    /**
     * 获取ACTION Request Extension
     */
    public static Action createRequestExtensionAction(OrderItem orderBean) {
        Action action = new Action();
        // Extension is possible only with the privilege and spare quota, for example total quota 3
        // with 2 used allows it, while 3 of 3 used switches to the no-quota title.
        boolean canRequestExtension = orderBean.isHasSLAExtensionPrivilege()
            && orderBean.getSlaExtensionTotalQuota() > orderBean.getSlaExtensionUsedQuota();
        action.title = AppContext2.getContext().getResources().getString(canRequestExtension
            ? R.string.order_action_requestExtension : R.string.order_action_requestExtension_no_quota);
        action.value = "request_extension";
        // Even with quota left the action is disabled while isShowSLAExtensionStatus is true.
        action.enabled = canRequestExtension && !orderBean.isShowSLAExtensionStatus();
        return action;
    }

    /**
     * 获取ACTION Logistic Status
     */
    public static Action createLogisticStatusAction() {
        Action action = new Action();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_logisticStatus);
        action.value = "logistic_status";
        return action;
    }

    /**
     * 获取ACTION Cancel Order
     */
    public static Action createCancelOrderAction() {
        Action action = new Action();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_cancelOrder);
        action.value = "cancel";
        return action;
    }

    /**
     * 获取ACTION Pick List
     */
    public static Action createPickListAction() {
        // Print actions also carry a short label from resources, next to the longer title.
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printPickList);
        action.value = "picklist";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_pick_list);
        return action;
    }

    /**
     * 获取ACTION AWB
     */
    public static Action createAwbAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printAwb);
        action.value = "awb";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_awb);
        return action;
    }

    public static Action createAwbFullInfoAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_print_awb_full_info);
        action.value = "awbFullItemList";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_awb_full_info);
        return action;
    }

    /**
     * 获取ACTION PACK & PRINT
     */
    public static Action createPackAndPrintAction() {
        Action action = new PackAndPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_packPrint);
        action.value = "pack_and_print";
        return action;
    }

    /**
     * 获取ACTION Recreate Package
     */
    public static Action createRecreatePackageAction() {
        Action action = new Action();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_recreatePackage);
        action.value = "recreate_package";
        return action;
    }

    /**
     * 获取ACTION Ready To Ship
     */
    public static Action createReadyToShipAction() {
        Action action = new ReadyToShipAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_readyToShip);
        action.value = "ready_to_ship";
        return action;
    }

    /**
     * 获取ACTION print invoice
     *
     * @return Action
     */
    public static Action createInvoicePrintAction() {
        // The title and label come from the locale-aware helpers below, so the text switches with
        // the current country and language.
        Action action = new RealPrintAction();
        action.title = getPrintInvoiceTitle();
        action.value = "invoice";
        action.label = getInvoiceLabel();
        return action;
    }

    public static String getInvoiceLabel() {
        String language = CountryLocale.getLanguageCode();
        // The en_ph strings are used only when the language is "en" and the country is "ph"; every
        // other locale pair gets the default invoice string.
        boolean isPh = "en".equals(language) && "ph".equals(CountryLocale.getCountryCode());
        Context context = AppContext2.getContext();
        String label = null;
        if (isPh) {
            label = context.getResources().getString(R.string.order_v2_invoice_en_ph);
        } else {
            label = context.getResources().getString(R.string.order_v2_invoice);
        }
        return label;
    }

    /**
     * 获取ACTION Carrier Manifest
     */
    public static Action createCarrierManifestAction() {
        Action action = new RealPrintAction();
        action.title = AppContext2.getContext().getResources().getString(R.string.order_action_printManifest);
        action.value = "carrier_manifest";
        action.label = AppContext2.getContext().getResources().getString(R.string.order_v2_manifest);
        return action;
    }

    /**
     * Returns the first SKU whose single orderItemId equals the given ID, ignoring merged
     * orderItemIdLists. The ID must be non-null, and a null skuList throws.
     */
    public static Sku findSkuByOrderItemId(String orderItemId, List<Sku> skuList) {
        for (Sku sku : skuList) {
            if (orderItemId.equals(sku.getOrderItemId())) {
                return sku;
            }
        }
        return null;
    }

    public static void fillDigitalOptionInfo(OrderItem orderItem) {
        // Orders without digital info keep their digitalOptionInfo as it was.
        JSONObject digitalInfo = orderItem.getDigitalInfo();
        if (digitalInfo == null) {
            return;
        }
        JSONArray digitalOptionInfo = new JSONArray();
        Set<String> keys = digitalInfo.keySet();
        for (String key : keys) {
            String value = digitalInfo.getString(key);
            // Each entry is formatted as "key: value"; a null value gives the text "null", for
            // example "color: null".
            digitalOptionInfo.add(key + ": " + value);
        }
        orderItem.setDigitalOptionInfo(digitalOptionInfo);
    }

    /**
     * 数据层预处理
     */
    public static void prepareOrderItems(boolean enableMergeSkuByShopSku, List<OrderItem> orderItems) {
        // Fills every display field of each order and its packages in place. The steps run in a
        // fixed order because later ones read what earlier ones write.
        if (orderItems == null || orderItems.isEmpty()) {
            return;
        }
        for (OrderItem e : orderItems) {
            //order中的sku列表生成packages
            if (e.getSkus() != null && !e.getSkus().isEmpty()) {
                // Packages are built from loose SKUs first, so the package loop below sees them;
                // these packages are added to any packages the order already has.
                groupSkusIntoPackages(e);
            }

            String countryCurrency = CountryLocale.getCurrencyCode();
            //订单币种单位
            e.setCountryCurrency(countryCurrency);
            //订单标签
            applyOrderItemTags(e);
            //D/P选项
            fillDigitalOptionInfo(e);
            // Orders with no packages still get the currency, tags and digital options set above,
            // but nothing at package level.
            if (e.getPackages() != null && !e.getPackages().isEmpty()) {
                for (Package pkg : e.getPackages()) {
                    List<Sku> skuList = pkg.getSkus();
                    if (skuList == null) {
                        // Packages whose SKU list is null are skipped entirely and keep none of
                        // the fields below.
                        continue;
                    }
                    //package 里加一个orderNumber
                    pkg.setOrderNumber(e.getOrderNumber());
                    //package层把币种带上
                    pkg.setCountryCurrency(countryCurrency);
                    //按需合并相同sku
                    skuList = mergeSkusByShopSku(enableMergeSkuByShopSku, skuList);
                    pkg.setSkus(skuList);
                    //发票文案
                    pkg.setPrintInvoiceTitle(getPrintInvoiceTitle());
                    pkg.setInvoiceTitle(getInvoiceLabel());
                    //cancelTrigger
                    pkg.setCancelTriggerStr(formatRespondDeadline(pkg.getCancelTriggerTime()));
                    //PackageStatusName
                    fillPackageStatusText(e, pkg);
                    //计算WW/Engraving数量
                    countSpecialServiceProducts(pkg);
                    //订单标签设置到package
                    setPackageLabels(e, pkg);
                    //获取skuImage 最多展示三个
                    fillSkuImages(pkg);
                    //设置主按钮文案
                    resolveMainActionText(e.isIncludeDigital(), e, pkg);
                    //设置次按钮和更多按钮的显示情况
                    updateSecondaryActionVisibility(pkg);
                }
            }
        }
    }

    /**
     * 按sku的packageStatusName分组，每组生成一个package
     */
    public static void groupSkusIntoPackages(OrderItem orderItem) {
        List<Sku> skus = orderItem.getSkus();
        if (skus == null || skus.isEmpty()) {
            return;
        }
        // Groups SKUs by their packageStatusName, so an order with SKUs in two statuses becomes
        // two packages; a null status name forms its own group.
        Map<String, List<Sku>> skusByStatus = new HashMap<>();
        for (Sku sku : skus) {
            String statusName = sku.getPackageStatusName();
            List<Sku> statusSkus = skusByStatus.get(statusName);
            if (statusSkus == null) {
                statusSkus = new ArrayList<>();
                skusByStatus.put(statusName, statusSkus);
            }
            statusSkus.add(sku);
        }
        // HashMap iteration order is unspecified, so the order of the generated packages is not
        // tied to SKU order.
        for (String statusName : skusByStatus.keySet()) {
            List<Sku> statusSkus = skusByStatus.get(statusName);
            // Packages are appended to any existing list, so calling this twice on the same order
            // adds duplicate packages.
            List<Package> packages = orderItem.getPackages();
            if (packages == null) {
                packages = new ArrayList<>();
                orderItem.setPackages(packages);
            }
            Package pkg = new Package();
            // Each generated package copies the order-level totals and print flags, not per-group
            // sums, so two packages of one order show the same total price.
            pkg.setTotalRetailPrice(orderItem.getTotalRetailPrice());
            pkg.setTotalSupplyPrice(orderItem.getTotalSupplyPrice());
            pkg.setPrintedAwb(orderItem.isPrintedAwb());
            pkg.setPrintedCheckList(orderItem.isPrintedCheckList());
            pkg.setPrintedInvoice(orderItem.isPrintedInvoice());
            // No status name is set on the new package; fillPackageStatusText later falls back to
            // its first SKU's status.
            pkg.setSkus(statusSkus);
            packages.add(pkg);
        }
    }

    public static void updateSecondaryActionVisibility(Package pkg) {
        // The secondary actions are hidden only for unpaid and canceled packages, which is why
        // showActionList and performPrimaryAction treat those statuses separately.
        pkg.setShowSecondaryActionView(
            !"unpaid".equals(pkg.getPackageStatusName())
                && !"canceled".equals(pkg.getPackageStatusName())
        );
    }

    public static void fillSkuImages(Package pkg) {
        List<SkuImage> skuImages = new ArrayList<>();
        for (Sku sku : pkg.getSkus()) {
            if (!TextUtils.isEmpty(sku.getImage())) {
                // Keeps the first three SKUs that have an image; SKUs without an image are skipped
                // and do not use up a slot.
                if (skuImages.size() < 3) {
                    SkuImage skuImage = new SkuImage();
                    skuImage.setImage(sku.getImage());
                    skuImages.add(skuImage);
                } else {
                    break;
                }
            }
        }
        pkg.setSkuImageModels(skuImages);
        // The extra count is the SKU row count minus three, computed without a floor: 5 SKUs give
        // "2" and 2 SKUs give "-1", so readers of moreSkuNum decide how to show values of zero or
        // less.
        pkg.setMoreSkuNum(String.valueOf(pkg.getSkus().size() - 3));
    }

    public static void applyOrderItemTags(OrderItem e) {
        // Tagging is delegated entirely to SlaUtils.resolveSlaFields, which works on the order in
        // place.
        SlaUtils.resolveSlaFields(e);
    }

    public static void countSpecialServiceProducts(Package pkg) {
        int result = 0;
        for (Sku sku : pkg.getSkus()) {
            String giftWrapping = sku.getGiftWrapping();
            String personalization = sku.getPersonalization();
            // A SKU counts once if it has gift wrapping, personalization or both; after merging, a
            // merged row counts once however many items it holds.
            if (!TextUtils.isEmpty(giftWrapping) || !TextUtils.isEmpty(personalization)) {
                result++;
            }
        }
        pkg.setSpecialServiceProductsNum(String.valueOf(result));
    }

    public static void setPackageLabels(OrderItem orderItem, Package pkg) {
        // Labels are built from the whole order, so every package of one order gets an equal label
        // list, built again for each package.
        List<com.global.seller.center.order.v2.api.bean.LabelInfo> labels = OrderLabelUtils.buildLabels(orderItem);
        pkg.setLabels(labels);
    }

    /**
     * 列表使用对sku进行合并
     */
    public static List<Sku> mergeSkusByShopSku(boolean enableMergeSkuByShopSku, List<Sku> skuList) {
        List<Sku> mergeSkuList = new ArrayList<>();
        // Without merging, every SKU still gets a one-element orderItemIdList holding its own ID,
        // so the later ID helpers work the same way in both modes.
        if (!enableMergeSkuByShopSku) {
            //需要将skulist重新处理一遍，加入orderItemList
            for (Sku sku : skuList) {
                List<String> orderItemIdList = new ArrayList<>();
                orderItemIdList.add(sku.getOrderItemId());
                sku.setOrderItemIdList(orderItemIdList);
                mergeSkuList.add(sku);
            }
            return mergeSkuList;
        }
        String lastShopSku = null;
        // Only neighbouring SKUs with the same shopSku are merged; A, A, B, A gives three rows: A
        // with two IDs, B, and A again.
        for (Sku sku : skuList) {
            // A null shopSku always starts a new row, so SKUs without a shopSku are never merged.
            if (lastShopSku == null || !lastShopSku.equals(sku.getShopSku())) {
                lastShopSku = sku.getShopSku();
                List<String> orderItemIdList = new ArrayList<>();
                orderItemIdList.add(sku.getOrderItemId());
                sku.setOrderItemIdList(orderItemIdList);
                mergeSkuList.add(sku);
            } else {
                Sku lastAddedSku = mergeSkuList.get(mergeSkuList.size() - 1);
                // Each merged SKU adds 1 to the quantity whatever its own quantity, since every
                // source row is taken as one order item.
                lastAddedSku.setQuantity(lastAddedSku.getQuantity() + 1);
                if (lastAddedSku.getOrderItemIdList() != null) {
                    lastAddedSku.getOrderItemIdList().add(sku.getOrderItemId());
                }
            }
        }
        return mergeSkuList;
    }

    /**
     * Null or empty input gives null, so the package gets no deadline text; other input must parse
     * as epoch milliseconds.
     */
    public static String formatRespondDeadline(String cancelTriggerTime) {
        if (TextUtils.isEmpty(cancelTriggerTime)) {
            return null;
        }
        long time = Long.parseLong(cancelTriggerTime);
        long divide = time - System.currentTimeMillis();
        // A deadline now or in the past is shown as zero hours rather than a negative number.
        if (divide <= 0) {
            return "0 Hrs To Respond";
        } else {
            // Milliseconds left are turned into hours and rounded half-up to one decimal:
            // 5,430,000 ms is about 1.508 h, which gives "1.5 Hrs To Respond".
            BigDecimal minTime = new BigDecimal(Double.valueOf(divide / (1000 * 60 * 60D)));
            BigDecimal bigDecimal = minTime.setScale(1, RoundingMode.HALF_UP);
            return bigDecimal.doubleValue() + " Hrs To Respond";
        }
    }

    /**
     * Picks the main-button caption with the same branch order as performPrimaryAction. The
     * includeDigital argument is used only in the pending branch; the fallback branch reads the
     * order's own flag.
     */
    public static void resolveMainActionText(boolean includeDigital, OrderItem orderBean, Package pkg) {
        Context res = AppContext2.getContext();
        String tabStatusName = pkg.getPackageStatusName();
        String text = null;
        if (pkg.isCancelPending()) {
            text = res.getString(R.string.order_action_logisticStatus);
        } else if (pkg.isNeedCancelConfirm()) { //TO RESPOND
            text = res.getString(R.string.order_action_respond);
        } else if ("unpaid".equals(tabStatusName) || "canceled".equals(tabStatusName)) {
            text = res.getString(R.string.order_action_contactBuyer);
        } else if ("pending".equals(tabStatusName) || "repacked".equals(tabStatusName)) {
            //delivery digital or pack&print
            text = res.getString(includeDigital ? R.string.order_v2_deliver_digital : R.string.order_action_packPrint);
        } else if ("packed".equals(tabStatusName)) {
            text = res.getString(R.string.order_action_readyToShip);
        } else if ("ready_to_ship_pending".equals(tabStatusName) || "ready_to_ship".equals(tabStatusName)) {
            //SELLER OWN FLEET显示successful delivery 非SELLER OWN FLEET显示logistic status
            if ("SELLER_OWN_FLEET".equals(pkg.getDeliveryType())) {
                text = res.getString(R.string.order_v2_successful_delivery);
            } else {
                //moda显示confirm handover 非moda显示logistic status
                if (orderBean.isModa()) {
                    text = res.getString(R.string.order_action_confirmhandover);
                } else {
                    text = res.getString(R.string.order_action_logisticStatus);
                }
            }
        } else if ("shipped".equals(tabStatusName) && orderBean.isInStoreO2O()) {
            //verify pin code
            text = res.getString(R.string.order_v2_verify_pin_code);
        } else {
            //数码 O2O的订单
            if (orderBean.isIncludeDigital() || orderBean.isInStoreO2O()) {
                // Digital and O2O orders in unmatched statuses show the print-invoice label from
                // InvoiceUtils.
                text = InvoiceUtils.getPrintInvoiceLabel();
            }
        }
        // When no branch set a caption, as for a non-digital, non-O2O delivered package, logistic
        // status is used.
        if (text == null) {
            text = res.getString(R.string.order_action_logisticStatus);
        }
        // The check compares caption text rather than the branch taken, so any path that ends on
        // the logistic status caption, including the fallback, broadcasts the detail URL for
        // preloading.
        if (TextUtils.equals(res.getString(R.string.order_action_logisticStatus), text)) {
            //发送物流详情url，用于预加载
            String url = OrderDisplayHelper.getBaseUrl(EnvConfig.getEnvType()) + "/portal/logistic/detail?orderId="
                + pkg.getOrderNumber() + "&packageId=" + pkg.getPackageId();
            LocalEventBus.getInstance().broadcastMessage(new LocalMessage(40, url));
        }
        pkg.setMainActionText(text);
    }

    public static void fillPackageStatusText(OrderItem orderItem, Package pkg) {
        String packageStatusName = pkg.getPackageStatusName();
        // A package without its own status name takes the first SKU's, which is the case for
        // packages built by groupSkusIntoPackages; a package with no SKUs throws here.
        if (TextUtils.isEmpty(packageStatusName)) {
            Sku sku = pkg.getSkus().get(0);
            packageStatusName = sku.getPackageStatusName();
        }
        pkg.setPackageStatusName(packageStatusName);
        boolean cancelPendingFlag = false;
        // When the order has real packages the cancel-pending flag comes from the package;
        // otherwise it comes from the first SKU.
        if (orderItem.isHasPackage()) {
            cancelPendingFlag = pkg.isCancelPending();
        } else {
            Sku sku = pkg.getSkus().get(0);
            cancelPendingFlag = sku.isCancelPending();
        }
        pkg.setPackageStatusNameText(getPackageStatusText(cancelPendingFlag, pkg.isNeedCancelConfirm(), packageStatusName));
    }

    public static boolean isMalaysiaOrSingapore() {
        String countryCode = CountryLocale.getCountryCode();
        // Compares the lower-case country codes "my" and "sg" exactly, so an upper-case code would
        // not match.
        return "my".equals(countryCode) || "sg".equals(countryCode);
    }

    public static String getPrintInvoiceTitle() {
        String language = CountryLocale.getLanguageCode();
        boolean isPh = "en".equals(language) && "ph".equals(CountryLocale.getCountryCode());
        Context context = AppContext2.getContext();
        String title = null;

        if (isPh) {
            title = context.getResources().getString(R.string.order_action_printInvoice_en_ph);
        } else {
            title = context.getResources().getString(R.string.order_action_printInvoice);
        }
        return title;
    }

    /**
     * 显示的文字状态,和具体的业务状态是两回事情
     *
     * @param cancelPending 是否为cancelPending状态
     * @param statusName    订单状态
     */
    public static String getPackageStatusText(boolean cancelPending, boolean needCancelConfirm, String statusName) {
        // Cancel-pending and need-cancel-confirm override the status name, in that order, as in
        // the action helpers.
        if (cancelPending) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_to_logistic_respond);
        } else if (needCancelConfirm) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_to_seller_respond);
        } else if ("unpaid".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_unpaid);
        } else if ("pending".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_pending);
        } else if ("packed".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_packed);
        } else if ("repacked".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_repacked);
        } else if ("ready_to_ship_pending".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_ready_to_ship_pending);
        } else if ("ready_to_ship".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_ready_to_ship);
        } else if ("shipped".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_shipped);
        } else if ("delivered".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_delivered);
        } else if ("returned".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_returned);
        } else if ("canceled".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_cancelled);
        } else if ("Package Returned".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_packagereturned);
        } else if ("failed".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_failed);
        } else if ("Seller Delivery Failed".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_seller_delivery_failed);
        } else if ("Buyer Delivery Failed".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_buyer_delivery_failed);
        } else if ("In Transit: Returning to seller".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_returning_to_seller);
        } else if ("In Transit: Seller return attempt(s) failed".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_return_failed);
        } else if ("Pending pick up by seller".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_pending_pick_up_by_seller);
        } else if ("Package scrapped".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_packagescrapped);
        } else if ("damaged_by_3pl".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_damaged_by_3pl);
        } else if ("lost_by_3pl".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_lost_by_3pl);
        } else if ("confirmed".equals(statusName)) {
            return AppContext2.getContext().getResources().getString(R.string.order_status_confirmed);
        } else {
            // Unknown statuses are shown as the raw name, and a null name returns null.
            return statusName;
        }
    }

    /**
     * position of TabItem
     */
    public static int indexOfTab(String tabValue, List<TabItem> tabItems) {
        // Returns the index of the first tab whose own value or one of whose children's values
        // equals tabValue. Both "not found" and empty input return 0, the same as a match on the
        // first tab.
        if (tabItems == null || tabItems.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            List<SubTabItem> children = tabItem.getChildren();
            // A tab's own value is checked before its children, and getValue must not be null for
            // any tab scanned.
            if (tabItem.getValue().equals(tabValue)) {
                return i;
            }
            if (children != null) {
                for (SubTabItem child : children) {
                    if (child.getValue().equals(tabValue)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * position of subtab
     */
    public static int indexOfSubTab(String subTabValue, List<SubTabItem> subTabItems) {
        // Returns 0 for empty input or no match, the same as a match on the first sub-tab.
        if (subTabItems == null || subTabItems.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < subTabItems.size(); i++) {
            SubTabItem subTabItem = subTabItems.get(i);
            if (subTabItem.getValue().equals(subTabValue)) {
                return i;
            }
        }
        return 0;
    }

    public static boolean isProcessingTab(TabItem tabItem) {
        // A tab with a null or empty code is never treated as the processing tab.
        if (tabItem != null && !TextUtils.isEmpty(tabItem.getCode())) {
            return "processing".equals(tabItem.getCode());
        }
        return false;
    }

    public static boolean isToPackTab(SubTabItem subTabItem) {
        if (subTabItem != null) {
            return "topack".equals(subTabItem.getValue());
        }
        return false;
    }

    public static boolean isToShipToRequest3plTab(SubTabItem subTabItem) {
        if (subTabItem != null) {
            return "toShipToRequest3PL".equals(subTabItem.getValue());
        }
        return false;
    }

    /**
     * Batch actions exist only under the processing tab. To-pack gives delivery digital or pack
     * and print depending on isDigital, to-request-3PL gives ready to ship, and toShipProcessing
     * gives AWB printing.
     */
    public static Action resolveBatchAction(boolean isDigital, TabItem curTabItem, SubTabItem curSubTabItem) {
        if (OrderV2CommonUtils.isProcessingTab(curTabItem) && curSubTabItem != null) {
            if (OrderV2CommonUtils.isToPackTab(curSubTabItem)) {
                return isDigital ? createDeliveryDigitalAction() : OrderV2CommonUtils.createPackAndPrintAction();
            } else if (OrderV2CommonUtils.isToShipToRequest3plTab(curSubTabItem)) {
                return OrderV2CommonUtils.createReadyToShipAction();
            } else if ("toShipProcessing".equals(curSubTabItem.getValue())) {
                return createAwbAction();
            }
        }
        // Any other tab or sub-tab, or a null sub-tab, returns null, meaning no batch action is
        // available.
        return null;
    }
}

/*
 * Bridges cart, checkout, delivery and payment actions from the page to the provider utilities.
 * execute matches the action name, runs one handler and returns true for every known name, even
 * when that handler fails. Failures inside handlers are caught and answered with callback.error().
 * Cart calls go through one LazCartServiceProvider built on first use. Checkout, delivery and
 * payment calls use static helpers that receive either the raw params or fields picked out of
 * them. The two delivery handlers use the page field, defaulting to checkout, to pick checkout or
 * delivery-info helpers.
 */
package com.zalnotra.android.weex.web;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.cart.LazCartProviderUtils;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.checkout.LazCheckoutProviderUtils;
import com.zalnotra.android.provider.delivery.LazDeliveryProviderUtils;

/**
 * <p>
 * 交易jsbridge
 */

public class LazadaTradeMVPlugin extends WVApiPlugin {

    private static final String ACTION_BUY_NOW = "openCheckout";

    private static final String ACTION_FORCE_REFRESH_CART = "reloadCart";

    private static final String ACTION_CART_CHANGED = "onCartChanged";

    private static final String ACTION_UPDATE_PAYMENT_METHODS = "updatePaymentMethods";
    private static final String ACTION_UPDATE_PAYMENT_STATUS = "updatePaymentStatus";

    private static final String ACTION_GET_DELIVERY_SCHEDULE_PARAMS = "getDeliveryScheduleParam";
    private static final String ACTION_SET_DELIVERY_SCHEDULE_SELECTION = "setDeliveryScheduleSelection";
    private static final String ACTION_CLOSE_BOTTOM_SHEET_H5_CONTAINER= "closeCurrentBottomSheet";

    /**
     * Null until getCartServiceProvider first runs, then reused by onDirectlyBuy and
     * onCartCountChanged for the plugin's lifetime.
     */
    private LazCartServiceProvider cartServiceProvider;

    public LazadaTradeMVPlugin() {
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        if (ACTION_CART_CHANGED.equals(action)) {
            onCartCountChanged(params, callback);
            return true;
        }
        if (ACTION_BUY_NOW.equals(action)) {
            onDirectlyBuy(params, callback);
            return true;
        }
        if (ACTION_FORCE_REFRESH_CART.equals(action)) {
            onForceRefreshCart(params, callback);
            return true;
        }
        if (ACTION_GET_DELIVERY_SCHEDULE_PARAMS.equals(action)) {
            getDeliveryScheduleParams(params, callback);
            return true;
        }
        if (ACTION_SET_DELIVERY_SCHEDULE_SELECTION.equals(action)) {
            setDeliveryScheduleSelection(params, callback);
            return true;
        }
        if (ACTION_CLOSE_BOTTOM_SHEET_H5_CONTAINER.equals(action)) {
            closeBottomSheetH5Container(params, callback);
            return true;
        }
        if (ACTION_UPDATE_PAYMENT_METHODS.equals(action)) {
            updatePaymentMethods(params, callback);
            return true;
        }
        if (ACTION_UPDATE_PAYMENT_STATUS.equals(action)) {
            updatePaymentStatus(params, callback);
            return true;
        }
        // Unmatched actions return false without answering the callback.
        return false;
    }

    private void onDirectlyBuy(String params, WVCallBackContext callback) {
        try {
            // Params are passed on unparsed, together with a fixed source label string.
            getCartServiceProvider().directlyBuy(mContext, params, "h5.jsbridge.directBuy");
            callback.success();
        } catch (Throwable t) {
            callback.error();
        }
    }

    private void onForceRefreshCart(String params, WVCallBackContext callback) {
        try {
            // Defaults to empty when params are null, unparsable to an object, or lack scrollTo.
            // For example, {"scrollTo":"abc"} sends "abc" and {} sends "". A scrollTo key holding
            // null still yields null.
            String scrollToId = "";
            if (params != null) {
                JSONObject json = JSON.parseObject(params);
                if (json != null && json.containsKey("scrollTo")) {
                    scrollToId = json.getString("scrollTo");
                }
            }
            LazCartProviderUtils.notifyCartForceRefresh(scrollToId);
            callback.success();
        } catch (Throwable t) {
            callback.error();
        }
    }

    private void onCartCountChanged(String params, WVCallBackContext callback) {
        try {
            // Params are ignored for this action.
            getCartServiceProvider().forceSyncCartItemCount();
            callback.success();
        } catch (Throwable t) {
            callback.error();
        }
    }

    public LazCartServiceProvider getCartServiceProvider() {
        // The provider is built only when the first cart action arrives, so plugins that never see
        // one never create it.
        if (cartServiceProvider == null) {
            cartServiceProvider = new LazCartServiceProvider();
        }
        return cartServiceProvider;
    }

    private void getDeliveryScheduleParams(String params, WVCallBackContext callback) {
        try {
            JSONObject json = JSON.parseObject(params);
            String page = json.getString("page");
            // An empty or missing page falls back to checkout. For example, {"deliveryId":"d1"}
            // reads delivery slot params for d1.
            if (TextUtils.isEmpty(page)) {
                page = "checkout";
            }
            String deliveryId = json.getString("deliveryId");
            String paramsResult = null;

            if ("checkout".equals(page)) {
                paramsResult = LazCheckoutProviderUtils.readDeliverySlotParams(mContext, deliveryId);
            } else if ("deliveryInfo".equals(page)) {
                paramsResult = LazDeliveryProviderUtils.readDeliveryInstructionParams(mContext, deliveryId);
            }
            // Null here means either the page was neither checkout nor deliveryInfo, or the chosen
            // reader returned null. Both cases answer error.
            if (paramsResult == null) {
                callback.error();
            } else {
                callback.success(paramsResult);
            }
        } catch (Throwable t) {
            callback.error();
        }
    }

    private void setDeliveryScheduleSelection(String params, WVCallBackContext callback) {
        try {
            JSONObject json = JSON.parseObject(params);
            String page = json.getString("page");
            if (TextUtils.isEmpty(page)) {
                page = "checkout";
            }
            boolean userCancel = false;
            // userCancel stays false when the key is absent. getBoolean returns a Boolean, so a
            // key present with a null value fails unboxing and ends in error.
            if (json.containsKey("userCancel")) {
                userCancel = json.getBoolean("userCancel");
            }
            if (userCancel) {
                // A plain else, so any page other than checkout, known or not, sends the
                // delivery-instruction cancel. The selection branch below notifies nothing for
                // unknown pages.
                if ("checkout".equals(page)) {
                    LazCheckoutProviderUtils.notifyDeliverySlotCancel();
                } else {
                    LazDeliveryProviderUtils.notifyDeliveryInstructionCancel();
                }
            } else {
                String deliveryId = json.getString("deliveryId");
                String deliverySelection = json.getString("selectedSlot");

                // With an unknown page, neither helper is called, yet the call still answers
                // success.
                if ("checkout".equals(page)) {
                    LazCheckoutProviderUtils.notifyDeliverySlotChanged(deliveryId, deliverySelection);
                } else if ("deliveryInfo".equals(page)) {
                    LazDeliveryProviderUtils.notifyDeliveryInstructionChanged(deliveryId, deliverySelection);
                }
            }
            callback.success();
        } catch (Throwable t) {
            callback.error();
        }
    }

    /**
     * 设置 支付组件
     * @param params
     * @param callback
     */
    private void updatePaymentMethods(String params, WVCallBackContext callback){
        try{
            // The raw params string is forwarded as is; nothing is parsed or validated before
            // success is sent.
            LazCheckoutProviderUtils.paymentMethodsUpdateShippingPage(params);
            callback.success();
        } catch (Throwable t){
            callback.error();
        }
    }

    /**
     * native 支付页面回调h5 支付页面
     * @param params
     * @param callback
     */
    private void updatePaymentStatus(String params, WVCallBackContext callback){
        try{
            // Also forwards the raw params unchanged; only the helper it calls differs from
            // updatePaymentMethods.
            LazCheckoutProviderUtils.paymentMethodsSubmitShippingPage(params);
            callback.success();
        } catch (Throwable t){
            callback.error();
        }
    }

    /**
     * bottom_sheet关闭H5
     * @param params
     * @param callback
     */
    private void closeBottomSheetH5Container(String params, WVCallBackContext callback){
        try {
            // Params are ignored for this action.
            LazCheckoutProviderUtils.closeCurrentBottonSheet();
            callback.success();
        } catch (Throwable t) {
            callback.error();
        }
    }

}

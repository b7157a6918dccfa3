/*
 * Entry point for cart operations: fetching the item count, adding items, updating quantities and
 * starting checkout navigation. Each network call builds a LazMtopRequest for a carts API, wraps
 * it in a LazMtopClient with a listener and starts it. The Torbeto variants also read the current
 * region's entry from remote config and attach headers when its percentage is above zero. Count
 * results pass through the shared listener into LazCartProviderUtils, which stores and broadcasts
 * them, while buy-now either goes through add-to-cart and then the cart page or straight to the
 * shipping page, chosen by a per-device percentage bucket.
 */
package com.zalnotra.android.provider.cart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.LazLoadingDialog;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.nav.NavRouter;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LazCartServiceProvider {

    /**
     * Shared listener for count requests; errors are ignored so the stored count keeps its last
     * value, and success stores and broadcasts cartNum, or 0 when the response lacks it.
     */
    private LazAbsRemoteListener listener = new LazAbsRemoteListener() {
        @Override
        public void onResultError(MtopResponse mtopResponse, String defaultErrorMsg) {
        }

        @Override
        public void onResultSuccess(JSONObject responseData) {
            int cartNum;
            if (responseData == null || !responseData.containsKey("cartNum")) {
                cartNum = 0;
            } else {
                cartNum = responseData.getInteger("cartNum");
            }
            LazCartProviderUtils.notifyCartCountChanged(cartNum);
        }
    };

    public LazCartServiceProvider() {
    }

    public boolean isForceLogin() {
        return true;
    }

    /**
     * Sends nothing while logged out, so the cached count is left untouched in that state.
     */
    public void forceSyncCartItemCount() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            requestCartItemCount(listener);
        }
    }

    /**
     * The refresh-on-return broadcast goes out right after the request starts, without waiting for
     * its result.
     */
    public void forceSyncTorbetoCartItemCount() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            requestTorbetoCartItemCount(listener);
            LazCartProviderUtils.notifyCartForceRefreshWhenReturn(null);
        }
    }

    /**
     * Returns the cached count at once and refreshes it in the background; the fresh value arrives
     * later through the broadcast, so this call returns the previous count. While logged out it
     * returns 0 without reading the cache or sending a request.
     */
    public int getCartItemCount() {
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_checkout_sp");
            int cartNum = sharedPrefUtil.getInt("laz_key_cart_item_count");
            requestCartItemCount(listener);
            return cartNum;
        }
        return 0;
    }

    /**
     * Clears the stored key and then broadcasts 0, which also writes 0 back under the same key
     * through notifyCartCountChanged.
     */
    public void resetCartItemCount() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.sApplication, "laz_checkout_sp");
        sharedPrefUtil.clearValue("laz_key_cart_item_count");
        LazCartProviderUtils.notifyCartCountChanged(0);
    }

    /**
     * Performs no login check, unlike the sync methods that call it.
     */
    public void requestCartItemCount(LazAbsRemoteListener listener) {
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.count", "1.0");
        LazMtopClient client = new LazMtopClient(request, listener);
        client.startRequest();
    }

    /**
     * Headers are attached only when the region entry exists and its percentage is above 0;
     * otherwise this request is identical to requestCartItemCount.
     */
    private void requestTorbetoCartItemCount(LazAbsRemoteListener listener) {
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.count", "1.0");
        LazMtopClient client = new LazMtopClient(request, listener);
        JSONObject orangeTorbetoConfig = getOrangeTorbetoConfig();
        if (isTorbetoCartEnabled(orangeTorbetoConfig)) {
            Map<String, String> headers = getTorbetoHeaders(orangeTorbetoConfig);
            // getTorbetoHeaders builds a fresh map on every call, so this put never leaks into
            // other requests.
            headers.put("biz-entrance", "torbeto");
            client.setHeaders(headers);
        }
        client.startRequest();
    }

    public void addToCart(JSONObject params, LazBasicAddCartListener listener) {
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.add", "1.0");
        request.setRequestParams(params);
        LazMtopClient client = new LazMtopClient(request, listener);
        client.startRequest();
    }

    /**
     * Same request as addToCart, with Torbeto headers attached under the same rule as the count
     * request but without the "biz-entrance" entry.
     */
    public void addToTorbetoCart(JSONObject params, LazBasicAddCartListener listener) {
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.add", "1.0");
        request.setRequestParams(params);
        LazMtopClient client = new LazMtopClient(request, listener);
        JSONObject orangeTorbetoConfig = getOrangeTorbetoConfig();
        if (isTorbetoCartEnabled(orangeTorbetoConfig)) {
            Map<String, String> headers = getTorbetoHeaders(orangeTorbetoConfig);
            client.setHeaders(headers);
        }
        client.startRequest();
    }

    public void updateCartItemQuantity(JSONObject item, LazBasicUpdateCartListener listener) {
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.update", "1.0");
        request.setRequestParams(item);
        LazMtopClient client = new LazMtopClient(request, listener);
        client.startRequest();
    }

    /**
     * Same request as updateCartItemQuantity, with headers attached only when the region's Torbeto
     * percentage is above 0.
     */
    public void updateTorbetoCartItemQuantity(JSONObject item, LazBasicUpdateCartListener listener) {
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.carts.update", "1.0");
        request.setRequestParams(item);
        LazMtopClient client = new LazMtopClient(request, listener);
        JSONObject orangeTorbetoConfig = getOrangeTorbetoConfig();
        if (isTorbetoCartEnabled(orangeTorbetoConfig)) {
            Map<String, String> headers = getTorbetoHeaders(orangeTorbetoConfig);
            client.setHeaders(headers);
        }
        client.startRequest();
    }


    /**
     * Wraps the single item as {"items":[item],"orderFrom":...}, adds "attrs" only for non-empty
     * attributes, and passes the serialized JSON to the string overload; a null item does nothing.
     */
    public void directlyBuy(Context context, String orderFrom, JSONObject item, JSONObject itemAttributes, String spm) {
        if (item == null) return;
        JSONObject requestParams = new JSONObject();
        JSONArray items = new JSONArray();
        items.add(item);
        requestParams.put("items", items);
        requestParams.put("orderFrom", orderFrom);
        if (itemAttributes != null && !itemAttributes.isEmpty()) {
            requestParams.put("attrs", itemAttributes);
        }
        directlyBuy(context, requestParams.toString(), spm);
    }

    /**
     * Builds the same parameters as directlyBuy but navigates itself so it can put
     * "lastPageData_checkout" next to "buyParams".
     */
    private void directlyBuyWithPageData(Context context, String orderFrom, JSONObject item, JSONObject itemAttributes, String spm, String pageData) {
        if (item == null) return;
        JSONObject requestParams = new JSONObject();
        JSONArray items = new JSONArray();
        items.add(item);
        requestParams.put("items", items);
        requestParams.put("orderFrom", orderFrom);
        if (itemAttributes != null && !itemAttributes.isEmpty()) {
            requestParams.put("attrs", itemAttributes);
        }
        LLog.w("CartProviderPageData", "directlyBuy buyParams:" + requestParams);
        String navUrl = "http://native.m.shop.example/shipping_tool";
        // spm is appended unencoded as the only query parameter.
        if (!TextUtils.isEmpty(spm)) {
            navUrl = navUrl + "?spm=" + spm;
        }
        Bundle orderData = new Bundle();
        orderData.putString("buyParams", requestParams.toString());
        orderData.putString("lastPageData_checkout", pageData);
        NavRouter.to(context, navUrl).thenExtra().putExtras(orderData).start();
    }

    /**
     * Group buy and presale reuse directlyBuy and differ only in the fixed orderFrom value.
     */
    public void groupBuy(Context context, JSONObject item, JSONObject itemAttributes, String spm) {
        directlyBuy(context, "GROUP_BUY", item, itemAttributes, spm);
    }

    public void presale(Context context, JSONObject item, JSONObject itemAttributes, String spm) {
        directlyBuy(context, "PRESALE", item, itemAttributes, spm);
    }

    public void buyNow(Context context, JSONObject item, String spm) {
        // 是否使用购物车一步流程 buyNow 的下单方式，还是使用老的直接唤起 checkout 的方式
        boolean switchToCart = isCurrentUserInGrayBucket(context);
        new StringBuilder().append("BuyNow ~ switch to cart:").append(switchToCart);
        if (switchToCart) {
            // 通过加入购物车流程，切流是根据用户的 utdid hash 后按照百分比来切
            buyNowSwitchToCart(context, item);
        } else {
            // An "actionFrom" in the item replaces the default "BUY_NOW" order source.
            String actionFrom = item.getString("actionFrom");
            if (!TextUtils.isEmpty(actionFrom)) {
                directlyBuy(context, actionFrom, item, null, spm);
            } else {
                directlyBuy(context, "BUY_NOW", item, null, spm);
            }
        }
    }

    public void buyNow(Context context, JSONObject item, String spm, String pageData) {
        // 是否使用购物车一步流程 buyNow 的下单方式，还是使用老的直接唤起 checkout 的方式
        boolean switchToCart = isCurrentUserInGrayBucket(context);
        new StringBuilder().append("BuyNow ~ switch to cart:").append(switchToCart);
        if (switchToCart) {
            // 通过加入购物车流程，切流是根据用户的 utdid hash 后按照百分比来切
            buyNowSwitchToCart(context, item);
        } else {
            // A null item is tolerated here: actionFrom becomes null, "BUY_NOW" is chosen, and
            // directlyBuyWithPageData then returns without navigating.
            String actionFrom = item != null ? item.getString("actionFrom") : null;
            if (!TextUtils.isEmpty(actionFrom)) {
                directlyBuyWithPageData(context, actionFrom, item, null, spm, pageData);
            } else {
                directlyBuyWithPageData(context, "BUY_NOW", item, null, spm, pageData);
            }
        }
    }

    /**
     * requestParams is passed unchecked as the "buyParams" string extra of the shipping page.
     */
    public void directlyBuy(Context context, String requestParams, String spm) {
        String navUrl = "http://native.m.shop.example/shipping_tool";
        if (!TextUtils.isEmpty(spm)) {
            navUrl = navUrl + "?spm=" + spm;
        }
        Bundle orderData = new Bundle();
        orderData.putString("buyParams", requestParams);
        NavRouter.to(context, navUrl).thenExtra().putExtras(orderData).start();

    }

    /**
     * Returns true when the country's configured percent admits this device; a missing device id,
     * a missing country key, or any parse or lookup exception gives false.
     */
    private boolean isCurrentUserInGrayBucket(Context context) {
        String utdid = UTDevice.getUtdid(context);
        new StringBuilder().append("BuyNow ~ utdid:").append(utdid);
        if (TextUtils.isEmpty(utdid)) return false;
        try {
            String grayConfigStr = OrangeConfig.getInstance().getConfig("laz_buy_now_to_cart", "gray_config", "{}");
            new StringBuilder().append("BuyNow ~ grayConfig:").append(grayConfigStr);
            JSONObject jsonObject = JSON.parseObject(grayConfigStr);
            // The country code is lowercased to match config keys, e.g. "SG" is looked up as "sg";
            // with the "{}" default no key matches.
            String countryCode = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode().toLowerCase();
            String config = jsonObject.getString(countryCode);
            if (TextUtils.isEmpty(config)) return false;

            // Exactly 100 admits every device without hashing; a non-numeric value throws and is
            // caught below.
            int percent = Integer.parseInt(config);
            if (percent == 100) return true;

            // E.g. an absolute hash of 1234567 gives range 67, so this device is admitted only
            // when percent is above 67, and percent 0 admits none.
            int utdidHash = Math.abs(utdid.hashCode());
            new StringBuilder().append("BuyNow ~ utdid Hash:").append(utdidHash);
            int utdidRange = utdidHash % 100;
            new StringBuilder().append("BuyNow ~ utdid Range:").append(utdidRange);
            return utdidRange < percent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过购物车流程下单
     *
     * @param itemData 要加入购物车的 item 信息
     */
    private void buyNowSwitchToCart(Context context, JSONObject itemData) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(itemData);
        JSONObject jsonObject = new JSONObject();
        // addItems holds the item array serialized as a string, not a nested array, and addFrom
        // marks the add as BUY_NOW.
        jsonObject.put("addItems", jsonArray.toJSONString());
        jsonObject.put("addFrom", "BUY_NOW");
        // The dialog is shown before the request and dismissed in both callbacks; dismiss failures
        // are swallowed so they cannot skip the navigation after it.
        LazLoadingDialog loadingDialog = new LazLoadingDialog(context);
        loadingDialog.show();
        LazCartServiceProvider.this.addToCart(jsonObject, new LazBasicAddCartListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String retType) {
                // super runs first, so the failure is recorded and the account possibly cleaned
                // before the dialog closes.
                super.onResultError(mtopResponse, retType);
                try {
                    loadingDialog.dismiss();
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onResultSuccess(JSONObject responseData) {
                super.onResultSuccess(responseData);
                try {
                    loadingDialog.dismiss();
                } catch (Throwable ignored) {
                }
                // The cart page opens even when the response's "success" flag is false, since only
                // the monitor result depends on that flag.
                NavRouter.to(context, "https://native.m.shop.example/shopping_cart").start();
            }
        });
    }

    /**
     * Returns the current region's entry from the JSON array config, or null when parsing fails,
     * no entry matches, or an entry lacks "region", whose null getString makes equals throw into
     * the catch.
     */
    private static JSONObject getOrangeTorbetoConfig() {

        // Every default region has percentage 0, so the Torbeto headers stay off unless the remote
        // config raises one.
        String defaultZalvoVex = "[{\"region\":\"sg\",\"percentage\":0,\"headers\":[]},{\"region\":\"ph\",\"percentage\":0,\"headers\":[]},{\"region\":\"th\",\"percentage\":0,\"headers\":[]}]";
        String zalvoVexStr = OrangeConfig.getInstance().getConfig("grocer_high_init", "torbeToCart", defaultZalvoVex);
        // array to jsonObject
        try {
            JSONArray zalvoVexJSON = JSON.parseArray(zalvoVexStr);
            String currentRegion = NavRouter.getInstance().getRegion();
            // The first matching entry wins, so later entries for the same region are ignored.
            for (int i = 0; i < zalvoVexJSON.size(); i++) {
                JSONObject jsonObject = zalvoVexJSON.getJSONObject(i);
                if (jsonObject.getString("region").equals(currentRegion)) {
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing percentage reads as 0 and leaves headers off; any value above 0 turns them on.
     */
    private static boolean isTorbetoCartEnabled(JSONObject torbetoCartConfig) {
        if (torbetoCartConfig == null) return false;
        int percentage = torbetoCartConfig.getIntValue("percentage");
        return percentage > 0;
    }

    private Map<String, String> getTorbetoHeaders(JSONObject torbetoCartConfig) {
        return new HashMap<>();
    }

}

/*
 * Fetches shop product, category and voucher data over mtop requests and passes the parsed beans
 * to whichever listener is registered. Each load method fills a string map with the shop id, real
 * seller id and language code, posts it, and parses the response JSON with fastjson inside an
 * anonymous listener. Both product loads report to the one product callback, both category loads
 * to the one smart-category callback, and vouchers to the voucher callback. Callbacks are read
 * when a response arrives, not when the request is sent, so clearing one beforehand drops that
 * delivery.
 */
package com.sc.lazada.presenter;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.bean.ItemBean;
import com.sc.lazada.bean.ProductItem;
import com.sc.lazada.bean.SmartCategoryResultBean;
import com.sc.lazada.bean.VoucherResultBean;

import common.middleware.core.base.kit.host.config.CountryConfig;
import app.core.module.shop.ShopInfoManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemPresenter {

    /**
     * Shared by loadJustForYouProducts and loadSmartProductsWithCache, so a registered callback
     * cannot tell which request produced a result.
     */
    private OnGetProductCallback productCallback;
    private OnGetVoucherCallback voucherCallback;
    /**
     * Receives results from both loadAutoCategories and loadSmartCategories.
     */
    private OnGetSmartCategoryCallback smartCategoryCallback;

    public OnGetProductCallback getProductCallback() {
        return productCallback;
    }

    public OnGetVoucherCallback getVoucherCallback() {
        return voucherCallback;
    }

    public void setSmartCategoryCallback(OnGetSmartCategoryCallback callback) {
        this.smartCategoryCallback = callback;
    }

    public void loadJustForYouProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", ShopInfoManager.getInstance().getShopInfo().shopId);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("limit", "4");
        params.put("lang", CountryConfig.getLanguageCode());

        // Passes true as the cache flag; onCache below sends any cached JSON through
        // onResponseSuccess with "cache" as code and message, so cached and network data are
        // parsed and delivered the same way.
        NetUtil.postMtopMaybeCached("mtop.lazada.shop.tpp.query.justForYou", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (productCallback != null) {
                    productCallback.onGetProductFail();
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {

                // A missing result or data object ends the handler quietly: neither success nor
                // fail reaches the product callback.
                JSONObject resultObj = dataJson.optJSONObject("result");
                if(resultObj == null){
                    return;
                }
                JSONObject dataObj = resultObj.optJSONObject("data");
                if(dataObj == null){
                    return;
                }
                JSONArray array = dataObj.optJSONArray("products");
                ProductItem itemBeans = new ProductItem();
                ArrayList<ItemBean> datas = new ArrayList<>();
                // The null check sits in the loop condition so an absent products array yields an
                // empty list instead of an exception; three array entries give three ItemBeans in
                // the same order. Each entry is turned back into JSON text with optString so
                // fastjson can map it onto ItemBean.
                for (int i = 0; array != null && i < array.length(); i++) {
                    datas.add(JSON.parseObject(array.optString(i), ItemBean.class));
                }
                itemBeans.data = datas;
                if (productCallback != null) {
                    productCallback.onGetProductSuccess(itemBeans);
                }
            }

            @Override
            public void onCache(JSONObject dataJson) {
                onResponseSuccess("cache", "cache", dataJson);
            }
        });
    }

    /**
     * Same request as loadSmartProductsWithCache with the cache flag set to true.
     */
    public void loadSmartProducts(final HashMap<String, String> params) {
        loadSmartProductsWithCache(params, true);
    }

    public void loadSmartProductsWithCache(final HashMap<String, String> params, boolean cache) {
        // Writes into the caller's map, so any shopId, sellerId or lang the caller put there is
        // overwritten and the map keeps these keys afterwards; a null map throws here before any
        // request is sent.
        params.put("shopId", ShopInfoManager.getInstance().getShopInfo().shopId);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("lang", CountryConfig.getLanguageCode());
        NetUtil.postMtopMaybeCached("mtop.lazada.shop.smart.products.query", params, cache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (productCallback != null) {
                    productCallback.onGetProductFail();
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // Unlike the just-for-you path, the whole result object is mapped straight onto
                // ProductItem with no null checks along the way.
                ProductItem itemBeans = JSON.parseObject(dataJson.optString("result"), ProductItem.class);
                if (productCallback != null) {
                    productCallback.onGetProductSuccess(itemBeans);
                }

            }

            @Override
            public void onCache(JSONObject dataJson) {
                onResponseSuccess("cache", "cache", dataJson);
            }
        });
    }

    public void loadAutoCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", ShopInfoManager.getInstance().getShopInfo().shopId);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("lang", CountryConfig.getLanguageCode());
        // postDefaultMap takes no cache flag, and errors are ignored, so the smart-category
        // callback hears only about successes.
        NetUtil.postDefaultMap("mtop.lazada.shop.tpp.query.categoriesAuto", params, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // Same parsing as loadSmartCategories: a SmartCategoryResultBean built from the
                // result object goes to the same callback.
                SmartCategoryResultBean categoryResultBean = JSON.parseObject(dataJson.optString("result"),SmartCategoryResultBean.class);
                if (smartCategoryCallback != null) {
                    smartCategoryCallback.onGetSmartCategorySuccess(categoryResultBean);
                }

            }

            @Override
            public void onCache(JSONObject dataJson) {
                onResponseSuccess("cache", "cache", dataJson);
            }
        });
    }

    public void loadSmartCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", ShopInfoManager.getInstance().getShopInfo().shopId);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("lang", CountryConfig.getLanguageCode());
        // Differs from loadAutoCategories only in the endpoint name; parameters and result
        // handling are identical.
        NetUtil.postDefaultMap("mtop.lazada.shop.tpp.query.smartCategories", params, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                SmartCategoryResultBean categoryResultBean = JSON.parseObject(dataJson.optString("result"),SmartCategoryResultBean.class);
                if (smartCategoryCallback != null) {
                    smartCategoryCallback.onGetSmartCategorySuccess(categoryResultBean);
                }

            }

            @Override
            public void onCache(JSONObject dataJson) {
                onResponseSuccess("cache", "cache", dataJson);
            }
        });
    }

    public void loadVouchers(final HashMap<String, String> params) {
        // Only sellerId and lang are added, unlike the product and category calls which also add
        // shopId; any other keys must already be in the caller's map, which is modified in place.
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("lang", CountryConfig.getLanguageCode());
        NetUtil.postMtopMaybeCached("mtop.lazada.shop.voucher.query", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (voucherCallback != null) {
                    voucherCallback.onGetVoucherFail();
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // The entire response data object, not its result member, is mapped onto
                // VoucherResultBean.
                VoucherResultBean voucherResultBean = JSON.parseObject(dataJson.toString(), VoucherResultBean.class);
                if (voucherCallback != null) {
                    voucherCallback.onGetVoucherSuccess(voucherResultBean);
                }
            }

            @Override
            public void onCache(JSONObject dataJson) {
                onResponseSuccess("cache", "cache", dataJson);
            }
        });
    }

    public void setProductCallback(OnGetProductCallback callback) {
        this.productCallback = callback;
    }

    public void setVoucherCallback(OnGetVoucherCallback callback) {
        this.voucherCallback = callback;
    }

    /**
     * On the just-for-you path the ProductItem passed to success always has a data list, which may
     * be empty.
     */
    public interface OnGetProductCallback {

        void onGetProductSuccess(ProductItem itemBeans);

        void onGetProductFail();
    }

    public interface OnGetVoucherCallback {
        void onGetVoucherSuccess(VoucherResultBean voucherResultBean);

        void onGetVoucherFail();
    }

    public interface OnGetSmartCategoryCallback {
        void onGetSmartCategorySuccess(SmartCategoryResultBean categoryResultBean);

        void onGetSmartCategoryFail();
    }

}

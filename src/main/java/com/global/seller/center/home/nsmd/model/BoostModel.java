/*
 * Wraps the two remote calls of the boost feature: listing products that can be boosted, filtered
 * by seller SKU, shop SKU and name with paging, and submitting chosen product ids for a boost.
 * Both methods post a string map through NetUtil.postDefaultMap and report back through one
 * BoostListener. obtainProductList receives list results together with the caller's isLoadMore
 * flag, passed back unchanged. afterBoost receives the boost outcome. No state is kept between
 * calls, and a null listener means the result is dropped.
 */
package com.global.seller.center.home.nsmd.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.nsmd.dto.BoostProductItemDto;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BoostModel {
    // 查询用于boost的产品列表
    public static final String API_OBTAIN_BOOST_PRODUCT_LIST = "mtop.daraz.merchant.growth.challenge.use.rewards.boost.products";

    // 选择某个或多个产品进行boost
    public static final String API_BOOST_PRODUCT = "mtop.daraz.merchant.growth.challenge.use.rewards.boost";

    public interface BoostListener {
        void obtainProductList(boolean isSuccess, List<BoostProductItemDto> dataList, String errorMsg, boolean isLoadMore);

        void afterBoost(boolean isSuccess, String errorMsg);
    }

    public void boostProducts(List<String> ids, BoostListener listener) {
        Map<String, String> params = new HashMap<>();
        if (ids != null) {
            // The id list is serialized to one JSON array string, so ["a","b"] becomes the single
            // value of "productIds". A null list omits the key entirely.
            params.put("productIds", JSON.toJSONString(ids));
        }
        NetUtil.postDefaultMap(API_BOOST_PRODUCT, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (listener != null) {
                    listener.afterBoost(false, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // Success needs data.data.isSuccess to be present and not the literal string
                // "false". Any other value, such as "true" or "1", counts as success.
                if (data != null && !data.isNull("data") && !data.optJSONObject("data").isNull("isSuccess")
                        && !TextUtils.equals(data.optJSONObject("data").optString("isSuccess"), "false")) {
                    if (listener != null) {
                        listener.afterBoost(true, "");
                    }
                } else {
                    // "error" is the fallback message, replaced only when the server sends a
                    // non-empty data.data.errorMsg.
                    String msg = "error";
                    if (data != null && !data.isNull("data") && !TextUtils.isEmpty(data.optJSONObject("data").optString("errorMsg"))) {
                        msg = data.optJSONObject("data").optString("errorMsg");
                    }
                    if (listener != null) {
                        listener.afterBoost(false, msg);
                    }
                }
            }
        });
    }

    public void obtainBoostProducts(String proId, String proSku, String proTitle, int page, int pageSize, BoostListener listener, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("sellerSku", proId);
        params.put("shopSku", proSku);
        params.put("productName", proTitle);
        // The parameter map holds strings only, so page and size are sent as decimal text, e.g.
        // page 2 becomes "2".
        params.put("currentPage", page + "");
        params.put("size", pageSize + "");
        NetUtil.postDefaultMap(API_OBTAIN_BOOST_PRODUCT_LIST, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (listener != null) {
                    // isLoadMore is passed back on failure too, so the caller can tell which kind
                    // of request failed.
                    listener.obtainProductList(false, null, errorMsg, isLoadMore);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // The list is expected at data.data.data. An empty array still succeeds with an
                // empty list, while a missing array is reported as failure with the transport's
                // errorMsg.
                if (data != null && !data.isNull("data") && data.optJSONObject("data").optJSONArray("data") != null) {
                    List<BoostProductItemDto> dataList = JSON.parseArray(data.optJSONObject("data").optJSONArray("data").toString(), BoostProductItemDto.class);
                    if (listener != null) {
                        listener.obtainProductList(true, dataList, "", isLoadMore);
                    }
                } else {
                    if (listener != null) {
                        listener.obtainProductList(false, null, errorMsg, isLoadMore);
                    }
                }
            }
        });
    }
}

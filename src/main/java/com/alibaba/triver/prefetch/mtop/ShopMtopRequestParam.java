/*
 * Request parameters for the shop-fetch MTOP API, with login required. The constructor fixes the
 * API name, takes the version from the data map (default 3.0) and keeps the start params' ori_url.
 * toMap turns the data map into the request fields, giving each field a string that is empty when
 * its source is missing.
 */
package com.alibaba.triver.prefetch.mtop;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class ShopMtopRequestParam extends RequestParams {

    private String originUrl;
    private Map<String, String> paramData;

    public ShopMtopRequestParam(String appId, Bundle startParams, Map<String, String> data) {
        super(appId, startParams);
        // A null data map becomes an empty one, so toMap can read it without null checks.
        paramData = data != null ? data : new HashMap<String, String>();
        api = "mtop.taobao.wireless.shop.fetch";
        needLogin = true;
        // Reads the data argument, not paramData; getShopFetchVersion checks for null itself.
        version = getShopFetchVersion(data);
        if (startParams != null) {
            originUrl = startParams.getString("ori_url");
        }
    }

    private String getShopFetchVersion(Map<String, String> paramData) {

        String version = paramData != null ? paramData.get("shopFetchVersion") : null;
        // A null or empty version falls back to "3.0"; for example, shopFetchVersion set to ""
        // gives "3.0".
        return TextUtils.isEmpty(version) ? "3.0" : version;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> paramMap = new HashMap<>();

        String shopId = paramData.get("shopId");
        String flagShip = paramData.get("flagShip");
        String sellerId = paramData.get("sellerId");
        String shopNavi = paramData.get("shop_navi");
        // When data has no shop_navi, the tab is taken from the ori_url start param instead.
        if (TextUtils.isEmpty(shopNavi)) {
            shopNavi = GarbeRoUrlUtils.getShopTabFromUrl(originUrl);
        }
        String shopOrigin = paramData.get("shop_origin");
        String shopFeatures = paramData.get("features");
        String shopSourceChannel = paramData.get("shopSourceChannel");

        //判断是否为旗舰店
        if ("false".equals(flagShip)) {
            // Only the exact string "false" turns flagship off; null, "FALSE" or any other value
            // sends "true".
            paramMap.put("flagShip", "false");
        } else {
            paramMap.put("flagShip", "true");
        }

        paramMap.put("shopId", shopId == null ? "" : shopId);
        paramMap.put("sellerId", sellerId == null ? "" : sellerId);
        paramMap.put("shopNavi", shopNavi == null ? "" : shopNavi);
        // The shop_origin entry is sent under the key originUrl. It is separate from the ori_url
        // value used above for shopNavi.
        paramMap.put("originUrl", shopOrigin == null ? "" : shopOrigin);
        paramMap.put("features", shopFeatures == null ? "" : shopFeatures);
        paramMap.put("shopSourceChannel", shopSourceChannel == null ? "" : shopSourceChannel);

        return paramMap;
    }
}

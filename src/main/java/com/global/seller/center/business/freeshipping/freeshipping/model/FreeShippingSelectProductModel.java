/*
 * Supplies data to the common product picker: it pages products by name or fetches them by SKU
 * ids, converts each ApplyToProductItemData into CommonSelectProductItemData, and reports every
 * result through the one listener set with setSelectProductListener. If no listener has been set,
 * results are dropped without notice, so the listener must be set before any request. Delete and
 * submit send no request and report success at once.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.freeshipping.dto.ApplyToProductItemData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.global.seller.center.middleware.ui.view.productview.model.ICommonSelectProductModel;
import com.global.seller.center.middleware.ui.view.productview.model.ISelectProductListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeShippingSelectProductModel implements ICommonSelectProductModel, Serializable {

    private static final String API_SEARCH_LIST = "mtop.daraz.ump.seller.promotion.product.query.page";

    private static final String API_SEARCH_LIST_BY_CODE = "mtop.daraz.ump.seller.promotion.product.query.list";

    /**
     * The only receiver of results; each call to setSelectProductListener replaces it.
     */
    private ISelectProductListener listener;

    @Override
    public void requestProductList(String searchContent, int currentPage, int pageSize, final boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("productName", searchContent);
        params.put("pageNo", "" + currentPage);
        params.put("pageSize", "" + pageSize);
        NetUtil.postDefaultMap(API_SEARCH_LIST, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // Needs both a "model" object and its "dataList" array. Otherwise the listener
                // gets success true, page -1 and a null list, and a network error gives false and
                // page 0.
                if (dataJson != null && dataJson.optJSONObject("model") != null && dataJson.optJSONObject("model").optJSONArray("dataList") != null) {
                    int pageNo = dataJson.optJSONObject("model").optInt("pageNo");
                    List<ApplyToProductItemData> productItemDtoList = JSON.parseArray(dataJson.optJSONObject("model").optJSONArray("dataList").toString(), ApplyToProductItemData.class);
                    if (listener != null) {
                        listener.obtainProductList(true, pageNo, convertData(productItemDtoList), "", isLoadMore);
                    }
                } else {
                    if (listener != null) {
                        listener.obtainProductList(true, -1, null, retMsg, isLoadMore);
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (listener != null) {
                    listener.obtainProductList(false, 0, null, retMsg, isLoadMore);
                }
            }
        });
    }

    /**
     * 直接通过id进行查询
     */
    public void querySkuByIds(Collection<String> skuIds) {
        Map<String, String> params = new HashMap<>();
        params.put("skuIds", JSON.toJSONString(skuIds));
        NetUtil.postDefaultMap(API_SEARCH_LIST_BY_CODE, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (dataJson != null && dataJson.optJSONArray("model") != null) {
                    List<ApplyToProductItemData> productItemDtoList = JSON.parseArray(dataJson.optJSONArray("model").toString(), ApplyToProductItemData.class);
                    if (listener != null) {
                        listener.obtainProductList(true, 0, convertData(productItemDtoList), "", false);
                    }
                } else {
                    if (listener != null) {
                        listener.obtainProductList(false, -1, null, retMsg, false);
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (listener != null) {
                    listener.obtainProductList(false, 0, null, retMsg, false);
                }
            }
        });
    }


    /**
     * Copies DTO fields one to one in input order; a null input yields an empty list, not null.
     * Stock and sale price become text by string concatenation, so a stock of 5 becomes "5".
     */
    private List<CommonSelectProductItemData> convertData(List<ApplyToProductItemData> productItemDtoList) {
        List<CommonSelectProductItemData> result = new ArrayList<>();
        if (productItemDtoList == null) {
            return result;
        }
        for (int i = 0; i < productItemDtoList.size(); i++) {
            ApplyToProductItemData productItemDto = productItemDtoList.get(i);
            CommonSelectProductItemData commonSelectProductItemData = new CommonSelectProductItemData();
            commonSelectProductItemData.skuName = productItemDto.name;
            commonSelectProductItemData.skuImg = productItemDto.image;
            commonSelectProductItemData.currentStock = "" + productItemDto.stock;
            commonSelectProductItemData.currentPrice = "" + productItemDto.salePrice;
            commonSelectProductItemData.skuId = productItemDto.skuId;
            commonSelectProductItemData.productId = productItemDto.productId;
            commonSelectProductItemData.itemCategoryName = productItemDto.topCategoryInfo;
            commonSelectProductItemData.skuInfo = productItemDto.skuInfos;
            result.add(commonSelectProductItemData);
        }
        return result;
    }

    @Override
    public boolean doDeleteItem(CommonSelectProductItemData itemData) {
        if (listener != null) {
            listener.afterDeleteItem(true, itemData, "");

        }
        return false;
    }


    @Override
    public void doSubmitAction(Map<String, String> param, List<CommonSelectProductItemData> selectItems) {
        if (listener != null) {
            listener.afterAction(true, "");
        }

    }

    @Override
    public void setSelectProductListener(ISelectProductListener listener) {
        this.listener = listener;
    }


}

/*
 * Loads and saves the products a seller chooses for a campaign through mtop calls made with
 * NetUtil.postDefaultMap. Each reply is turned into a callback carrying a SelectProductData page
 * or a plain success flag. The joined-products entry point picks the saved-products or RDH API
 * from the campaign business type. Product search is the exception: it takes no listener argument
 * and reports through the listener stored by setListener. So that listener must be set before the
 * reply arrives, or the result is dropped.
 */
package com.global.seller.center.home.campaign.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.campaign.dto.ProductItemRequestData;
import com.global.seller.center.home.campaign.dto.SelectProductData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import com.global.seller.center.home.campaign.utils.CampaignArgs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectProductModel {

    private static final String API_SEARCH_SAVED_PRODUCT = "mtop.daraz.campaign.sku.list.query";
    private static final String API_SEARCH_RDH_JOINED_PRODUCT = "mtop.daraz.campaign.rdh.list";
    private static final String API_SAVE_DRAFT = "mtop.daraz.campaign.sku.draft.list.submit";
    private static final String API_SEARCH_PRODUCT = "mtop.daraz.campaign.seller.choose.sku.search";

    /**
     * Read only by searchProductList's callbacks. The other methods use the listener passed to
     * them, which shadows this field.
     */
    private SelectProductModelListener listener;
    /**
     * Sends the request to one of two list APIs. isSaved is checked before isRdh, so a type that
     * matches both goes to the saved list. A type that matches neither also falls back to the
     * saved list.
     */
    public void obtainJoinedProducts(int campaignBizType,String sessionId, String status, int currentPage, int pageSize, SelectProductModelListener listener,boolean isLoadMore) {
        if(CampaignArgs.isSaved(campaignBizType)){
            obtainSavedProducts(sessionId, status, currentPage, pageSize, listener, isLoadMore);
        }else if(CampaignArgs.isRdh(campaignBizType)){
            obtainRDHProducts(sessionId, status, currentPage, pageSize, listener, isLoadMore);
        }else{
            obtainSavedProducts(sessionId, status, currentPage, pageSize, listener, isLoadMore);
        }

    }



    /**
     * Pages through products joined to an RDH campaign. This method is the same as
     * obtainSavedProducts except for the API name.
     */
    public void obtainRDHProducts(String sessionId, String status, int currentPage, int pageSize, SelectProductModelListener listener,boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("status", status);
        NetUtil.postDefaultMap(API_SEARCH_RDH_JOINED_PRODUCT, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.searchProducts(false,null, errorMsg,isLoadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(response == null || response.isNull("model")){
                    if(listener != null){
                        listener.searchProducts(false,null,"data is null",isLoadMore);
                    }
                    return;
                }
                // Only the "model" object is parsed. isLoadMore is passed back as-is so the
                // listener can append or replace the page.
                SelectProductData data = JSON.parseObject(response.optJSONObject("model").toString(),SelectProductData.class);
                if(listener != null){
                    listener.searchProducts(true,data,"",isLoadMore);
                }
            }
        });
    }

    /**
     * Pages through saved campaign products filtered by status, with the same parameter keys and
     * callback rules as the RDH query.
     */
    public void obtainSavedProducts(String sessionId, String status, int currentPage, int pageSize, SelectProductModelListener listener,boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("status", status);
        NetUtil.postDefaultMap(API_SEARCH_SAVED_PRODUCT, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.searchProducts(false,null, errorMsg,isLoadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(response == null || response.isNull("model")){
                    if(listener != null){
                        listener.searchProducts(false,null,"data is null",isLoadMore);
                    }
                    return;
                }
                SelectProductData data = JSON.parseObject(response.optJSONObject("model").toString(),SelectProductData.class);
                if(listener != null){
                    listener.searchProducts(true,data,"",isLoadMore);
                }
            }
        });
    }

    /**
     * Saves a draft selection. The product records and seller SKU ids go out as two JSON array
     * strings in one request.
     */
    public void saveDraft(String sessionId, List<ProductItemRequestData> list, List<String> sellerSkuIds, SaveDraftListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        // fastjson serializes each list to text, because the parameter map holds only strings.
        params.put("records", JSON.toJSONString(list));
        params.put("sellerSkus", JSON.toJSONString(sellerSkuIds));
        NetUtil.postDefaultMap(API_SAVE_DRAFT, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.saveDraft(false,errorMsg);
                }
            }

            // The reply body is not read. Any success callback counts as a saved draft.
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(listener != null){
                    listener.saveDraft(true,"");
                }
            }
        });
    }

    /**
     * Searches products by name. Unlike the other queries, pageSize arrives as a String and goes
     * into the map unchanged.
     */
    public void searchProductList(String sessionId,String productName, int currentPage, String pageSize, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        params.put("name", productName);
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize);
        NetUtil.postDefaultMap(API_SEARCH_PRODUCT, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                // The listener here is the field, read when the reply arrives rather than when the
                // request is sent. Calling setListener after this method still gets the result, as
                // long as it happens before the reply.
                if(listener != null){
                    listener.searchProducts(false,null, errorMsg,isLoadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(response == null || response.isNull("model")){
                    if(listener != null){
                        // When "model" is missing, the message passed on is retMsg rather than
                        // the fixed "data is null" text used elsewhere.
                        listener.searchProducts(false,null,retMsg,isLoadMore);
                    }
                    return;
                }
                SelectProductData data = JSON.parseObject(response.optJSONObject("model").toString(),SelectProductData.class);
                if(listener != null){
                    listener.searchProducts(true,data,"",isLoadMore);
                }
            }
        });
    }

    /**
     * Stores the listener that searchProductList reports to. Passing null makes later search
     * replies go undelivered.
     */
    public void setListener(SelectProductModelListener listener) {
        this.listener = listener;
    }

    /**
     * saveDraft gets an empty message on success and the server error message on failure.
     */
    public interface SaveDraftListener{
        void saveDraft(boolean isSuccess, String msg);
    }
    /**
     * On failure data is null and msg holds the error text. On success msg is empty.
     */
    public interface SelectProductModelListener{
        void searchProducts(boolean isSuccess, SelectProductData data, String msg, boolean isLoadMore);
    }

}

/*
 * Loads a live room's product list one page at a time, using the key of the last resource already
 * received as the cursor and pageSize as the page length.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.anchor.model.ProductItem;

import java.util.List;

/**
 * 获取商品列表
 */
public class GetProductListRequest extends BaseMtopDataRequest<List<ProductItem>> {
    private String uuid;

    private int pageSize;
    private String lastResourceKey;

    /**
     * The listener comes first here, unlike the other requests in this package, which take it
     * last.
     */
    public GetProductListRequest(ResponseListener listener, String uuid, String lastResourceKey, int pageSize) {
        super(listener);
        this.uuid = uuid;
        this.pageSize = pageSize;
        this.lastResourceKey = lastResourceKey;
    }

    @Override
    public void addApiParams(JSONObject params) {
        params.put("liveUuid", uuid);
        params.put("pageSize",pageSize);
        // lastResourceKey marks where the next page starts; the previous page's last key fetches
        // the following page.
        params.put("lastResourceKey",lastResourceKey);
    }

    @Nullable
    @Override
    public List<ProductItem> parseResponse(JSONObject jsonObject) {
        // Expects a "data" array in the response.
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // The array is written to a string and parsed as a list of ProductItem, keeping the
        // server's order.
        return JSON.parseArray(jsonArray.toJSONString(), ProductItem.class);
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.interactive.product.query";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public boolean isSessionSensitive() {
        return false;
    }


}

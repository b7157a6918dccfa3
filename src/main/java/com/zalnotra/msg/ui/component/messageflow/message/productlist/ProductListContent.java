/*
 * Product list card content: a title and a list of ProductInfo, written to a map as is and rebuilt
 * from one through a JSON round trip.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A card listing several products.
 */
public class ProductListContent implements Serializable, RichMessageContentInterface {

    public String title;
    public List<ProductInfo> productList;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", this.title);
        // The list object itself goes into the map, not a copy or a list of maps.
        map.put("productList", this.productList);
        return map;
    }

    @Override
    public ProductListContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        Object list = map.get("productList");
        // The stored value may be a list of maps or of ProductInfo; serialising it to JSON and
        // parsing it back turns either into a fresh List<ProductInfo>.
        this.productList = list == null ? null : JSON.parseArray(JSON.toJSONString(list), ProductInfo.class);
        return this;
    }
}

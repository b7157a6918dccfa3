package com.global.seller.center.products_v2.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The rows of a product list after a load, and whether they replace the list (a refresh) rather
 * than extend it.
 */
public class ProductListResult {

    public final List<JSONObject> objects;
    public final boolean refresh;

    public ProductListResult(List<JSONObject> objects, boolean refresh) {
        this.objects = objects;
        this.refresh = refresh;
    }
}

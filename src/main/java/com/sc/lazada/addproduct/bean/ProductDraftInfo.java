package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A product form kept as a draft: its render info and the chosen sku options, stored under its
 * transaction id.
 */
public class ProductDraftInfo implements Serializable {

    public String id;
    public RenderInfo renderInfo;
    public long modifyTime;
    public Map<String, List<PropertyOptions>> skuPropertyOptions;

    public String getUniqueKey() {
        return id;
    }

    public Map<String, List<PropertyOptions>> getSkuPropertyOptions() {
        return skuPropertyOptions;
    }
}

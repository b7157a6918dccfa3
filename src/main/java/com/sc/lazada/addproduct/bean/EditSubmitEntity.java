package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Edited product payload. logisticsSize is kept as a raw JSONObject. Every typed field must stay
 * Serializable.
 */
public class EditSubmitEntity implements Serializable {

    public String productId;
    public String title;
    public String description;
    public String shortDescription;
    public double logisticsWeight;
    public Global global;
    public List<SkuItem> sku;
    public List<String> images;
    public JSONObject logisticsSize;

    public static class Global implements Serializable{

        public long id;
        public String name;
        public long sellerId;
        public String originalLocale;
        /**
         * Typed as Object, so any value type is accepted here.
         */
        public Object scanImageFlag;
        public long renderTimestamp;
    }
}

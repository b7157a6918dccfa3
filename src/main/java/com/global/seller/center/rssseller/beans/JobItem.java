package com.global.seller.center.rssseller.beans;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * One SKU line of a pick-and-pack job: what it is, how many to pick, how many are packed, and the
 * containers (each {"id", "qtyFulfilled"}) it was packed into.
 */
public class JobItem implements Serializable {

    /** The picking constraint of an item that may share a container with others. */
    public static final String CONSTRAINT_LOOSE = "TreatAsLoose";

    public String name;
    public String rpc;
    public String sku;
    public String imageUrl;
    public String weightOrVolume;
    public String minimumExpiryDateDisplay;
    public int qty;
    public int qtyFulfilled;
    public JSONArray pickingConstraints;
    public JSONArray containers;

    /** A line for the same SKU with nothing packed yet, for a container's list. */
    public static JobItem newJobItem(JobItem item) {
        JobItem copy = new JobItem();
        copy.name = item.name;
        copy.rpc = item.rpc;
        copy.sku = item.sku;
        copy.imageUrl = item.imageUrl;
        copy.weightOrVolume = item.weightOrVolume;
        copy.minimumExpiryDateDisplay = item.minimumExpiryDateDisplay;
        copy.qty = item.qty;
        copy.pickingConstraints = item.pickingConstraints;
        return copy;
    }

    /** A bulky item is one that may not be treated as loose: it fills a container alone. */
    public boolean isBulky() {
        return pickingConstraints == null || !pickingConstraints.contains(CONSTRAINT_LOOSE);
    }
}

/*
 * Describes one line of a return order as a plain bean whose fields are only set and read through
 * accessor pairs. Ids, money and the picture address stay strings, so nothing here parses or
 * checks them.
 */
package com.global.seller.center.order.returned.bean.list;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One line of a return order: the item, its refund, the actions on it and its progress.
 */
public class SkuInfo implements Serializable {

    /**
     * Keeps the id of the order this line belongs to beside the line's own id.
     */
    private String reverseOrderId;
    private String reverseOrderLineId;
    private String itemName;
    private String itemPicUrl;
    private String sellerSku;
    /**
     * The refund is held as text, so no arithmetic or currency handling happens in this class.
     */
    private String refundAmount;
    /**
     * This is a primitive, so it reads false until it is set. Its accessors are named
     * getIsUnderBPO and setIsUnderBPO, not isUnderBPO.
     */
    private boolean isUnderBPO;
    private List<ActionItem> actions;
    /**
     * The progress steps stay raw fastjson JSONObject values, the same shape ProgressResult
     * carries.
     */
    private List<JSONObject> progress;

    public String getReverseOrderId() {
        return reverseOrderId;
    }

    public void setReverseOrderId(String reverseOrderId) {
        this.reverseOrderId = reverseOrderId;
    }

    public String getReverseOrderLineId() {
        return reverseOrderLineId;
    }

    public void setReverseOrderLineId(String reverseOrderLineId) {
        this.reverseOrderLineId = reverseOrderLineId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public void setItemPicUrl(String itemPicUrl) {
        this.itemPicUrl = itemPicUrl;
    }

    public String getSellerSku() {
        return sellerSku;
    }

    public void setSellerSku(String sellerSku) {
        this.sellerSku = sellerSku;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public boolean getIsUnderBPO() {
        return isUnderBPO;
    }

    public void setIsUnderBPO(boolean isUnderBPO) {
        this.isUnderBPO = isUnderBPO;
    }

    public List<ActionItem> getActions() {
        return actions;
    }

    public void setActions(List<ActionItem> actions) {
        this.actions = actions;
    }

    public List<JSONObject> getProgress() {
        return progress;
    }

    public void setProgress(List<JSONObject> progress) {
        this.progress = progress;
    }
}

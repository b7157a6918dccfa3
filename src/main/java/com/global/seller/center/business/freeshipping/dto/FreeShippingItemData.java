/*
 * Serializable record of one free-shipping promotion as the list shows it, keeping raw numeric
 * status and budget. getStatus maps the int code to a FreeShippingStatus and getBudget turns the
 * double into display text with digit grouping and at most two decimals.
 */
package com.global.seller.center.business.freeshipping.dto;

import com.global.seller.center.business.freeshipping.freeshipping.model.constant.FreeShippingStatus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class FreeShippingItemData implements Serializable {

    public String promotionId; //promotion ID
    public String name; //Promotion Name
    public long startTime; //Start Time
    public long endTime; //End Time
    public String currency; //currency
    public double budget; //Free Shipping set budget
    public long createdAt; //Create Time
    public long updateAt; //Update Time
    public boolean longTerm; //Long Term
    public Condition condition;
    public List<String> deliveryOptions; //deliveryOptions
    public int rangeType;
    public List<String> skuIds; //skuIds
    public String sellerId; //sellerId
    /**
     * Raw status code; readers go through getStatus to get the enum.
     */
    public int status;//promotion status

    public static class Condition implements Serializable {
        private String type;
        private int value;

        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }

    }


    public String getBudget() {
        // Pattern "#,##0.##" groups thousands and drops trailing zeros: 1234.567 gives "1,234.57",
        // 5 gives "5". Separators follow the default locale's symbols.
        DecimalFormat formatObj = new DecimalFormat("#,##0.##");//设置小数点后两位
        return formatObj.format(budget);
    }

    public FreeShippingStatus getStatus() {
        // The lookup runs again on every call, since no mapped value is cached.
        return FreeShippingStatus.getStatusByCode(status);
    }

}

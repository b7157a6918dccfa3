package com.global.seller.center.products_v2.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Summary of a seller's product issues, split into three optional sections mapped from the
 * hyphenated JSON keys.
 */
public class ProductOverview implements Serializable {
    @JSONField(name = "item-limitation")
    public ItemLimitation itemLimitation;

    @JSONField(name = "product-quality")
    public ProductQuality productQuality;

    @JSONField(name = "policy-violation")
    public PolicyViolation policyViolation;

    /**
     * True when at least one of the three sections was present in the parsed JSON.
     */
    public boolean isValid() {
        return productQuality != null || itemLimitation != null || policyViolation != null;
    }

    /**
     * Adds the quality and policy issue counts; item limitation is not counted. A missing section
     * counts as zero, so quality "3" with violation "2" gives 5, and quality "3" with no violation
     * gives 3.
     */
    public int getTotalIssueCount() {
        if (productQuality == null && policyViolation == null) {
            return 0;
        }
        if (productQuality == null) {
            return policyViolation.getIssueCount();
        }
        if (policyViolation == null) {
            return productQuality.getIssueCount();
        }
        return productQuality.getIssueCount() + policyViolation.getIssueCount();
    }

    public static class ProductQuality implements Serializable {
        public String count;
        public String actionType;

        /**
         * The count arrives as a string; null, empty or non-numeric text such as "abc" gives 0,
         * and a parse failure prints a stack trace.
         */
        public int getIssueCount() {
            if (TextUtils.isEmpty(count)) {
                return 0;
            }
            try {
                return Integer.parseInt(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public static class ItemLimitation implements Serializable {
        public  String href;
        public String l90UniqueBuyers;
        public String l30UniqueBuyers;
        public String l30SellingSPU;
        public String l90Orders;
        public String totalOrders;
        public String onlineProductCount;
        public String penaltyId;
        public String itemLimitCount;

        /**
         * True if any of six statistics fields is non-empty; href, onlineProductCount and
         * itemLimitCount are not checked.
         */
        public boolean hasMoreInfo() {
            return !TextUtils.isEmpty(penaltyId) || !TextUtils.isEmpty(totalOrders) || !TextUtils.isEmpty(l90Orders)
                    || !TextUtils.isEmpty(l90UniqueBuyers) || !TextUtils.isEmpty(l30SellingSPU) || !TextUtils.isEmpty(l30UniqueBuyers);
        }
    }

    public static class PolicyViolation implements Serializable {
        public String count;
        /**
         * Same parsing rule as ProductQuality: null, empty or unparsable counts give 0.
         */
        public int getIssueCount() {
            if (TextUtils.isEmpty(count)) {
                return 0;
            }
            try {
                return Integer.parseInt(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}

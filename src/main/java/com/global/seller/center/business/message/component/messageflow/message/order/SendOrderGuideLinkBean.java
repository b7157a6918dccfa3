/*
 * Serializable data classes describe an order with its amount, items, guide-link types, tracking
 * links and return links, all as public fields for JSON binding. Only Price carries logic. Under
 * the Indonesian or Vietnamese locale it trims whole amounts to integers and appends the currency
 * code; other locales use the preformatted string. isInteger supports the trimming.
 */
package com.global.seller.center.business.message.component.messageflow.message.order;

import app.locale2.CountryLocale;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SendOrderGuideLinkBean implements Serializable {

    /**
     * 订单状态.
     */
    public String status;
    /**
     * 买家 id.
     */
    public long buyerId;
    /**
     * 卖家id.
     */
    public long sellerId;
    /**
     * 订单类型
     */
    public String orderType;

    /**
     * 订单id.
     */
    public String id;
    /**
     * 创建时间戳.
     */
    public long gmtCreatedTime;
    /**
     * 订单金额
     */
    public Price orderAmount;

    /**
     * 订单引导链接类型.
     */
    public List<OrderGuideLinkType> orderGuideLinkTypeList;

    /**
     * 商品项
     */
    public List<OrderItem> orderItemList;

    /**
     * 物流信息
     */
    public List<OrderTrackingGuideLink> orderTrackingGuideLinkList;

    /**
     * 退货信息
     */
    public List<ReturnOrderGuideLink> returnOrderGuideLinkList;

    /**
     * 金额
     */
    public static class Price implements Serializable {

        /**
         * 金额
         */
        public String amount;

        /**
         * 货币化展示
         */
        public String amountFRMStr;


        /**
         * 货币化编码
         */
        public String currencyCode;

        /**
         * 简化的币种编码
         */
        public String currencyCodeSimple;

        // 印尼、越南：整数金额去掉小数部分
        public String getAmount() {
            // In these two locales, Double.valueOf throws for a null or non-numeric amount, and
            // OrderFloatingView catches this. Example: "15000.00" parses to 15000.0, which
            // isInteger accepts, so "15000" is returned. "15000.50" is returned unchanged.
            if (CountryLocale.isIndonesia() || CountryLocale.isVietnam()){
                Double amountDouble = Double.valueOf(amount);
                if (isInteger(amountDouble)) {
                    // This is reached only after isInteger has confirmed the value has no fraction
                    // and fits in an int.
                    return String.valueOf(amountDouble.intValue());
                }
            }
            return amount;
        }

        // 印尼、越南：金额 + 币种编码；其他：使用格式化字符串
        public String getAmountFRMStr() {
            if (CountryLocale.isVietnam() || CountryLocale.isIndonesia()) {
                // Example: amount "15000.00" with currencyCode "IDR" gives "15000 IDR", and
                // amountFRMStr is ignored. Other locales return amountFRMStr as it is, which may
                // be null.
                return getAmount() + " " + this.currencyCode;
            }
            return this.amountFRMStr;
        }
    }

    //是否为整数
    public static boolean isInteger(Number bd){
        // Compares the truncated int with the full value as decimals, so 15000 and 15000.0 match
        // despite their different scale. A value outside int range is clamped by intValue,
        // compares unequal, and counts as not an integer.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(bd.intValue()));
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(bd));
        return bigDecimal.compareTo(bigDecimal2) == 0;
    }

    /*
     * 订单引导链接类型
     */
    public static class OrderGuideLinkType implements Serializable {
        /**
         * 链接类型.
         */
        public String type;

        /**
         * 文案描述.
         */
        public String title;

        /**
         * 描述文案.
         */
        public String description;

        /**
         * 枚举值.
         */
        public String value;

        /**
         * 状态值.
         */
        public int status;

        /**
         * 预览图。
         */
        public String previewImg;

        /**
         * 是否被选中.
         */
        public transient boolean selected;

    }

    /**
     * 订单项
     */
    public static class OrderItem implements Serializable {

        public String orderId;

        public String productId;
        /**
         * 图片地址
         */
        public String imageUrl;
        /**
         * 商品名称
         */
        public String productName;


        /**
         * 数量
         */
        public int productCount;

        /**
         * SKU 信息
         */
        public String skuInfo;

        /**
         * 卖家自定义 SKU
         */
        public String sellerSKU;

        /**
         * 金额信息
         */
        public Price productPrice;

    }


    /**
     * 退货动作链接
     */
    public static class ReturnOrderGuideLink implements Serializable {
        /**
         * 退货子单
         */
        public OrderItem orderSubDTO;
        /**
         * 按钮文案
         */
        public String buttonText;

        /**
         * 卖家主账号 id
         */
        public String sellerMasterUserId;

        /**
         * 跳转链接
         */
        public String actionUrl;

        /**
         * 操作编码
         */
        public String actionCode;
    }

    /**
     * 物流动作链接
     */
    public static class OrderTrackingGuideLink implements Serializable {
        /**
         * 按钮文案
         */
        public String buttonText;

        public List<OrderItem> packageItemList;

        /**
         * 卖家主账号 id
         */
        public String sellerMasterUserId;

        /**
         * 跳转链接
         */
        public String actionUrl;

        /**
         * 操作编码
         */
        public String actionCode;
    }
}

/*
 * Holds one product or SKU row for campaign selection: identity, display fields, stock and price
 * as strings, historic price figures, edit results and error or hint texts. isSelected is the flag
 * the product adapter flips and counts.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;

public class ProductItemData implements Serializable {
    /**
     * Codes for the numeric status field; statusDisplay and statusDesc carry text separately.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_APPROVED = 2;
    public static final int STATUS_REJECT = 3;

    public boolean isEditing;//是否正在编辑
    /**
     * Set directly by the adapter's select-all, clear and row checkbox paths; the selected count
     * is derived from it.
     */
    public boolean isSelected;

    public String id;
    public String skuId;
    public String sellerId;
    public String itemId;
    public String sellerName;
    public String sellerSku;
    public String name;
    public String simpleSku;
    public String imgUrl;
    public String skuImg;
    public String skuName;
    /**
     * Stock and price values are strings, so they must be parsed before any arithmetic.
     */
    public String currentStock;
    public String channelStock;
    public String currentPrice;
    public String promotionPrice;
    public String discountDisplay;
    public int regionId;
    public String statusDisplay; // 状态
    public String lowestOnsitePrice7d;
    public String lowestOnsitePrice30d;
    public String lowestOnsitePrice60d;
    public String lowestOnsitePrice90d;
    public String avgOnsitePrice30d;
    public String avgOnsitePrice60d;
    public String avgOnsitePrice90d;
    public boolean isUpdateStockSuccess;
    public boolean isUpdatePriceSuccess;
    public String currency;
    public boolean hideStock;
    public String stockErrorTip;
    public String priceErrorTip;
    public String stockTips;//最小库存提示
    public String suggestPrice;
    public String priceTips;//建议价格提示
    public String sceneId;

    /**
     * Starts true, so the SKU id line stays hidden unless data sets it false.
     */
    public boolean hideSkuIdLine = true; // 默认隐藏skuId

    public int status;

    public String itemCategoryName;
    public String itemCategory;
    public String productType;
    public String statusDesc;
    public String topCategoryId; //顶层类目Id
    public String topCategoryName; //顶层类目名称
    public Boolean recommendProduct; //是否点金商品
    public String reason; //审核不通过原因

    public String rejectReason;//审核不通过原因
    private boolean coinOpen;
}

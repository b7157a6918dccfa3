/*
 * Product entry that extends ProductItemData with public id, main image URL, title, category,
 * price-range text and an integer inventory status.
 */
package com.global.seller.center.home.nsmd.dto;

import com.global.seller.center.home.campaign.dto.ProductItemData;

public class BoostProductItemDto extends ProductItemData {

    /**
     * 商品id
     */
    public String productId;
    /**
     * 商品主图
     */
    public  String mainImageUrl;
    /**
     * 商品名称
     */

    public String title;
    /**
     * 商品类目
     */
    public String categoryName;
    /**
     * 商品价格区间
     */
    public String intervalPrice;
    /**
     * 商品库存状态
     */

    public int inventoryStatus;
}

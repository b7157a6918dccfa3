/*
 * Serializable data holder that fastjson fills from the opportunity center model JSON. It holds a
 * root category name, three product lists (top, trending and opportunity) with their category ids
 * and counts, and the details of each product.
 */
package com.global.seller.center.home.widgets.opportunitycenter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class OpportunityCenterEntity implements Serializable {

    public String rootCateName;

    public List<ProductEntity> topCoffeeProductList;
    public long                topCoffeeCate2Id;
    public long                topCoffeeCate2Count;

    public List<ProductEntity> trendingProductList;

    public long   trendingCate2Id;
    /**
     * The widget shows this count in the trending description, rounded down to whole hundreds once
     * it reaches 100.
     */
    public long   trendingCate2Count;
    public String trendingCateName;

    public List<ProductEntity> opportunityProductList;

    public static class ProductEntity implements Serializable {

        public long     id;
        public int      catLevel;
        public long     catId;
        public String   title;
        public Date     createTime;
        public String   imgUrl;
        /**
         * The list adapter shows this value as a label only when it is positive.
         */
        public long     hotIndex;
        public int      type;
        public List<String> imgUrlList;

        public BigDecimal minPrice;
        public BigDecimal maxPrice;
        public double     indexChange;

        public List<String> tagList;  // 商品标签

        public boolean picked;
    }
}

/*
 * Request body for a paged product list with an optional filter, tab, paging and sort settings,
 * each left null unless set.
 */
package com.global.seller.center.products.beans.req;

import androidx.annotation.Keep;

/**
 * @description 商品列表请求BODY
 */
@Keep
public class ProductReq {

    public Filter filter;

    public String tab;

    public Pagination pagination;

    public Table table;


    /**
     * Immutable once built, since both values are set only through the constructor.
     */
    public static class Pagination {
        public final int current;
        public final int pageSize;

        public Pagination (int current, int pageSize) {
            this.current = current;
            this.pageSize = pageSize;
        }
    }

    public static class Filter {
        public String topCategoryId;
        public String productId; // 商品主ID
        public String sellerSku; // 商品副ID
        public String shopSku; // 店铺内部标识
        public String title; // 关键字
        public String outOfStock; // 售罄商品
    }

    /**
     * Sort field name and sort value, both free-form strings.
     */
    public static class Table {
        public String sortKey;
        public String sortValue;
    }
}

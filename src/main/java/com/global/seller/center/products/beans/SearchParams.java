/*
 * Immutable search request that pairs a search type, one of the TYPE_ constants, with its keyword.
 */
package com.global.seller.center.products.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchParams {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_NAME = 0;
    public static final int TYPE_ID = 1;
    public static final int TYPE_SELLER_SKU = 2;
    public static final int TYPE_SHOP_SKU = 3;
    /**
     * Held as a plain int, so any value is accepted and no range check is made.
     */
    public final int searchType;
    public final String keyword;

    /**
     * Copies both fields from params, which must not be null.
     */
    public SearchParams(SearchParams params) {
        this(params.searchType, params.keyword);
    }

    public SearchParams(int searchType, String keyword) {
        this.searchType = searchType;
        this.keyword = keyword;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
    }
}

package com.global.seller.center.products_v2.bean;

import java.io.Serializable;

/**
 * Where a product list page stands: whether more follow, and the arguments of the next page.
 */
public class Pagination implements Serializable {

    public boolean hasMore;
    public NextPageArgs nextPageArgs;

    public static class NextPageArgs implements Serializable {
        public int page_index;
        public int page_size;
    }
}

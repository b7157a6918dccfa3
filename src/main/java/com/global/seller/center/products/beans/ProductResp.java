/*
 * One page of the product list: the current tab, a table of Product rows and the pagination data.
 * Its accessors treat a missing pagination as no next page, and a missing table as an empty page.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ProductResp {

    public String currentTab;
    public Pagination pagination;
    public Table table;

    /**
     * Returns null when pagination is absent.
     */
    public Pagination.NextPageArgs getNextPageArgs() {
        return pagination == null ? null : pagination.nextPageArgs;
    }

    public boolean hasMore() {
        return pagination == null ? false : pagination.hasMore;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Counts the rows and reports 0 when table or its dataSource is missing; isEmpty relies on
     * this.
     */
    public int size() {
        return table == null || table.dataSource == null ? 0 : table.dataSource.size();
    }

    public static class Table {
        public List<Product> dataSource;
    }

    public static class Pagination {
        public boolean hasMore;
        public boolean isEmptyList;
        public NextPageArgs nextPageArgs;

        public static class NextPageArgs {
            public NextPageArgs() {
            }

            public NextPageArgs(int pageIndex, int pageSize) {
                this.pageIndex = pageIndex;
                this.pageSize = pageSize;
            }
            /**
             * Gson maps these fields to the page_index and page_size JSON keys.
             */
            @SerializedName("page_index")
            public int pageIndex;
            @SerializedName("page_size")
            public int pageSize;

        }
    }
}

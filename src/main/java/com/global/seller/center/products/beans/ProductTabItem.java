package com.global.seller.center.products.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of the product list as the server describes it: its name (the key), the text shown, the
 * count, the list request's parameters (JSON), its sub-tabs, filters and sorts.
 */
public class ProductTabItem implements Serializable {

    public String name;
    public String content;
    public int count;
    public String params;
    public List<ProductTabItem> subTab;
    public List<FilterItem> filterTab;
    public List<SortItem> newSorts;

    /** One way to sort a tab: its name, the text shown and its request parameters (JSON). */
    public static class SortItem implements Serializable {
        public String name;
        public String content;
        public String params;
    }
}

package com.global.seller.center.products.qc.bean;

import java.io.Serializable;

/**
 * get query response include sort and statusFilter
 */
public class QueryBean implements Serializable {

    /**
     * Either field may be null; QCConditionsLayout.init then hides that control.
     */
    public SortBean sortBy;
    public StatusFilterBean statusFilter;
}

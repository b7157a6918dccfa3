/*
 * Holds one page of a return's history as a plain bean, with the entries and their paging each set
 * and read whole through an accessor pair.
 */
package com.global.seller.center.order.returned.bean.history;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a return's communication history.
 */
public class HistoryResult implements Serializable {

    private List<HistoryInfo> list;
    /**
     * This is the same-package PageInfo, with currentPageNo and total, not the list package's
     * class of the same name.
     */
    private PageInfo pagination;

    public List<HistoryInfo> getList() {
        return list;
    }

    public void setList(List<HistoryInfo> list) {
        this.list = list;
    }

    public PageInfo getPagination() {
        return pagination;
    }

    public void setPagination(PageInfo pagination) {
        this.pagination = pagination;
    }
}

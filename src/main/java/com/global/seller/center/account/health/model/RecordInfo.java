/*
 * Holds one page of violation records in datas, along with two counters, current and totalCount.
 * The counters are ints that read zero when never set, and datas is null until set.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the account's violation records.
 */
public class RecordInfo implements Serializable {

    private int current;
    private int totalCount;
    private List<RecordItem> datas;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RecordItem> getDatas() {
        return datas;
    }

    public void setDatas(List<RecordItem> datas) {
        this.datas = datas;
    }
}

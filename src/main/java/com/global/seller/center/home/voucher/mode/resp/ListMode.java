/*
 * One page of results with counters that tell whether further pages remain.
 */
package com.global.seller.center.home.voucher.mode.resp;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListMode<T> {

    public int pageNo;//页码
    public int pageSize;//每页的数量
    public long totalCount;//总记录数

    public List<T> dataList;

    public boolean hasMore() {
        // The long cast avoids int overflow; pageNo 2, pageSize 20 and totalCount 45 give 40 < 45,
        // so true.
        return !isEmpty() && (long) pageNo * pageSize < totalCount;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        return dataList == null ? 0 : dataList.size();
    }
}

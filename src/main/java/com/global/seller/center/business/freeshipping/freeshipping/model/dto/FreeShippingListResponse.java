package com.global.seller.center.business.freeshipping.freeshipping.model.dto;

import com.global.seller.center.business.freeshipping.dto.FreeShippingItemData;

import java.io.Serializable;
import java.util.List;

/**
 * One page of promotions plus the paging counters the server reports.
 */
public class FreeShippingListResponse implements Serializable {

    public List<FreeShippingItemData> dataList;
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int totalPage;
}

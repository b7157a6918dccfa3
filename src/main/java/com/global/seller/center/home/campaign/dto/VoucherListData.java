/*
 * One page of vouchers with paging counters and the page's item list.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;
import java.util.List;

public class VoucherListData implements Serializable {

    public int currentPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public List<VoucherItemDto> listData;

}

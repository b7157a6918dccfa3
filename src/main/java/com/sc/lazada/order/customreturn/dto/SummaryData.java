/*
 * One summary tile parsed by fastjson from the summary response's data array, with a selected
 * flag.
 */
package com.sc.lazada.order.customreturn.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class SummaryData extends BaseListData {

    public int sellerStatusCode;

    public String itemName;

    public String value;

    public String tips;

    public boolean selected;
}

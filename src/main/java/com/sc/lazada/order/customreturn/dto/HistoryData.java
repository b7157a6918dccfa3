/*
 * One entry of a return's status history, parsed from the statusHistory array.
 */
package com.sc.lazada.order.customreturn.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class HistoryData extends BaseListData {

    public long timestamp;

    public String dateStr;

    public String status;
}

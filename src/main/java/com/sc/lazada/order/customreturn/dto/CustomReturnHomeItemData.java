/*
 * Carries one row of the returns home list, holding summary tiles, a return order, a time filter
 * and a view type.
 */
package com.sc.lazada.order.customreturn.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;
import com.global.seller.center.middleware.ui.view.dto.TimePeriodEmun;

import java.util.List;

public class CustomReturnHomeItemData extends BaseListData {

    public List<SummaryData> summaryData;

    public ReturnOrderItemData returnOrderData;

    /**
     * Defaults to TIME_ALL, and viewType defaults to 3.
     */
    public TimePeriodEmun currentTime = TimePeriodEmun.TIME_ALL;

    public int viewType = 3;
}

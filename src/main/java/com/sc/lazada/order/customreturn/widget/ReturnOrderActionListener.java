package com.sc.lazada.order.customreturn.widget;

import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;

/**
 * Receives the single line whose view-return-activity button was tapped, not the whole return
 * order.
 */
public interface ReturnOrderActionListener {

    /**
     * click view return activity button
     *
     * @param dataObj
     */
    void clickViewReturnActivity(ReturnOrderItemData.ReturnOrderInfo dataObj);
}

/*
 * Callback for taps on a summary card's tip icon, passing that card's data.
 */
package com.sc.lazada.order.customreturn.adapter;

import com.sc.lazada.order.customreturn.dto.SummaryData;

public interface SummaryActionListener {
    void clickTip(SummaryData summaryData);
}

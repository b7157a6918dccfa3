/*
 * Declares three callbacks with no results; the last one receives an order number as text.
 */
package com.global.seller.center.business.wallet.finance.utils;

public interface DarazNewFinanceDetailActionListener {
    void loadMore();

    void backTop();

    void IntentToOrderDetail(String orderNumber);
}

/*
 * Callback that receives freshly loaded order data for the order list.
 */
package com.sc.lazada.order.list;

import com.sc.lazada.order.protocol.OrderData;

public interface IOrderRefreshCallback {
    void orderListRefresh(OrderData orderData);
}

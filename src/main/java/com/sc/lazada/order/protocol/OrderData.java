package com.sc.lazada.order.protocol;

import java.io.Serializable;
/**
 * A page of orders.
 */
public class OrderData implements Serializable {
}

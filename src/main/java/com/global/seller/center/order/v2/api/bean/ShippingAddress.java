package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;

/**
 * The shipping address of an order, as the order API sends it.
 */
public class ShippingAddress implements Serializable {
}

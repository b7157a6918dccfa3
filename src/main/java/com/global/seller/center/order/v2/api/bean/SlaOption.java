package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;

/**
 * One shipping-service option of an order item, as the order API sends it.
 */
public class SlaOption implements Serializable {
}

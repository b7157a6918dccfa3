/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.global.seller.center.order.v2;

public class OrderV2Stub {
}

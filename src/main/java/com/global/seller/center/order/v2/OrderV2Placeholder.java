/*
 * Declares an empty final class that cannot be subclassed and holds nothing.
 */
package com.global.seller.center.order.v2;

public final class OrderV2Placeholder {}

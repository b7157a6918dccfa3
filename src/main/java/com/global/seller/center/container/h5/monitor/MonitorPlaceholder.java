/*
 * Declares an empty public class in the monitor package, with no fields or methods.
 */
package com.global.seller.center.container.h5.monitor;

public class MonitorPlaceholder {
}

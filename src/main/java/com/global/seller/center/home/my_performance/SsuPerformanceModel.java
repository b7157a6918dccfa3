/*
 * Serializable holder for four seller performance figures, each kept as a plain string.
 */
package com.global.seller.center.home.my_performance;

import java.io.Serializable;

public class SsuPerformanceModel implements Serializable {
    public String chatResponseRate;
    public String outOfStockRate;
    public String returnRate;
    public String shippedOnTime;
}

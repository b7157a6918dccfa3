package com.zalnotra.live.anchor.model;

/**
 * A product's flash sale: whether it has started (and when it starts, in epoch milliseconds), and
 * its stock: total, sold, whether some is left and whether it is almost gone.
 */
public class FlashSaleInfo {

    public boolean isActivityStart;

    public long activityStartTime;

    public int itemTotalStock;

    public int itemSoldCnt;

    public boolean itemHaveStock;

    public boolean almostSoldOut;
}

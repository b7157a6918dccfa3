package com.zalnotra.live.anchor.model;

/** A product shown or sold in a live room. */
public class ProductItem {

    public long auctionId;

    public String title;

    public String discountPriceFormatted;

    public FlashSaleInfo flashSaleInfo;
}

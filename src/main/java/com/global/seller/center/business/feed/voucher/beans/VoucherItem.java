package com.global.seller.center.business.feed.voucher.beans;

import java.io.Serializable;

/**
 * One voucher of the feed voucher list, filled from the list API's JSON. Serializable so it can be
 * passed in the "voucher" intent extra.
 */
public class VoucherItem implements Serializable {
    public long voucherId;
    public String voucherName;
    public String voucherMoney;
    public String voucherCurrency;
    public String voucherHint;
    public String voucherValidDate;
    /** Comma-separated ids of the items the voucher applies to. */
    public String itemIdList;
    /** 0 when every buyer can use the voucher. */
    public int followersOnly;
    public boolean selected;
}

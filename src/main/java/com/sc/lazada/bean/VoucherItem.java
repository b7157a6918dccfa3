package com.sc.lazada.bean;

import java.io.Serializable;

/**
 * One voucher of the store, as listed for selection; serializable so selected ones can travel in an Intent extra.
 */
public class VoucherItem implements Serializable {

    public boolean selected;

    public String voucherName;

    public String title;

    public String formatDiscountAmount;

    public String formatEndTime;
}

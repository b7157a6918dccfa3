package com.global.seller.center.smartcem.beans;

import java.io.Serializable;

/**
 * The voucher message previewed before it is sent, as the preview API returns it.
 */
public class VoucherBean implements Serializable {
    public String voucherMsgContent;
    public String shopIconUrl;
    public String voucherImageUrl;
    public String amountSymbol;
    public String voucherAmount;
    public String voucherTitle;
    public long voucherEffectiveTime;
    public long voucherExpireTime;
    public String voucherStepTitle;
    public String voucherStepContent;
}

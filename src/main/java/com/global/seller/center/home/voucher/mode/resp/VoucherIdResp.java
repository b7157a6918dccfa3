/*
 * Single-field holder whose promotionId stays 0 unless the parsed response sets it.
 */
package com.global.seller.center.home.voucher.mode.resp;

/**
 * 创建代金券获取id
 *
 */
public class VoucherIdResp
{
    public long promotionId;
}

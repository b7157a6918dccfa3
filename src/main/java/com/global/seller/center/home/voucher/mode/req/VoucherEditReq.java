/*
 * Parameters for editing one existing voucher: the id goes to VoucherIdReq, and the type fields
 * are copied from a VoucherDetail once, at construction.
 */
package com.global.seller.center.home.voucher.mode.req;

import androidx.annotation.NonNull;

import com.global.seller.center.home.voucher.mode.resp.VoucherDetail;

import java.util.Map;

public class VoucherEditReq extends VoucherIdReq
{
    public int usageLimit;

    @NonNull
    private final String voucherType;
    private final int discountType;
    private final int channelType;

    /**
     * detail must be non-null, and later changes to its type fields are not reflected here.
     */
    public VoucherEditReq(VoucherDetail detail)
    {
        super(detail.promotionId);

        voucherType = detail.voucherType;
        discountType = detail.discountType;
        channelType = detail.channelType;
    }

    @NonNull
    @Override
    public Map<String, String> getParams()
    {
        Map<String, String> params = super.getParams();

        params.put("voucherType", voucherType);
        params.put("discountType", String.valueOf(discountType));
        params.put("channelType", String.valueOf(channelType));
        // usageLimit is always sent, and if it is never set it goes as "0".
        params.put("usageLimit", String.valueOf(usageLimit));

        return params;
    }
}

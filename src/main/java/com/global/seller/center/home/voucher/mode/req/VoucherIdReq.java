/*
 * Builds the one-entry parameter map for a request about a single voucher.
 */
package com.global.seller.center.home.voucher.mode.req;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A request about one voucher, named by its promotion id.
 */
public class VoucherIdReq implements Request
{
    private final long promotionId;

    public VoucherIdReq(long promotionId)
    {
        this.promotionId = promotionId;
    }

    @NonNull
    @Override
    public Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<>();
        // The id is sent as decimal text, e.g. 12345L becomes "12345"; a new map is built on each
        // call.
        params.put("promotionId", String.valueOf(promotionId));
        return params;
    }
}

/*
 * Builds the parameters for an edit that applies to all items, adding an optional promotion id and
 * a SKU list on top of the map from the superclass.
 */
package com.global.seller.center.home.voucher.mode.req;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.home.voucher.mode.BaseVoucher;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class VoucherAllEditReq extends BaseVoucher implements Request
{

    @Nullable
    private final Long promotionId;
    public List<String> skuIds;

    public VoucherAllEditReq()
    {
        this(null);
    }

    @Override
    @NonNull
    public Map<String, String> getParams()
    {
        Map<String, String> params = super.getParams();

        // Each key is left out when its value is null, so the no-arg constructor yields no
        // promotionId entry.
        if (promotionId != null)
        {
            params.put("promotionId", promotionId.toString());
        }

        if (skuIds != null)
        {
            // fastjson turns the list into one JSON array string, so ids a and b become the single
            // value ["a","b"].
            params.put("skuIds", JSON.toJSONString(skuIds));
        }

        return params;
    }

    public VoucherAllEditReq(@Nullable Long promotionId)
    {
        this.promotionId = promotionId;
    }
}

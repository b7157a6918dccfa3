/*
 * Fetches the seller's package discount details in one call without parameters. It hands a parsed
 * PackageDiscountDto, or null with an error message, to a DiscountListener.
 */
package com.global.seller.center.home.nsmd.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.nsmd.dto.PackageDiscountDto;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

public class PackageDiscountModel {
    // 查询package discount详细信息
    public static final String API_DISCOUNT = "mtop.daraz.merchant.growth.challenge.use.rewards.pd";

    public interface DiscountListener {
        void obtainDiscount(boolean isSuccess, PackageDiscountDto data, String errorMsg);
    }

    public void obtainDiscountList(DiscountListener listener) {
        NetUtil.postDefaultMap(API_DISCOUNT, null, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (listener != null) {
                    listener.obtainDiscount(false, null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // A missing or non-object data field is reported as failure with the transport's
                // errorMsg. The early return keeps the parse below from running on a null object.
                if (data == null || data.optJSONObject("data") == null) {
                    if (listener != null) {
                        listener.obtainDiscount(false, null, errorMsg);
                    }
                    return;
                }

                // The data object is mapped onto PackageDiscountDto through its string form, and
                // the result is reported as success.
                PackageDiscountDto dto = JSON.parseObject(data.optJSONObject("data").toString(), PackageDiscountDto.class);
                if (listener != null) {
                    listener.obtainDiscount(true, dto, "");
                }
            }
        });
    }
}

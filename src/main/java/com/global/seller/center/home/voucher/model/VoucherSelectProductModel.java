/*
 * A subclass that inherits product-list loading from FreeShippingSelectProductModel unchanged,
 * because its requestProductList override only forwards every argument to the superclass.
 */
package com.global.seller.center.home.voucher.model;

import androidx.annotation.Keep;

import com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingSelectProductModel;

@Keep
public class VoucherSelectProductModel extends FreeShippingSelectProductModel {
    @Override
    public void requestProductList(String searchKey, int pageNum, int pageSize, boolean isLoadMore) {
        super.requestProductList(searchKey, pageNum, pageSize, isLoadMore);
    }
}

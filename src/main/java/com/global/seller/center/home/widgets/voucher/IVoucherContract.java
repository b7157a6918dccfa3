/*
 * The presenter creates a voucher from post data and takes success (a flexi-combo flag and JSON)
 * or an error message; the view gets both outcomes and VoucherEntity updates.
 */
package com.global.seller.center.home.widgets.voucher;

import org.json.JSONObject;

public interface IVoucherContract {

    interface View<T> {

        void createVoucherFailed(String errorMsg);

        void createVoucherSuccess(boolean isFlexiCombo);

        void updateView(VoucherEntity entity);
    }

    interface Presenter {

        void createVoucher(String postData);

        void createVoucherFailed(String errorMsg);

        void createVoucherSuccess(boolean isFlexiCombo, JSONObject data);
    }
}


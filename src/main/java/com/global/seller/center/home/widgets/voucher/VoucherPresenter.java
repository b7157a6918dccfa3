/*
 * Links the voucher card to VoucherModel. It forwards create requests to the model and turns the
 * model's raw responses into a success or failure call on the view.
 */
package com.global.seller.center.home.widgets.voucher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

import org.json.JSONObject;

public class VoucherPresenter extends ApiPresenter implements IVoucherContract.Presenter {

    public IVoucherContract.View<VoucherEntity> view;
    public VoucherModel model2;

    public VoucherPresenter(IVoucherContract.View<VoucherEntity> view) {
        this.view = view;
        model2 = new VoucherModel(this);
    }

    @Override
    public void createVoucher(String postData) {
        model2.createVoucher(postData);
    }

    @Override
    public void createVoucherFailed(String errorMsg) {
        view.createVoucherFailed(errorMsg);
    }

    /**
     * Reads success, falling back to result when success is missing or empty. Only a value that
     * Boolean.parseBoolean accepts as "true", in any letter case, counts as success, so a response
     * with neither field reports failure with the error field, which may be null.
     */
    @Override
    public void createVoucherSuccess(boolean isFlexiCombo, JSONObject data) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.toString());
        String success = jsonObject.getString("success");
        if (TextUtils.isEmpty(success)) {
            success = jsonObject.getString("result");
        }
        String errorMsg = jsonObject.getString("error");

        if (Boolean.parseBoolean(success)) {
            view.createVoucherSuccess(isFlexiCombo);
        } else {
            view.createVoucherFailed(errorMsg);
        }
    }

}

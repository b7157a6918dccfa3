/*
 * Requests the recommended voucher template and passes the result to the view, logging success or
 * failure through VoucherTracker first. The request's subscription is handed to the inherited
 * disposables through addToComposite, tying it to the lifecycle owner. Each call starts a new
 * request.
 */
package com.global.seller.center.home.voucher.presenter;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.global.seller.center.home.voucher.mode.resp.VoucherTemplateResp;
import com.global.seller.center.middleware.net.mtop.gson.AbsCommonModelGsonMtopListener;

import seller.app.module.core.business.voucher.api.VoucherApi;
import seller.app.module.core.business.voucher.track.VoucherTracker;
import d.j.b.f_2;

public class VoucherActivityPresenter extends BaseLifecyclePresenter {
    private final IView view;
    private final VoucherApi api;
    public VoucherActivityPresenter(LifecycleOwner lifecycleOwner, IView view) {
        super(lifecycleOwner);
        this.view = view;
        api = VoucherApi.getInstance();
    }

    public void loadRecommendTemplate() {
        api.queryRecommendTemplate(new AbsCommonModelGsonMtopListener<VoucherTemplateResp>() {
            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errPayload) {
                VoucherTracker.trackActivityError("loadRecommend", retCode, retMsg);
                view.getVoucherTemplateError(retMsg);
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable VoucherTemplateResp data) {
                VoucherTracker.trackActivitySuccess("loadRecommend");
                // A success without a body is reported through the error callback with a null
                // message, so the view never receives a null template.
                if (data != null) {
                    view.getVoucherTemplateSuccess(data);
                } else {
                    view.getVoucherTemplateError(null);
                }
            }
        }).addToComposite(disposables);
    }

    public interface IView {
        void getVoucherTemplateSuccess(VoucherTemplateResp resp);

        void getVoucherTemplateError(String msg);
    }
}

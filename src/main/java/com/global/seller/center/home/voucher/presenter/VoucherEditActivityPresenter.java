/*
 * Loads a voucher configuration together with an optional voucher detail, and sends add and update
 * requests built from VoucherDetail objects. loadEditData sizes a shared Response array to the
 * number of results needed, and each callback fills its slot and calls notifyIfAllLoaded. The view
 * is therefore told only once every slot is filled, whichever request finishes last. Each request
 * is logged through VoucherTracker and attached to the inherited disposables.
 */
package com.global.seller.center.home.voucher.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.global.seller.center.home.voucher.mode.req.VoucherAllEditReq;
import com.global.seller.center.home.voucher.mode.req.VoucherIdReq;
import com.global.seller.center.home.voucher.mode.resp.Response;
import com.global.seller.center.home.voucher.mode.resp.VoucherConfig;
import com.global.seller.center.home.voucher.mode.resp.VoucherDetail;
import com.global.seller.center.home.voucher.mode.resp.VoucherIdResp;
import com.global.seller.center.home.voucher.mode.resp.VoucherTemplate;
import com.global.seller.center.middleware.net.mtop.gson.AbsCommonModelGsonMtopListener;
import com.global.seller.center.middleware.net.mtop.model.SuccessModel;

import seller.app.module.core.business.voucher.api.VoucherApi;
import seller.app.module.core.business.voucher.track.VoucherTracker;
import d.j.b.f_2;

import java.util.Calendar;

public class VoucherEditActivityPresenter extends BaseLifecyclePresenter {
    private final IView view;
    private final VoucherApi api;
    public VoucherEditActivityPresenter(LifecycleOwner lifecycleOwner, IView view) {
        super(lifecycleOwner);
        this.view = view;
        api = VoucherApi.getInstance();
    }

    /**
     * Returns while any slot is still null. Slot 0 always holds the config and slot 1 the detail,
     * and a one-slot array yields a null detail for the view.
     */
    @SuppressWarnings("unchecked")
    private void notifyIfAllLoaded(final Response<?>[] responses) {
        for (Response<?> response : responses) {
            if (response == null) {
                return;
            }
        }

        view.getVoucherAndConfigResponse(
                (Response<VoucherConfig>) responses[0],
                responses.length == 2 ? ((Response<VoucherDetail>) responses[1]) : null
        );
    }

    public void createVoucher(VoucherDetail detail) {
        VoucherAllEditReq req = new VoucherAllEditReq();
        req.copyFrom(detail);

        // Collectable vouchers are sent without a voucher code, and other vouchers without a
        // teasing start time. Likewise, the maximum discount is kept only for percentage vouchers.
        if (req.isCollectable()) {
            req.voucherCode = null;
        } else {
            req.setTeasingStartTimeLong(null);
        }

        if (!req.isPercentage()) {
            req.maxDiscountAmount = null;
        }

        // SKU ids are taken from the detail only when the request applies to specific SKUs.
        if (req.isApplyToSku()) {
            req.skuIds = detail.skuIds;
        }
        api.addVoucher(req, new AbsCommonModelGsonMtopListener<VoucherIdResp>() {
            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errPayload) {
                VoucherTracker.trackEditError("addVoucherRequest", retCode, retMsg);
                view.createVoucherError(retMsg);
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable VoucherIdResp data) {
                VoucherTracker.trackEditSuccess("addVoucherRequest");
                if (data == null) {
                    view.createVoucherError(retMsg);
                } else {
                    // A success without a body is still reported as an error. Otherwise the view
                    // receives the request's voucher type.
                    view.createVoucherSuccess(req.voucherType);
                }
            }
        }).addToComposite(disposables);
    }

    /**
     * The request keeps the original promotionId. When the original allows full editing, only the
     * validity period, usage limit, apply-to scope and SKU ids come from newDetail.
     */
    public void updateVoucher(VoucherDetail oriDetail, VoucherDetail newDetail) {
        final VoucherAllEditReq req = new VoucherAllEditReq(oriDetail.promotionId);
        if (oriDetail.isCanEditAll()) {
            req.copyFrom(oriDetail);

            req.setValidFromTimeLong(newDetail.getValidFromTimeLong());
            req.setValidToTimeLong(newDetail.getValidToTimeLong());
            req.usageLimit = newDetail.usageLimit;
            req.applyTo = newDetail.applyTo;
            req.skuIds = newDetail.skuIds;
        } else {
            // In the restricted case only the usage limit comes from newDetail; the SKU ids stay
            // those of the original.
            req.copyFrom(oriDetail);

            req.usageLimit = newDetail.usageLimit;
            req.skuIds = oriDetail.skuIds;
        }

        api.updateVoucher(req, new AbsCommonModelGsonMtopListener<SuccessModel>() {
            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errPayload) {
                VoucherTracker.trackEditError("updateVoucherRequest", retCode, retMsg);
                view.editVoucherError(retMsg);
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable SuccessModel data) {
                VoucherTracker.trackEditSuccess("updateVoucherRequest");
                // The update succeeds only when the body is present and its success flag is true.
                // The original promotionId is what gets reported.
                if (data != null && data.success) {
                    view.editVoucherSuccess(oriDetail.promotionId);
                } else {
                    view.editVoucherError(retMsg);
                }
            }
        }).addToComposite(disposables);
    }

    /**
     * Has three cases. Given an id and no template, it fetches the detail into slot 1. Given a
     * template, it fills slot 1 at once without a request. With neither, only the config is
     * awaited. The config is requested in every case.
     */
    public void loadEditData(Long promotionId, VoucherTemplate recommendTemplate) {
        final Response<?>[] responses;
        if (recommendTemplate == null && promotionId != null) {
            responses = new Response[2];
            api.queryDetail(new VoucherIdReq(promotionId), new AbsCommonModelGsonMtopListener<VoucherDetail>() {
                @Override
                public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errPayload) {
                    VoucherTracker.trackEditError("loadDetail", retCode, retMsg);
                    responses[1] = Response.error(isSystem, retCode, retMsg);
                    notifyIfAllLoaded(responses);
                }

                @Override
                public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable VoucherDetail data) {
                    VoucherTracker.trackEditSuccess("loadDetail");
                    if (data == null) {
                        responses[1] = Response.error(retCode, retMsg);
                    } else {
                        responses[1] = Response.success(retCode, retMsg, data);
                    }
                    notifyIfAllLoaded(responses);
                }
            }).addToComposite(disposables);
        } else if (recommendTemplate != null) {
            responses = new Response[2];
            long nowTime = System.currentTimeMillis();
            // The template passed in is changed in place. Missing times are filled from the
            // current time before it is passed on.
            if (recommendTemplate.getTeasingStartTimeLong() == null) {
                recommendTemplate.setTeasingStartTimeLong(nowTime);
            }

            // 自主创建的时间默认为（今天，今天+6天）
            if (recommendTemplate.getValidFromTimeLong() == 0) {
                recommendTemplate.setValidFromTimeLong(nowTime);
            }
            if (recommendTemplate.getValidToTimeLong() == 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(recommendTemplate.getValidFromTimeLong());
                // The end defaults to six days after the start at the same time of day, so a start
                // of day D at 10:00 gives an end of day D+6 at 10:00.
                calendar.add(Calendar.DATE, 6);
                recommendTemplate.setValidToTimeLong(calendar.getTimeInMillis());
            }

            // The template is stored as a successful detail response with empty codes, so only the
            // config request remains pending.
            responses[1] = Response.success("", "", recommendTemplate);
        } else {
            // With no id and no template, the view gets the config and a null detail.
            responses = new Response[1];
        }


        api.queryConfig(new AbsCommonModelGsonMtopListener<VoucherConfig>() {
            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errPayload) {
                VoucherTracker.trackEditError("loadConfig", retCode, retMsg);
                responses[0] = Response.error(isSystem, retCode, retMsg);
                notifyIfAllLoaded(responses);
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable VoucherConfig data) {
                VoucherTracker.trackEditSuccess("loadConfig");
                if (data == null) {
                    responses[0] = Response.error(retCode, retMsg);
                } else {
                    responses[0] = Response.success(retCode, retMsg, data);
                }
                notifyIfAllLoaded(responses);
            }
        }).addToComposite(disposables);
    }

    public interface IView {

        void getVoucherAndConfigResponse(@NonNull Response<VoucherConfig> config, @Nullable Response<VoucherDetail> voucherDetail);

        void createVoucherError(String msg);

        void editVoucherError(String msg);

        void createVoucherSuccess(String voucherType);

        void editVoucherSuccess(long promotionId);
    }
}

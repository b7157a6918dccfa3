/*
 * Voucher panel that reads an extra tag from the fragment arguments and passes it to its
 * presenter, together with the session's seller id and the chat user id.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import android.os.Bundle;

import com.global.seller.center.business.message.component.messagepanel.dxextend.presenter.VoucherPresenter;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import service.ServiceLocator;

public class IMExtendToolVoucherFragment extends ImExtendToolDxFragment<VoucherPresenter> {

    public String cemTag;

    @Override
    public void initData() {
        // The super call sets userId first; cemTag stays null when the argument is absent, and the
        // presenter then receives null.
        super.initData();

        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("dx_extend_params_cemtag")) {
            this.cemTag = bundle.getString("dx_extend_params_cemtag");
        }
    }

    @Override
    public VoucherPresenter createPresenter() {
        // The base onViewCreated calls initData before this method, so cemTag has already been
        // read.
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        VoucherPresenter presenter = new VoucherPresenter(this, sessionService.getSellerId(), userId, cemTag);
        return presenter;
    }

    @Override
    public String getItemType() {
        return "im_voucher_list_item";
    }
}

/*
 * Product panel that keeps all list, search and paging behaviour of the base fragment and only
 * supplies its presenter and item type.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import com.global.seller.center.business.message.component.messagepanel.dxextend.presenter.IMExtendToolProductPresenter;

public class IMExtendToolProductFragment extends ImExtendToolDxFragment<IMExtendToolProductPresenter> {

    @Override
    public IMExtendToolProductPresenter createPresenter() {
        // userId is already set here, because the base onViewCreated runs initData before
        // createPresenter.
        IMExtendToolProductPresenter presenter = new IMExtendToolProductPresenter(this, this.userId);
        return presenter;
    }

    @Override
    public String getItemType() {
        return "im_send_product_item";
    }
}

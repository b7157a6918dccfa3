/*
 * Contract a presenter of the free-shipping tabs implements; FreeShippingBaseFragment calls
 * setCurrentFragment when a tab becomes visible, and hands it to the adapter.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import androidx.fragment.app.Fragment;

import shared.infra.app.common.module.freeshipping.model.ShippingOrder;

public interface IContracts {

    /**
     * 更改到开通或者未开通界面
     */
    void updateActiveStatus(ShippingOrder data);


    /**
     * 更新当前tab界面dataset
     */
    void updateCurrentFragment(ShippingOrder data);

    /**
     * 通知所有tab更新数据
     */
    void updateAllFragment();

    void setCurrentFragment(Fragment currentFragment);

}

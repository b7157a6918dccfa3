package com.global.seller.center.business.freeshipping.freeshipping;

import androidx.fragment.app.Fragment;

import lib.seller.app.core.business.freeshipping.model.FreeShippingItem;

/**
 * The tab fragments and their adapter call back through this. A fragment calls setCurrentFragment
 * when it becomes visible.
 */
public interface IContracts {

    /**
     * 更改到开通或者未开通界面
     */
    void updateActiveStatus(FreeShippingItem data);


    /**
     * 更新当前tab界面dataset
     */
    void updateCurrentFragment(FreeShippingItem data);

    /**
     * 通知所有tab更新数据
     */
    void updateAllFragment();

    void setCurrentFragment(Fragment currentFragment);

}

/*
 * ARouter provider contract exposing one no-argument call, gotoProductPage, returning nothing.
 */
package com.global.seller.center.foundation.router.service.product;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IProductPageService extends IProvider {
    void gotoProductPage();
}

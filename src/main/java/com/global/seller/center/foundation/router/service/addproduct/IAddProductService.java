/*
 * ARouter provider contract exposing one no-argument call, gotoProductPage, returning nothing.
 */
package com.global.seller.center.foundation.router.service.addproduct;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAddProductService extends IProvider {
    void gotoProductPage();
}

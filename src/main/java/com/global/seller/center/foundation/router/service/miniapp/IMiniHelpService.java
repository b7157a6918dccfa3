/*
 * ARouter provider contract exposing one no-argument call, initWindVane, returning nothing.
 */
package com.global.seller.center.foundation.router.service.miniapp;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMiniHelpService extends IProvider {

    void initWindVane();
}

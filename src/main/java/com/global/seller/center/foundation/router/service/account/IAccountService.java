/*
 * ARouter provider contract exposing one no-argument call, registerNewAccount.
 */
package com.global.seller.center.foundation.router.service.account;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountService extends IProvider {
    void registerNewAccount();
}

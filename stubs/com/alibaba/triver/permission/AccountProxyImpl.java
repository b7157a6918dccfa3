package com.alibaba.triver.permission;

import com.alibaba.ariver.kernel.common.service.RVAccountService;

/** Stand-in for the mini-app container kit (triver) SDK: AccountProxyImpl, with what the app calls. */
public class AccountProxyImpl extends RVAccountService {
}

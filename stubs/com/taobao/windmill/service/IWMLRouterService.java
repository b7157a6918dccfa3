package com.taobao.windmill.service;

import com.taobao.windmill.bundle.container.core.BaseActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLRouterService, with what the app calls. */
public interface IWMLRouterService {
    default void openURL(BaseActivity baseActivity, String string) {
    }
}

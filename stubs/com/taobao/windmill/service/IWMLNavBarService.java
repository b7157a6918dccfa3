package com.taobao.windmill.service;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLNavBarService, with what the app calls. */
public interface IWMLNavBarService {
    default int getType() {
        return 0;
    }
    default void onPageShown(INavBarBridge iNavBarBridge, IWMLContext iWMLContext) {
    }
    default void setNavBarTextStyle(INavBarBridge iNavBarBridge, String string) {
    }
    default void setTitle(INavBarBridge iNavBarBridge, String string) {
    }
    default void setType(int value) {
    }
}

package com.taobao.windmill.bundle.container.context;

import com.taobao.windmill.bundle.container.core.AppInfoModel;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLContext, with what the app calls. */
public interface IWMLContext {
    AppInfoModel getAppInfo();
}

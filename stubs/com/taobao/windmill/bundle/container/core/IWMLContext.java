package com.taobao.windmill.bundle.container.core;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLContext, with what the app calls. */
public interface IWMLContext {
    String getAppId();
    default AppInfoModel getAppInfo() {
        return null;
    }
    default Object getFileLoader() {
        return null;
    }
    default Object getRouter() {
        return null;
    }
    default <R> R getTimingLogger() {
        return null;
    }
}

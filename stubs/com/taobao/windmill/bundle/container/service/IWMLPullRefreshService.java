package com.taobao.windmill.bundle.container.service;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLPullRefreshService, with what the app calls. */
public interface IWMLPullRefreshService {
    default int getRefreshViewHeight() {
        return 0;
    }
}

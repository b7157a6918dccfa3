package com.alibaba.triver.appinfo.channel;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoMtopRequestClient, with what the app calls. */
public class AppInfoMtopRequestClient implements IAppInfoRequestClient {
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return null;
    }
    public void setRequestInfo(RouterConfigModel.ChannelModel channelModel) {
    }
}

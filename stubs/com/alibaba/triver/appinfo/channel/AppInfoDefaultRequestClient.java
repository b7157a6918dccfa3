package com.alibaba.triver.appinfo.channel;

import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoDefaultRequestClient, with what the app calls. */
public class AppInfoDefaultRequestClient implements IAppInfoRequestClient {
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return null;
    }
    public void setRequestInfo(RouterConfigModel.ChannelModel channelModel) {
    }

    public static class ResultDO {
        public List<GarberoAppModel> result;
    }
}

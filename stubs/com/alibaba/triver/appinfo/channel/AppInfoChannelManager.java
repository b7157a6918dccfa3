package com.alibaba.triver.appinfo.channel;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoChannelManager, with what the app calls. */
public class AppInfoChannelManager {
    public RouterConfigModel.ChannelModel findChannel(String string, String string2) {
        return null;
    }
    public static com.alibaba.triver.appinfo.channel.AppInfoChannelManager getInstance() {
        return null;
    }
    public void updateRouterConfig(String string) {
    }
}

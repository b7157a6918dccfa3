package com.alibaba.triver.appinfo.channel;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoChannelManager, with what the app calls.
 * It keeps the router config last given to it; it knows no request channels, so lookups find none. */
public class AppInfoChannelManager {
    private static final AppInfoChannelManager INSTANCE = new AppInfoChannelManager();
    private String routerConfig;

    public static com.alibaba.triver.appinfo.channel.AppInfoChannelManager getInstance() {
        return INSTANCE;
    }
    public RouterConfigModel.ChannelModel findChannel(String string, String string2) {
        return null;
    }
    public RouterConfigModel.ChannelModel getChannelByName(String name) {
        return null;
    }
    public synchronized void updateRouterConfig(String config) {
        this.routerConfig = config;
    }
    public synchronized String getRouterVersion() {
        return null;
    }
    public int getUtdidHash() {
        return 0;
    }
}

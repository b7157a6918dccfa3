package com.alibaba.triver.appinfo.channel;

/** Stand-in for the mini-app container kit (triver) SDK: RouterConfigModel, with what the app calls. */
public class RouterConfigModel {

    public static class ChannelModel {
    }

    public static class GuardConfig {
    }
}

package com.alibaba.triver.appinfo.channel;

/** Stand-in for the mini-app container kit (triver) SDK: RouterConfigModel, with what the app calls. */
public class RouterConfigModel {

    public static class ChannelModel {
        public String type;
        public String name;
        public String onlineHost;
        public String preHost;
        public GuardConfig guardConfig;
    }

    public static class GuardConfig {
        public java.util.List<String> errorCode;
        public String channel;
    }
}

package com.taobao.windmill.bundle.container.core;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppConfigModel, with what the app calls. */
public class AppConfigModel {

    public static class WindowModel {
    }
}

package com.taobao.windmill.bundle.container.core;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLAppManifest, with what the app calls. */
public class WMLAppManifest {
    public static Object pageList;
    public static Object tabPageModel;


    public static class PageModel {
    }

    public static class PageType {
    }
}

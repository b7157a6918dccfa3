package com.taobao.windmill.rt.runtime;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLPageObject, with what the app calls. */
public class WMLPageObject {
    public Object enterUrl;
    public boolean hasPrefetch;
    public Object loadType;
    public Object pageName;
    public Object pageUrl;
    public Object perfTracker;

    public String getPageCode() {
        return null;
    }

    public static class LoadType {
    }
}

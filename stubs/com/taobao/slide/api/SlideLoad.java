// Stand-in for the Slide config SDK (outside code that no registry serves): SlideLoad, with only what the app calls.
package com.taobao.slide.api;

public class SlideLoad {
    private static final SlideLoad INSTANCE = new SlideLoad();
    public static SlideLoad getInstance() { return INSTANCE; }

    public Object subscribeByTag(String[] p0, Object p1) { return null; }
}

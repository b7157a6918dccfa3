package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: PagePulldownPoint, with what the app calls. */
public interface PagePulldownPoint extends Extension {
    default void onReachPullRefreshDistance(Object arg, int value) {
    }
}

package com.alibaba.garbero.kit.api.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (garbero) SDK: FirstScreenLoadedPoint, with what the app calls. */
public interface FirstScreenLoadedPoint extends Extension {
    default void onScreenAppLoaded(App app) {
    }
    default boolean onScreenPageLoaded(Page page) {
        return false;
    }
}

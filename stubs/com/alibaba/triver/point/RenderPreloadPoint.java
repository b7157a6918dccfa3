package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: RenderPreloadPoint, with what the app calls. */
public interface RenderPreloadPoint extends Extension {
    default void onPreloadRender(App app) {
    }
}

/*
 * Every hook here defaults to doing nothing; implementers override only what they need.
 */
package com.alibaba.triver.point;

import android.os.Bundle;
import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.Map;

/** Stand-in for the mini-app container kit (triver) SDK: OnPreloadPoint, with what the app calls. */
public interface OnPreloadPoint extends Extension {
    default void closeAppPointPreload(Object arg) {
    }
    default void createActivityPreload(Map<String, Object> map) {
    }
    default void createAppContext(App app) {
    }
    default void dataPrefetch(AppNode appNode, String string, long value, AppModel appModel, Bundle bundle) {
    }
    default void processCreatedPointPreload() {
    }
    default void processDiedPreload() {
    }
    default void resourcePointPreload() {
    }
}

package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.Map;

/** Stand-in for the mini-app container kit (triver) SDK: InterceptShowErrorPoint, with what the app calls. */
public interface InterceptShowErrorPoint extends Extension {
    default boolean interceptLaunchError(App app, String string, String string2, Map<String, String> map) {
        return false;
    }
}

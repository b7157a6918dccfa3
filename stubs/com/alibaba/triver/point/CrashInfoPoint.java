package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: CrashInfoPoint, with what the app calls. */
public interface CrashInfoPoint extends Extension {
    default void addCrashInfo(String string, String string2) {
    }
}

package com.alibaba.triver.trace.remoteLog;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: RemoteLogPoint, with what the app calls. */
public interface RemoteLogPoint extends Extension {
    default void errorLog(String string, String string2, String string3, Object arg, String string4, String string5, Object arg2) {
    }
    default void eventLog(String string, String string2, String string3, Object arg, Object arg2) {
    }
    default String getLog() {
        return null;
    }
}

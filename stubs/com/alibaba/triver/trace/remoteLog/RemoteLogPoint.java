package com.alibaba.triver.trace.remoteLog;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: RemoteLogPoint, with what the app calls. */
public interface RemoteLogPoint extends Extension {
    default Object node(Object arg) {
        return null;
    }
}

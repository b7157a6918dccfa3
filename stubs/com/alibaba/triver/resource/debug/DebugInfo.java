package com.alibaba.triver.resource.debug;

import java.io.Serializable;

/** Stand-in for the mini-app container kit (triver) SDK: DebugInfo, with what the app calls. */
public class DebugInfo implements Serializable {
    public DebugInfo() {
    }
    public DebugInfo(String string) {
    }
}

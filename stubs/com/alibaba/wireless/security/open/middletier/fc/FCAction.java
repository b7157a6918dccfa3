// Stand-in for the Security Guard SDK (outside code that no registry serves): FCAction, with only what the app calls.
package com.alibaba.wireless.security.open.middletier.fc;

public class FCAction {
    public static class FCMainAction {
    }
    public static class FCSubAction {
        public static final Object LOGIN = null;
        public static final Object FL = null;
    }
}

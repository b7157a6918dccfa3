package com.alibaba.ariver.app;

/** Stand-in for the mini-app container kernel (ariver) SDK: NodeInstance, with what the app calls. */
public class NodeInstance {
    public static long generateNodeId() {
        return 0;
    }
}

package com.alibaba.ariver.tracedebug.ws;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDebugWSChannelStatus, with what the app calls. */
public enum TraceDebugWSChannelStatus {
    CONNECTED;
}

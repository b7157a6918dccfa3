package com.alibaba.ariver.tracedebug.ws;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDebugWSChannelStatus, the state of the trace
 * debug channel. */
public enum TraceDebugWSChannelStatus {
    CONNECTING, CONNECTED, CLOSED;
}

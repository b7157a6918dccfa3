package com.alibaba.ariver.tracedebug.core;

/**
 * The "type" of a message sent over the trace debug channel; the name is what the other end reads.
 */
public enum TraceProtocolType {
    traceData, autoAudit, getDeviceInfo, refresh
}

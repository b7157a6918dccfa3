package com.alibaba.ariver.tracedebug.core;

/**
 * What a trace debug session watches: the full trace, the network only, or the user experience.
 */
public enum TraceDebugMode {
    TRACE_DEBUG, NET_DEBUG, EXPERIENCE_DEBUG
}

// Stand-in for the remote log SDK (outside code that no registry serves): LogLevel, with only what the app calls.
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E
}

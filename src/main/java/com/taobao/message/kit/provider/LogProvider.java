package com.taobao.message.kit.provider;

/**
 * Log output of the message kit. Levels: 4 error, 3 warn, 1 info, any other debug.
 */
public interface LogProvider {
    void log(int level, String tag, String msg);
}

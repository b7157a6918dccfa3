package com.taobao.message.kit.provider;

/**
 * The current time of the message kit (the server's, where the host knows it).
 */
public interface TimeProvider {
    long getCurrentTimeStamp();
}

package com.taobao.message.kit.network;

import java.util.Map;

/**
 * Receives the data a connection pushes for one type.
 */
public interface IConnectionReceiver {
    void onReceive(String type, Map<String, Object> params);
}

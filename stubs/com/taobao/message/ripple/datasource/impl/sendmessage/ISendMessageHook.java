// Stand-in for the messaging SDK (outside code that no registry serves): ISendMessageHook, with only what the app calls.
package com.taobao.message.ripple.datasource.impl.sendmessage;

import java.util.Map;

public interface ISendMessageHook<K, V> {
    K hookBeforeSaveToLocalDB(K data, V context, Map<String, Object> extMap);

    K hookBeforeSendRemote(K data, V context, Map<String, Object> extMap);

    K hookBeforeUpdateRemoteData(K data, V context, Map<String, Object> extMap);
}

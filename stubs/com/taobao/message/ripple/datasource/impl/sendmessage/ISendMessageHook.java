// Stand-in for the messaging SDK (outside code that no registry serves): ISendMessageHook, with only what the app calls.
package com.taobao.message.ripple.datasource.impl.sendmessage;

import java.util.List;
import java.util.Map;

public interface ISendMessageHook<K, V> {
    List<Object> hookBeforeSaveToLocalDB(List p0, Object p1, Map p2);
    List<Object> hookBeforeSendRemote(List p0, Object p1, Map p2);
    default List<Object> hookBeforeUpdateRemoteData(List p0, Object p1, Map p2) { return null; }
}

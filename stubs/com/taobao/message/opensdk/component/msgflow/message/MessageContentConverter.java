// Stand-in for the messaging SDK (outside code that no registry serves): MessageContentConverter, with only what the app calls.
package com.taobao.message.opensdk.component.msgflow.message;

import java.util.Map;

public interface MessageContentConverter<T> {
    default Object convert(java.util.Map<java.lang.String, java.lang.Object> p0, java.util.Map<java.lang.String, java.lang.String> p1) { return null; }
}

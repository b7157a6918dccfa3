// Stand-in for the messaging SDK (outside code that no registry serves): MessageContentConverter, with only what the app calls.
package com.taobao.message.opensdk.component.msgflow.message;

import java.util.Map;

public interface MessageContentConverter<T> {
    Object convert(Map p0, Map p1);
}

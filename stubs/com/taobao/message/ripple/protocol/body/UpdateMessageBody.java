// Stand-in for the messaging SDK (outside code that no registry serves): UpdateMessageBody, with only what the app calls.
package com.taobao.message.ripple.protocol.body;

public interface UpdateMessageBody {
}

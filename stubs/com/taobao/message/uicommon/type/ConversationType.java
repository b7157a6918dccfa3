// Stand-in for the messaging SDK (outside code that no registry serves): ConversationType, with only what the app calls.
package com.taobao.message.uicommon.type;

public class ConversationType {
}

// Stand-in for the messaging SDK (outside code that no registry serves): ChatManager, with only what the app calls.
package com.taobao.message.platform.manager;

public class ChatManager {
}

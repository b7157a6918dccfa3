// Stand-in for the messaging SDK (outside code that no registry serves): ChatManagerImpl, with only what the app calls.
package com.taobao.message.platform.manager.impl;

public class ChatManagerImpl extends com.taobao.message.platform.manager.ChatManager {
}

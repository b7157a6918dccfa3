// Stand-in for the messaging SDK (outside code that no registry serves): RippleMessageSendHookManager, with only what the app calls.
package com.taobao.message.ripple.datasource.impl.sendmessage;

import java.util.List;

public class RippleMessageSendHookManager {
    private static final RippleMessageSendHookManager INSTANCE = new RippleMessageSendHookManager();
    public static RippleMessageSendHookManager getInstance() { return INSTANCE; }

    public void registerSendMessageHook(Integer p0, Object p1) { }
    public ISendMessageHook<List<Object>, Object> getSendMessageHook(int p0) { return null; }
}

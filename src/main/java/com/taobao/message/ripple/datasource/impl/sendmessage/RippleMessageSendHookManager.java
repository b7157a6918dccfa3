// Stand-in for the messaging SDK (outside code that no registry serves): RippleMessageSendHookManager, the send hooks
// registered by message template type.
package com.taobao.message.ripple.datasource.impl.sendmessage;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RippleMessageSendHookManager {
    private static final RippleMessageSendHookManager INSTANCE = new RippleMessageSendHookManager();
    private final Map<Integer, ISendMessageHook<List<MessageModel>, CallContext>> hooks = new ConcurrentHashMap<>();

    public static RippleMessageSendHookManager getInstance() { return INSTANCE; }

    public void registerSendMessageHook(Integer templateType, ISendMessageHook<List<MessageModel>, CallContext> hook) {
        hooks.put(templateType, hook);
    }

    public ISendMessageHook<List<MessageModel>, CallContext> getSendMessageHook(int templateType) {
        return hooks.get(templateType);
    }
}

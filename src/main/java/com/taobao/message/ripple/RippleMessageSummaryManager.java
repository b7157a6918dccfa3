package com.taobao.message.ripple;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The summary transforms, one per message template type; registering a type again replaces it.
 */
public class RippleMessageSummaryManager {
    private static final Map<Integer, IMessageSummaryTransform<MessageModel, CallContext>> sTransforms = new ConcurrentHashMap<>();

    public static void registerMessageSummaryTansform(Integer templateType, IMessageSummaryTransform<MessageModel, CallContext> transform) {
        sTransforms.put(templateType, transform);
    }

    /** The transform of the type, or null. */
    public static IMessageSummaryTransform<MessageModel, CallContext> getMessageSummaryTransform(int templateType) {
        return sTransforms.get(templateType);
    }
}

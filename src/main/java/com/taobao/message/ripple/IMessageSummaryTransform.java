package com.taobao.message.ripple;

/**
 * Gives the summary (the preview line) of a message of one template type.
 */
public interface IMessageSummaryTransform<T, C> {
    String getSummary(T message, C context);
}

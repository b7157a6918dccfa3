package com.taobao.message.ripple;

public interface IMessageSummaryTransform<T, R> {
}

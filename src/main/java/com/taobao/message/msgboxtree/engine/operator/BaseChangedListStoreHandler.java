package com.taobao.message.msgboxtree.engine.operator;

public class BaseChangedListStoreHandler<T, R, S> {
}

// Stand-in for the messaging SDK (outside code that no registry serves): BaseLazySingleInstance, with only what the app calls.
package com.taobao.message.kit.core;

public class BaseLazySingleInstance<T> {
    public T costlyIdempotentOperation() { return null; }
}

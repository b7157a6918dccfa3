// Stand-in for the messaging SDK (outside code that no registry serves): BaseLazySingleInstance, a singleton
// whose costly set-up runs once, on the first getLazy().
package com.taobao.message.kit.core;

public abstract class BaseLazySingleInstance<T> {
    private volatile T lazy;

    public abstract T costlyIdempotentOperation();

    public T getLazy() {
        if (lazy == null) {
            synchronized (this) {
                if (lazy == null) {
                    lazy = costlyIdempotentOperation();
                }
            }
        }
        return lazy;
    }
}

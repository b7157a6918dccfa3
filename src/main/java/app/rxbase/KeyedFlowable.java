/*
 * A Flowable base that carries a fixed, possibly null key chosen at construction.
 */
package app.rxbase;

import io.reactivex.annotations.Nullable;

public abstract class KeyedFlowable<K, T> extends io.reactivex.Flowable<T> {
    public final K key;

    public KeyedFlowable(@Nullable K key) {
        this.key = key;
    }

    @Nullable
    public K getKey() {
        return key;
    }
}

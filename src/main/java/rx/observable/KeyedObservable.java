package rx.observable;

import io.reactivex.annotations.Nullable;

import tf0.ApiObservable;

/**
 * Key is fixed at construction and may be null.
 */
public abstract class KeyedObservable<K, T> extends ApiObservable<T> {
    public final K key;

    public KeyedObservable(@Nullable K key) {
        this.key = key;
    }

    @Nullable
    public K getKey() {
        return key;
    }
}

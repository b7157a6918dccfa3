/*
 * An RxJava Observable base that carries a fixed key, which may be null, set at construction.
 */
package rx.observable;

import io.reactivex.annotations.Nullable;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {
    public final K key;

    public KeyedObservable(@Nullable K key) {
        this.key = key;
    }

    @Nullable
    public K getKey() {
        return key;
    }
}

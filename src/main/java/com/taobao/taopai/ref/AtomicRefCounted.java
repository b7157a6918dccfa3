/*
 * Wraps a value with an atomic reference count that starts at one, or at a given count. retain
 * increments the count and release decrements it. When a release leaves the count at zero or
 * below, the wrapper and that new count are handed to the recycler. get returns the value without
 * changing the count.
 */
package com.taobao.taopai.ref;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

/**
 * ref counted resource.
 */
public class AtomicRefCounted<T> implements Provider<T> {
    public interface Recycler<T> {
        void recycle(AtomicRefCounted<T> ref, int refCount);
    }

    private final T value;
    private final Recycler<T> recycler;
    private final AtomicInteger refCount;

    public AtomicRefCounted(T value, Recycler<T> recycler) {
        this(value, recycler, 1);
    }

    public AtomicRefCounted(T value, Recycler<T> recycler, int refCount) {
        this.value = value;
        this.recycler = recycler;
        this.refCount = new AtomicInteger(refCount);
    }

    /**
     * take the reference
     *
     * @return current object
     */
    public final AtomicRefCounted<T> retain() {
        refCount.incrementAndGet();
        return this;
    }

    public final int getRefCount() {
        return refCount.get();
    }

    /**
     * release current reference
     */
    public final void release() {
        // The recycler runs on every release that leaves the count at or below zero. An extra
        // release therefore calls it again, this time with a negative count, which
        // ObjectRecycler.recycle ignores.
        final int refCount = this.refCount.decrementAndGet();
        if (refCount <= 0) {
            recycler.recycle(this, refCount);
        }
    }

    /**
     * borrow the reference
     *
     * @return underlying object
     */
    @Override
    public final T get() {
        return value;
    }

}

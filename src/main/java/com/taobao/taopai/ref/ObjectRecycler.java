/*
 * A bounded pool of ref-counted wrappers. obtain reuses the most recently freed wrapper, or else
 * asks the allocator for a new one until maxCount have been made. recycle is reached from a
 * wrapper's release when its count falls to zero, and puts the wrapper back on the free list. The
 * callback fires only when the free list goes from empty to non-empty.
 */
package com.taobao.taopai.ref;

import java.util.ArrayList;

public class ObjectRecycler<T, R extends AtomicRefCounted<T>> implements AtomicRefCounted.Recycler<T> {
    /**
     * the allocation callback
     *
     * @param <T> raw object type
     * @param <R> wrapper type
     */
    public interface Allocator<T, R extends AtomicRefCounted<T>> {
        R allocateObject(AtomicRefCounted.Recycler<T> recycler);
    }

    /**
     * notify that objects have been recycled
     */
    public interface OnObjectRecycledCallback {
        void onObjectRecycled(ObjectRecycler<?, ?> recycler);
    }

    private final Allocator<T, R> allocator;
    private final OnObjectRecycledCallback recycledCallback;
    private final int maxCount;

    private final ArrayList<R> freeObjects = new ArrayList<>();
    private int allocatedCount;

    public ObjectRecycler(int maxCount, Allocator<T, R> allocator, OnObjectRecycledCallback callback) {
        this.maxCount = maxCount;
        this.allocator = allocator;
        this.recycledCallback = callback;
    }

    @PassRef
    public synchronized R obtain() {
        if (!freeObjects.isEmpty()) {
            // Taking from the end makes the free list a stack, so the most recently recycled
            // wrapper is reused first without shifting the list.
            final int last = freeObjects.size() - 1;
            final R object = freeObjects.remove(last);
            // A pooled wrapper sits at count zero after its last release, so retain brings it back
            // to one, and the caller owns that reference.
            object.retain();
            return object;
        }

        // A new wrapper is returned with whatever count the allocator gave it. That count is one
        // when it is built with the two-argument AtomicRefCounted constructor.
        if (allocatedCount < maxCount) {
            final R object = allocator.allocateObject(this);
            allocatedCount += 1;
            return object;
        }

        // Null means maxCount wrappers already exist and none is free. allocatedCount only ever
        // grows, so the cap counts every wrapper ever made.
        return null;
    }

    /**
     * recycle the object
     *
     * @param owned the releasing ref
     */
    @Override
    @SuppressWarnings("unchecked")
    public void recycle(AtomicRefCounted<T> owned, int refCount) {
        final boolean notify;
        synchronized (this) {
            // A negative count comes from a release after the count already reached zero.
            // Returning here keeps the same wrapper from being added to the free list twice.
            if (refCount < 0) {
                return;
            }

            notify = freeObjects.isEmpty();
            freeObjects.add((R) owned);
        }

        // The callback runs after the lock is released, so the pool is not held while it runs.
        if (notify) {
            recycledCallback.onObjectRecycled(this);
        }
    }

}

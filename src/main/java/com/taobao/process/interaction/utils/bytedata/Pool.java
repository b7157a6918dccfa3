/*
 * Keeps a queue of spare objects so callers can reuse them instead of allocating. acquire takes a
 * free object or falls back to the subclass's create, and recycle or recycleAll hand objects back
 * while the free count is below maxSize. Poolable objects are reset on each recycle, even when the
 * pool is full and the object is not kept. highWaterMark records the largest free count seen.
 */
package com.taobao.process.interaction.utils.bytedata;

import java.util.ArrayDeque;
import java.util.List;

/**
 * 数据池
 */
public abstract class Pool<T> {
    /**
     * Upper bound on stored free objects; objects recycled beyond it are not kept.
     */
    public final int maxSize;

    public final ArrayDeque<T> freeObjects;
    /**
     * Largest number of free objects held at once, raised only after recycling.
     */
    public int highWaterMark;

    public Pool() {
        this(16, Integer.MAX_VALUE);
    }

    public Pool(int initialCapacity) {
        this(initialCapacity, Integer.MAX_VALUE);
    }

    public Pool(int initialCapacity, int max_size) {
        freeObjects = new ArrayDeque<>(initialCapacity);
        maxSize = max_size;
    }

    public abstract T create();

    public T acquire() {
        // pop takes from the head while recycle adds at the tail, so objects come back in the
        // order they were recycled.
        return (this.freeObjects.size() == 0 ? this.create() : (T) this.freeObjects.pop());
    }

    public void clear() {
        this.freeObjects.clear();
    }

    public void recycle(T object) {
        if (object == null) {
            throw new IllegalArgumentException("object cannot be null.");
        }
        // When the pool is full the object is not stored, but it is still reset below.
        if (freeObjects.size() < maxSize) {
            freeObjects.add(object);
            highWaterMark = Math.max(highWaterMark, freeObjects.size());
        }
        if (object instanceof Poolable) {
            ((Poolable) object).reset();
        }
    }

    public void recycleAll(List<T> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("object cannot be null.");
        }
        ArrayDeque<T> freeObjects = this.freeObjects;
        int maxSize = this.maxSize;
        T object;
        for (int i = 0; i < objects.size(); i++) {
            object = objects.get(i);
            // Null entries are skipped here, while recycle throws on null.
            if (object == null) continue;
            if (freeObjects.size() < maxSize) freeObjects.add(object);
            if (object instanceof Poolable) ((Poolable) object).reset();
        }
        // Updated once after the loop; the free count only grows inside it, so the final size is
        // the loop's maximum.
        highWaterMark = Math.max(highWaterMark, freeObjects.size());
    }

    public int getFreeCount() {
        return this.freeObjects.size();
    }

    public interface Poolable {
        void reset();
    }
}

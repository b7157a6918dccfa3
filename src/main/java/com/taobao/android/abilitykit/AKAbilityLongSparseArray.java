/*
 * Extends androidx LongSparseArray with a bulk copy from another instance, which the copy
 * constructor reuses, and a containsKey based on indexOfKey.
 */
package com.taobao.android.abilitykit;

import androidx.collection.LongSparseArray;

public class AKAbilityLongSparseArray<E> extends LongSparseArray<E> {
    /**
     * A null source is ignored; keys already present are overwritten by the source's values,
     * walked in the source's index order.
     */
    public void putAll(AKAbilityLongSparseArray<E> array) {
        if (array == null) {
            return;
        }
        for (int index = 0; index < array.size(); index ++) {
            long key = array.keyAt(index);
            E e = array.valueAt(index);
            put(key, e);
        }
    }

    public AKAbilityLongSparseArray() {
        super();
    }

    public AKAbilityLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    public AKAbilityLongSparseArray(AKAbilityLongSparseArray<E> array) {
        super();
        putAll(array);
    }

    @Override
    public boolean containsKey(long key) {
        // indexOfKey gives a negative value for an absent key, so any non-negative index means the
        // key is present.
        int index = indexOfKey(key);
        return index >= 0;
    }
}

// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXLongSparseArray, with only what the app calls.
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

/** A map from long keys (template event and parser ids) to what is registered under them. */
public class DXLongSparseArray<T> extends LongSparseArray<T> {

    public DXLongSparseArray(int capacity) { super(capacity); }

    public DXLongSparseArray() { }

    public void putAll(DXLongSparseArray<? extends T> other) {
        for (int i = 0; i < other.size(); i++) {
            put(other.keyAt(i), other.valueAt(i));
        }
    }
}

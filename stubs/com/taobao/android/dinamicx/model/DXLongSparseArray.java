// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXLongSparseArray, with only what the app calls.
package com.taobao.android.dinamicx.model;

public class DXLongSparseArray<T> {
    public void put(long p0, Object p1) { }

    public DXLongSparseArray(int p0) { }

    public DXLongSparseArray() { }
}

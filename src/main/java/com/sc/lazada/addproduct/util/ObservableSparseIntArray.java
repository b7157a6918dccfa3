/*
 * Each of put, delete and clear first lets SparseIntArray change its contents and then calls
 * notifyChanged, so the listener always sees the array after the change.
 */
package com.sc.lazada.addproduct.util;

import android.util.SparseIntArray;

/**
 * A SparseIntArray that tells its listener after each change.
 */
public class ObservableSparseIntArray extends SparseIntArray {

    public interface OnArrayChangedListener {
        void onArrayChanged();
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null stops the calls.
     */
    private OnArrayChangedListener listener;

    public void setOnArrayChangedListener(OnArrayChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void put(int key, int value) {
        super.put(key, value);
        notifyChanged();
    }

    @Override
    public void delete(int key) {
        super.delete(key);
        // Notifies even when the key was absent and nothing was removed.
        notifyChanged();
    }

    @Override
    public void clear() {
        super.clear();
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onArrayChanged();
        }
    }
}

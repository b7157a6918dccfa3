/*
 * Exposes the list last given to setDelegate through get and size, keeping the reference rather
 * than a copy, and tells its callbacks of changes. It does not watch the delegate. After replacing
 * or editing the list, the owner must call notifyChanged, or notifyChanged(index) when a single
 * item changes.
 */
package com.zalnotra.android.videoproduction.tixel.android.databinding;

import androidx.databinding.ObservableList;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An observable view of another list (empty until one is set): its owner says when the list or one
 * of its items changed, and the callbacks are told.
 */
public class DelegateObservableList<T> extends AbstractList<T> implements ObservableList<T> {

    /**
     * CopyOnWriteArrayList lets a callback add or remove callbacks during a notification without
     * disturbing the loop.
     */
    private final List<OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private List<T> delegate = Collections.emptyList();

    public void setDelegate(List<T> delegate) {
        // A null delegate becomes the empty list, so get and size never meet null; every call
        // notifies, even when the same list is set again.
        this.delegate = delegate != null ? delegate : Collections.<T>emptyList();
        notifyChanged();
    }

    @Override
    public T get(int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged() {
        for (OnListChangedCallback callback : callbacks) {
            callback.onChanged(this);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(int index) {
        // Reports a range of one item starting at index; the index is passed on without a bounds
        // check.
        for (OnListChangedCallback callback : callbacks) {
            callback.onItemRangeChanged(this, index, 1);
        }
    }
}

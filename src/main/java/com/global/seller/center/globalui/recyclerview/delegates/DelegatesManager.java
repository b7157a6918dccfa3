package com.global.seller.center.globalui.recyclerview.delegates;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.recyclerview.BaseViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;

/**
 * The delegates of an adapter, one per view type.
 */
public class DelegatesManager {

    private final SparseArray<AdapterDelegate> delegates = new SparseArray<>();

    /**
     * A later delegate for the same view type replaces the earlier one.
     */
    public DelegatesManager addDelegate(int viewType, @NonNull AdapterDelegate delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    @NonNull
    public BaseViewHolder<? extends TypeData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterDelegate delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("No delegate for view type " + viewType);
        }
        return delegate.onCreateViewHolder(parent, viewType);
    }
}

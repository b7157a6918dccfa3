/*
 * Turns each ObservableList change event into the matching RecyclerView.Adapter notification, so
 * inserts, removals and item changes are reported as ranges rather than full refreshes.
 */
package com.zalnotra.android.videoproduction.tixel.android.databinding;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes an observable list's changes on to the list adapter that shows it.
 */
public class AdapterListChangedCallback<L extends ObservableList<?>> extends ObservableList.OnListChangedCallback<L> {

    /**
     * Notified directly on whatever thread the list reports its change from.
     */
    private final RecyclerView.Adapter<?> adapter;

    public AdapterListChangedCallback(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(L sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(L sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(L sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * A move is reported as a full refresh, because notifyItemMoved takes a single item while this
     * event can carry a count greater than one.
     */
    @Override
    public void onItemRangeMoved(L sender, int fromPosition, int toPosition, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(L sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}

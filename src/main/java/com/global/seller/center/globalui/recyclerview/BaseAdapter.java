/*
 * Base RecyclerView adapter over a plain list. It hands binding and view lifecycle callbacks to
 * BaseViewHolder, and can make view types from TYPE_HEADER upward span the whole row. Full span
 * works two ways. For GridLayoutManager, onAttachedToRecyclerView installs or re-targets a
 * FullSpanSizeLookup, which asks isFullSpan for each position. For StaggeredGridLayoutManager,
 * onViewAttachedToWindow marks the item's layout params as full span. Both paths stay inactive
 * until a subclass returns true from useFullSpan.
 */
package com.global.seller.center.globalui.recyclerview;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> implements ItemType, IFullSpanSizeLookupCallback {
    /**
     * Held by reference and may become null through updateItems(null). getItem and getItemCount
     * treat null as an empty list.
     */
    public List<T> items;

    public BaseAdapter() {
        this(new ArrayList<>());
    }

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean useFullSpan() {
        return false;
    }

    public boolean isFullSpanViewType(int position, int viewType) {
        // The four ItemType constants run from Integer.MAX_VALUE - 4 to Integer.MAX_VALUE - 1, so
        // all of them qualify. For example, TYPE_FOOTER (MAX_VALUE - 2) is full span when
        // useFullSpan is true, while view type 0 never is. The position is ignored here, so only
        // the view type decides.
        return useFullSpan() && viewType >= TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(this, items.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        holder.bindWithPayloads(this, items.get(position), position, payloads);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        // Returning the holder's answer (false by default) tells RecyclerView to drop a holder
        // that could not be recycled instead of reusing it.
        return holder.shouldRecycleOnFailure();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        holder.onViewAttachedToWindow();
        // The adapter position can be NO_POSITION here, but the base rule looks only at the view
        // type.
        if (isFullSpanViewType(holder.getAdapterPosition(), holder.getItemViewType())) {
            applyFullSpan(holder);
        }
    }

    public T getItem(int position) {
        // Returns null instead of throwing on a null list or an out-of-range index; for example,
        // getItem(-1) and getItem(size) both give null.
        return items != null && (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull VH vh) {
        vh.onViewRecycled();
    }

    @Override
    public final boolean isFullSpan(int position) {
        // FullSpanSizeLookup calls this for each position. Because it is final, subclasses change
        // the rule through isFullSpanViewType, which the staggered path in onViewAttachedToWindow
        // also uses.
        return isFullSpanViewType(position, getItemViewType(position));
    }

    public void applyFullSpan(RecyclerView.ViewHolder holder) {
        // Other layout params are left alone; GridLayoutManager gets its full span through the
        // span size lookup instead.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    public void setItems(List<T> items) {
        updateItems(items, true);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<T> items, boolean notify) {
        // The caller's list is stored, not copied, so changing it later alters the adapter's
        // contents without any notification.
        this.items = items;
        if (notify) {
            // Forces a full rebind with no item animations.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (useFullSpan() && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Only the default lookup is replaced. A custom lookup of another type is kept as is,
            // so full span does not reach that grid.
            if (spanSizeLookup instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                // The span count is captured at attach time. On a later attach the else branch
                // refreshes both the callback and the span count.
                gridLayoutManager.setSpanSizeLookup(new FullSpanSizeLookup(this, gridLayoutManager.getSpanCount()));
            } else if (spanSizeLookup instanceof FullSpanSizeLookup) {
                ((FullSpanSizeLookup) spanSizeLookup).setCallback(this);
                ((FullSpanSizeLookup) spanSizeLookup).setSpanSize(gridLayoutManager.getSpanCount());
            }
        }
    }
}

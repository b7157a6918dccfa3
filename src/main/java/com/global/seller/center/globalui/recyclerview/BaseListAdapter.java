/*
 * Same contract as BaseAdapter, but backed by ListAdapter. Contents change only through
 * submitList, which diffs the old and new lists off the main thread before dispatching updates.
 * The default diff uses the nested ItemCallback, which relies on equals and, where the old item
 * implements it, ContentDiffer. Binding, lifecycle forwarding and full-span handling match
 * BaseAdapter line for line.
 */
package com.global.seller.center.globalui.recyclerview;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.ContentDiffer;

import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends ListAdapter<T, VH> implements ItemType, IFullSpanSizeLookupCallback {

    public BaseListAdapter() {
        // Uses the equals/ContentDiffer-based callback defined below.
        this(new ItemCallback<>());
    }

    public BaseListAdapter(@NonNull DiffUtil.ItemCallback<T> itemCallback) {
        super(itemCallback);
    }

    public BaseListAdapter(@NonNull AsyncDifferConfig<T> config) {
        super(config);
    }

    public List<T> getItems() {
        // ListAdapter exposes the current list as read-only; replace it through submitList rather
        // than editing it.
        return getCurrentList();
    }

    public boolean useFullSpan() {
        return false;
    }

    public boolean isFullSpanViewType(int position, int viewType) {
        return useFullSpan() && viewType >= TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // ListAdapter's getItem throws on an out-of-range position, unlike BaseAdapter.getItem,
        // which returns null.
        holder.bind(this, getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        holder.bindWithPayloads(this, getItem(position), position, payloads);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return holder.shouldRecycleOnFailure();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        holder.onViewAttachedToWindow();
        // Same staggered-grid full-span handling as BaseAdapter.
        if (isFullSpanViewType(holder.getAdapterPosition(), holder.getItemViewType())) {
            applyFullSpan(holder);
        }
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
        return isFullSpanViewType(position, getItemViewType(position));
    }

    public void applyFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Deprecated
    public void setItems(List<T> items) {
        updateItems(items, true);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Deprecated
    public void updateItems(List<T> items, boolean notify) {
        // The notify flag is ignored: submitList always diffs and dispatches. The new contents
        // show up only after the diff finishes, and submitting the same list instance again is a
        // no-op even if its elements were changed.
        submitList(items);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (useFullSpan() && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Only the default lookup is replaced; an existing FullSpanSizeLookup is re-pointed at
            // this adapter with the current span count.
            if (spanSizeLookup instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                gridLayoutManager.setSpanSizeLookup(new FullSpanSizeLookup(this, gridLayoutManager.getSpanCount()));
            } else if (spanSizeLookup instanceof FullSpanSizeLookup) {
                ((FullSpanSizeLookup) spanSizeLookup).setCallback(this);
                ((FullSpanSizeLookup) spanSizeLookup).setSpanSize(gridLayoutManager.getSpanCount());
            }
        }
    }

    /**
     * Compares items with {@code equals}; contents are compared through {@link ContentDiffer}
     * when the old item implements it.
     *
     * @param <T> The type of items in the list
     */
    public static class ItemCallback<T> extends DiffUtil.ItemCallback<T> {

        @Override
        public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            // Identity also rests on equals. An item whose equals changes after an edit is
            // therefore treated as a removal plus an insertion, not as an in-place change.
            return oldItem.equals(newItem);
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            if(oldItem instanceof ContentDiffer) {
                // Only the old item's type is checked; the new item is passed to contentEquals
                // unchecked.
                return ((ContentDiffer)oldItem).contentEquals(newItem);
            }
            return oldItem.equals(newItem);
        }
    }
}

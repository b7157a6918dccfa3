/*
 * A base RecyclerView adapter that places an optional header at position 0, then the data items,
 * then an optional footer at the last position. A header exists when headerItem is non-null; a
 * footer exists when footerItem is non-null and footerEnabled is true. getItemCount adds one for
 * each. getItemViewType tags positions -2 for the header, -3 for the footer and -1 for items.
 * Creation, binding and recycling then dispatch by those tags or positions to the header, footer
 * or item hooks, and subclasses must supply item creation and binding.
 */
package com.global.seller.center.order.v2.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 头部或尾部基础类
 *
 * @param <VH> 视图
 * @param <H>  头部真实类
 * @param <T>  主要数据真实类
 * @param <F>  尾部真实类
 */
public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, T, F> extends RecyclerView.Adapter<VH> {
    public F footerItem;
    public H headerItem;
    /**
     * Starts as an empty list so counts work before setItems is called; setItems rejects null, so
     * the list is never null.
     */
    public List<T> items = Collections.emptyList();
    /**
     * Lets the footer be hidden without clearing footerItem.
     */
    public boolean footerEnabled = true;

    public HeaderRecyclerViewAdapter() {
    }

    public F getFooterItem() {
        return this.footerItem;
    }

    public H getHeaderItem() {
        return this.headerItem;
    }

    public boolean hasFooter() {
        return this.getFooterItem() != null && this.footerEnabled;
    }

    public boolean hasHeader() {
        return this.getHeaderItem() != null;
    }

    public final boolean hasItems() {
        return this.items.size() > 0;
    }

    public void disableFooter() {
        this.footerEnabled = false;
        // A full refresh is needed because the item count shrinks by one when a footer was
        // showing.
        this.notifyDataSetChanged();
    }

    /**
     * Example: header, 3 items and footer give a count of 5, so only position 4 is the footer.
     */
    public boolean isFooterPosition(int position) {
        int itemCount = this.getItemCount();
        return this.hasFooter() && position == itemCount - 1;
    }

    public boolean isHeaderPosition(int position) {
        return this.hasHeader() && position == 0;
    }

    /**
     * The header's slot is subtracted to reach the list index; for example, with a header, adapter
     * position 1 maps to items.get(0).
     */
    public T getItem(int position) {
        if (this.hasHeader() && this.hasItems()) {
            --position;
        }

        return this.items.get(position);
    }

    public int getItemCount() {
        int itemsCount = this.items.size();
        if (this.hasHeader()) {
            ++itemsCount;
        }

        if (this.hasFooter()) {
            ++itemsCount;
        }

        return itemsCount;
    }

    public int getItemViewType(int position) {
        return this.isHeaderPosition(position) ? -2 : (this.isFooterPosition(position) ? -3 : -1);
    }

    public final void onBindViewHolder(VH viewHolder, int position) {
        if (this.isHeaderPosition(position)) {
            this.onBindHeader(viewHolder, position);
        } else if (this.isFooterPosition(position)) {
            this.onBindFooter(viewHolder, position);
        } else {
            this.onBindItem(viewHolder, position);
        }

    }

    public void onBindHeader(VH viewHolder, int position) {
    }

    public void onBindFooter(VH viewHolder, int position) {
    }

    public abstract void onBindItem(VH viewHolder, int position);

    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.isHeaderType(viewType) ? this.createHeaderViewHolder(parent, viewType) : (this.isFooterType(viewType) ? this.createFooterViewHolder(parent, viewType) : this.createItemViewHolder(parent, viewType));
    }

    public boolean isHeaderType(int viewType) {
        return viewType == -2;
    }

    public boolean isFooterType(int viewType) {
        return viewType == -3;
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public VH createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public VH createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public final void onViewRecycled(VH holder) {
        // A holder whose adapter position is NO_POSITION (-1) matches neither the header check nor
        // the footer check, so it goes to onViewRecycledItem.
        int position = holder.getAdapterPosition();
        if (this.isHeaderPosition(position)) {
            //被回收的view是header
            this.onViewRecycledHeader(holder);
        } else if (this.isFooterPosition(position)) {
            //被回收的view是footer
            this.onViewRecycledFooter(holder);
        } else {
            this.onViewRecycledItem(holder);
        }

    }

    public void onViewRecycledHeader(VH holder) {
    }

    public void onViewRecycledFooter(VH holder) {
    }

    public void onViewRecycledItem(VH holder) {
    }

    /**
     * Unlike enableFooter and disableFooter, setting header or footer items does not notify the
     * adapter; callers must refresh it themselves.
     */
    public void setFooterItem(F footerItem) {
        this.footerItem = footerItem;
    }

    public void setHeaderItem(H headerItem) {
        this.headerItem = headerItem;
    }

    /**
     * Stores the given list reference as is and does not notify the adapter.
     */
    public void setItems(List<T> items) {
        this.checkItems(items);
        this.items = items;
    }

    public void enableFooter() {
        this.footerEnabled = true;
        this.notifyDataSetChanged();
    }

    public final void checkItems(List<T> items) {
        if (items == null) {
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
        }
    }
}

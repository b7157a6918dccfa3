package com.global.seller.center.globalui.recyclerview;

/**
 * Binds one item to its row.
 */
public interface ViewHolderConvert<T> {
    void convertView(RecyclerViewHolder holder, T item);
}

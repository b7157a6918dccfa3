package com.sc.lazada.me.warehouse.adapter;

import android.view.View;

/**
 * Hears a tap on a list row and its item.
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(View view, T item);
}

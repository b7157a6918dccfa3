package com.zalnotra.android.share.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an ARecyclerViewAdapter, bound to one item of its list.
 */
public abstract class ARecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public ARecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindViewHolder(T data);
}

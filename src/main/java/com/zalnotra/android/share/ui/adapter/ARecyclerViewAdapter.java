package com.zalnotra.android.share.ui.adapter;

import android.content.Context;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows are ARecyclerViewHolders: each row binds the item at its position.
 * Subclasses create the rows and hand them the click listener.
 */
public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> data;
    protected AdapterView.OnItemClickListener onItemClickListener;

    public ARecyclerViewAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ARecyclerViewHolder<T>) holder).bindViewHolder(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}

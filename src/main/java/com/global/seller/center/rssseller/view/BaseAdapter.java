package com.global.seller.center.rssseller.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of the pick-and-pack pages: one row per item of its data, each bound by its
 * holder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> dataList = new ArrayList<>();

    public void setData(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindItem(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

/*
 * Generic RecyclerView adapter over a List<T> that uses one item layout, and subclasses fill each
 * row through convertView. onCreateViewHolder inflates layoutResId through
 * RecyclerViewHolder.create and wires click and long-click listeners on the row root. Those
 * listeners resolve the position and item only when the user taps. Listeners must be set before
 * holders are created, because they are attached only in onCreateViewHolder.
 */
package com.global.seller.center.globalui.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements
    ViewHolderConvert<T> {

    public List<T> data;
    public LayoutInflater inflater;
    public OnItemClickListener clickListener;
    public Context context;
    public int layoutResId;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        layoutResId = layoutId;
        data = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing list in place and notifies only the new range. For example, 5 items
     * plus 3 new ones gives a count of 8 and an insert at 5 of 3 items. When data is null nothing
     * is added, so setData must come first.
     */
    public void addData(List<T> datas) {
        if (data != null && datas != null) {
            data.addAll(datas);
            int addCount = datas.size();
            notifyItemRangeInserted(getItemCount() - addCount, addCount);
        }
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Stores the bound position on the holder for code that reads getHolderPosition.
        holder.setHolderPosition(position);
        convertView(holder, data.get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null convertView always inflates a new view, and -1 is only the holder's
        // initial position until onBindViewHolder sets it.
        final RecyclerViewHolder holder = RecyclerViewHolder.create(context, null, parent,
            layoutResId, -1);
        attachListeners(parent, holder, viewType);
        return holder;
    }

    public void attachListeners(final ViewGroup parent, final RecyclerViewHolder holder,
        int viewType) {
        // Receives viewType, and the default returns true, so every row gets listeners unless a
        // subclass overrides it.
        if (!isItemEnabled(viewType)) {
            return;
        }
        if (clickListener != null) {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time so moved rows report their current
                    // item. NO_POSITION (-1), returned while a change is pending, fails the range
                    // check and the tap is ignored.
                    int position = getHolderPosition(holder);
                    if (position >= 0 && position < data.size()) {
                        clickListener.onItemClick(parent, v, data.get(position), position);
                    }
                }
            });
        }

        if (longClickListener != null) {
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getHolderPosition(holder);
                    if (position >= 0 && position < data.size()) {
                        return longClickListener
                            .onItemLongClick(parent, v, data.get(position), position);
                    }
                    return false;
                }
            });
        }
    }

    public int getHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener<T> {

        void onItemClick(ViewGroup parent, View view, T t, int position);
    }

    public interface OnItemLongClickListener<T> {

        boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
    }

    public OnItemLongClickListener longClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public boolean isItemEnabled(int position) {
        return true;
    }

    /**
     * Swaps the list reference and refreshes every row, unlike addData, which mutates the list.
     */
    public void setData(List<T> newData) {
        this.data = newData;
        notifyDataSetChanged();
    }
}

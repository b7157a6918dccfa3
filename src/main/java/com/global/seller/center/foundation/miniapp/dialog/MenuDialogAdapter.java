/*
 * RecyclerView adapter that shows each MenuItem as a MenuDialogItemView and reports taps to an
 * optional OnItemClickListener. The listener and the item list are read when a tap happens, so a
 * listener set after binding still receives clicks.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MenuDialogAdapter extends RecyclerView.Adapter<MenuDialogAdapter.ViewHolder> {

    public OnItemClickListener onItemClickListener;

    public List<MenuItem> items;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public MenuDialogAdapter(List<MenuItem> list) {
        this.items = list;
    }

    /**
     * Static accessors used by the anonymous click listener.
     */
    public static OnItemClickListener listenerOf(MenuDialogAdapter menuDialogAdapter) {
        return menuDialogAdapter.onItemClickListener;
    }

    public static List itemsOf(MenuDialogAdapter menuDialogAdapter) {
        return menuDialogAdapter.items;
    }

    /**
     * The cast in this method holds because onCreateViewHolder always builds a MenuDialogItemView.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        ((MenuDialogItemView) viewHolder.itemView).bindView(this.items.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MenuDialogAdapter.listenerOf(MenuDialogAdapter.this) != null) {
                    // Uses the holder's adapter position at tap time rather than the position it
                    // was bound at, so a moved row reports its current item.
                    MenuDialogAdapter.listenerOf(MenuDialogAdapter.this).onClick((MenuItem) MenuDialogAdapter.itemsOf(MenuDialogAdapter.this).get(viewHolder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(new MenuDialogItemView(viewGroup.getContext()));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        List<MenuItem> list = this.items;
        // A null list yields zero rows instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public interface OnItemClickListener {
        void onClick(MenuItem menuItem);
    }
}

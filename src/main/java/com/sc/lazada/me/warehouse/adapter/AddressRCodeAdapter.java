/*
 * A RecyclerView adapter that lists RCodeInfo entries, each row showing the local name and a
 * selection marker that is visible only for entries flagged as selected. A tap shows that row's
 * marker at once and passes the row view and its entry to the click listener. Markers on other
 * rows change only when the list is bound again, for example after setItems.
 */
package com.sc.lazada.me.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.warehouse.bean.RCodeInfo;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class AddressRCodeAdapter extends RecyclerView.Adapter<AddressRCodeAdapter.RCodeViewHolder> {
    /**
     * Starts as an empty list so getItemCount and binding work before setItems is called.
     */
    public List<RCodeInfo> items = new ArrayList<>();
    public OnRecyclerViewItemClickListener<RCodeInfo> itemClickListener;

    @NonNull
    @Override
    public RCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_warehouse_address_rcode,parent,false);
        return new RCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RCodeViewHolder holder, int position) {
        RCodeInfo info = items.get(position);
        // INVISIBLE rather than GONE keeps the marker's space, so the name text stays in the same
        // place whether or not the row is selected.
        holder.getSelectedImage().setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.getNameText().setText(info.getNameLocal());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker shows before the listener runs, independent of the entry's selected
                // flag, which this adapter never changes.
                holder.getSelectedImage().setVisibility(View.VISIBLE);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,info);
                }
            }
        });
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<RCodeInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<RCodeInfo> items) {
        // A null list is ignored and the previous items stay displayed.
        if (items == null) {
            return;
        }
        // Keeps the caller's list object itself, so later edits to it show only after another
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<RCodeInfo> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RCodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedImage;
        public TextView nameText;

        public RCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedImage = itemView.findViewById(R.id.rcode_selected);
            nameText = itemView.findViewById(R.id.rcode_text);
        }

        public ImageView getSelectedImage() {
            return selectedImage;
        }

        public TextView getNameText() {
            return nameText;
        }
    }
}
